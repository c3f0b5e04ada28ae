/*
 * Six licence classes, each tied to the integer 1 to 6 that fromValue maps back to a constant.
 */
package com.solnovia.nztheorytest;

public enum LicenceType
{
	eLT_Class1(1),
	eLT_Class2(2),
	eLT_Class3(3),
	eLT_Class4(4),
	eLT_Class5(5),
	eLT_Class6(6),
	;

	private int value;

	private LicenceType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Any value outside 1 to 6, such as 0 or 7, returns null, so callers must check the result.
	 */
	public static LicenceType fromValue(int iValue)
	{
		LicenceType rVal = null;

		switch (iValue)
		{
			case 1: rVal = eLT_Class1; break;
			case 2: rVal = eLT_Class2; break;
			case 3: rVal = eLT_Class3; break;
			case 4: rVal = eLT_Class4; break;
			case 5: rVal = eLT_Class5; break;
			case 6: rVal = eLT_Class6; break;
			default: rVal = null;
		}

		return rVal;
	}
}
