package com.google.android.gms.internal;

/**
 * One round of a bitsliced circuit over a shared state.
 */
interface Permutation
{
    /**
     * Shown callers pass null for both arrays and read results from the state.
     */
    void permute(byte[] input, byte[] output);
}
