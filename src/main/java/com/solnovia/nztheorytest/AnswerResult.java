/*
 * The three outcomes a marked answer can have; one is recorded with each answer.
 */
package com.solnovia.nztheorytest;

public enum AnswerResult
{
	eRT_Unknown,
	eRT_Correct,
	eRT_Incorrect
}
