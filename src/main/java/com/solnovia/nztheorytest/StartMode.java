/*
 * Enumerates three start modes: none, demo start and live start.
 */
package com.solnovia.nztheorytest;

public enum StartMode {
    eAA_NONE,
    eAA_START_DEMO,
    eAA_START_LIVE
}
