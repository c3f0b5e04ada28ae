/*
 * Numbers the question topics 0 to 11: 1 to 7 are general, 8 to 11 are per licence, and eQT_Null
 * is 0. fromValue maps a number back and returns eQT_Null for anything else. Licence classes 2 and
 * 4 share one topic, as do 3 and 5.
 */
package com.solnovia.nztheorytest;

public enum QuestionTopic
{
	// General topics ===============
	eQT_Null(0),
	eQT_Core(1),
	eQT_Parking(2),
	eQT_Emergency(3),
	eQT_SignsMarkings(4),
	eQT_RoadPosition(5),
	eQT_Behaviour(6),
	eQT_Intersection(7),
	// Licence Specific ===============
	eQT_Class1(8),
	eQT_Class2_4(9),
	eQT_Class3_5(10),
	eQT_Class6(11)
	;

	private int value;

	private QuestionTopic(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static QuestionTopic fromValue(int iValue)
	{
		QuestionTopic rVal = QuestionTopic.eQT_Null;

		switch (iValue)
		{
			case 1: rVal = eQT_Core; break;
			case 2: rVal = eQT_Parking; break;
			case 3: rVal = eQT_Emergency; break;
			case 4: rVal = eQT_SignsMarkings; break;
			case 5: rVal = eQT_RoadPosition; break;
			case 6: rVal = eQT_Behaviour; break;
			case 7: rVal = eQT_Intersection; break;

			case 8: rVal = eQT_Class1; break;
			case 9: rVal = eQT_Class2_4; break;
			case 10: rVal = eQT_Class3_5; break;
			case 11: rVal = eQT_Class6; break;

			default: rVal = eQT_Null;
		}

		return rVal;
	}

	/**
	 * Maps a licence to its topic; for example, eLT_Class4 gives eQT_Class2_4. A null licence
	 * makes the switch throw NullPointerException.
	 */
	public static QuestionTopic fromLicenceType(LicenceType lTE)
	{
		QuestionTopic rVal = null;

		switch (lTE)
		{
			case eLT_Class1: rVal = eQT_Class1; break;
			case eLT_Class2:
			case eLT_Class4: rVal = eQT_Class2_4; break;
			case eLT_Class3:
			case eLT_Class5: rVal = eQT_Class3_5; break;
			case eLT_Class6: rVal = eQT_Class6; break;
		}

		return rVal;
	}

	/**
	 * Same mapping as fromLicenceType, but returns the topic number; for example, eLT_Class5 gives
	 * 10.
	 */
	public static int topicIdForLicence(LicenceType lTE)
	{
		int rVal = eQT_Class2_4.value;

		switch (lTE)
		{
			case eLT_Class1: rVal = eQT_Class1.value; break;
			case eLT_Class2:
			case eLT_Class4: rVal = eQT_Class2_4.value; break;
			case eLT_Class3:
			case eLT_Class5: rVal = eQT_Class3_5.value; break;
			case eLT_Class6: rVal = eQT_Class6.value; break;
		}

		return rVal;
	}
}
