package com.solnovia.nztheorytest;

/**
 * Specifies the modes the app can run in (demo or live).
 */
public enum GameMode
{
    /**
     * AppConfig.mode starts as eGM_DEMO.
     */
    eGM_DEMO,
    eGM_LIVE
}
