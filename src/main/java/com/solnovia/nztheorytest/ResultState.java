package com.solnovia.nztheorytest;

/**
 * Indicates the result of the user's answers to a topic, as the state icon of its tile shows it.
 */
public enum ResultState
{
    /**
     * Separate from AnswerResult, whose eRT_ constants the question fragment records.
     */
    eCorrect,   // Answer is correct
    eIncorrect, // Answer is incorrect
    eUnknown    // Answer result is unknown
}
