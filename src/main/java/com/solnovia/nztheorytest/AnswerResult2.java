package com.solnovia.nztheorytest;

/**
 * Indicates the result of the user's answer to a question.
 */
public enum AnswerResult2
{
    /**
     * Separate from AnswerResult, whose eRT_ constants the question fragment records.
     */
    eCorrect,   // Answer is correct
    eIncorrect, // Answer is incorrect
    eUnknown    // Answer result is unknown
}
