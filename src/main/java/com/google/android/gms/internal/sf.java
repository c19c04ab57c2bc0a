package com.google.android.gms.internal;

// One round of a bitsliced circuit over a shared sc.
interface sf {
    /**
     * Shown callers pass null or arbitrary arrays, which stay unchanged.
     */
    void a(byte[] in, byte[] out);
}
