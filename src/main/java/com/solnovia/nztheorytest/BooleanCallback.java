/*
 * Single-method callback interface that delivers one boxed Boolean result.
 */
package com.solnovia.nztheorytest;

interface BooleanCallback {
    void onResult(Boolean response);
}
