package com.solnovia.nztheorytest;

public enum OptionType
{
    /**
     * eOPT_None is what resetOptions uses to clear an option's highlight.
     */
    eOPT_None,  // Option has not yet been selected
    eOPT_Correct,   // Option has been selected and it is the correct answer
    eOPT_Incorrect,  // Option has been selected and it not the correct answer
    eOPT_Unknown    // Unknown or invalid option status
}
