/*
 * Three run modes numbered 0 to 2; fromValue returns the matching mode, or null for any other
 * number.
 */
package com.solnovia.nztheorytest;

public enum RunMode
{
	eRT_None(0),
	eRT_Demo(1),
	eRT_Live(2),
	;

	private int value;

	private RunMode(int value)
	{
		this.value = value;
	}

	public static RunMode fromValue(int iValue)
	{
		RunMode rVal = null;

		switch (iValue)
		{
			case 0: rVal = eRT_None; break;
			case 1: rVal = eRT_Demo; break;
			case 2: rVal = eRT_Live; break;
		}

		return rVal;
	}
}
