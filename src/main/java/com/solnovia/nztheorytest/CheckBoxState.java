package com.solnovia.nztheorytest;

/**
 * Enum used by the DTE checkbox object which indicates if a question has been correctly or
 * incorrectly answered (or has not yet been answered).
 */
public enum CheckBoxState
{
    /**
     * Mirrors OptionType's none, correct, incorrect and unknown states.
     */
    eCBT_None,  // Not yet answered
    eCBT_Correct,   // Indicates the question was correctly answered
    eCBT_Incorrect,  // Indicates the question was incorrectly answered
    eCBT_Unknown    // Unknown or invalid answer state
}
