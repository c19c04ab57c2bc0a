/*
 * Seeds a few words of a fresh state with bit patterns, prints four of its words, runs the rounds
 * on it and prints the same words again so the change shows.
 */
package com.google.android.gms.internal;

// Plays the library's caller: runs sy then tc on one sc, and PermutationRound on a BitsliceState.
public class Example {
    public static void main(String[] args) {
        sc state = new sc();
        // Bit i of these five patterns is set when i<16, i mod 16<8, i mod 8<4, i mod 4<2 and i is
        // even, so the 32 bit positions hold all 32 combinations of the five seeded inputs.
        state.T = 0x0000FFFF;
        state.D = 0x00FF00FF;
        state.ab = 0x0F0F0F0F;
        state.bD = 0x33333333;
        state.ck = 0x55555555;
        System.out.printf("sc before:  T=%08x bT=%08x ck=%08x aD=%08x%n", state.T, state.bT, state.ck, state.aD);
        // tc runs on the words sy has already changed, because both get the same state object.
        new sy(state).a(null, null);
        new tc(state).a(null, null);
        System.out.printf("sc after:   T=%08x bT=%08x ck=%08x aD=%08x%n", state.T, state.bT, state.ck, state.aD);

        // Without the 0x55555555 pattern, bit positions 2k and 2k+1 get the same seeded inputs, so
        // each of the 16 combinations shows up twice.
        BitsliceState words = new BitsliceState();
        words.w0 = 0x0000FFFF;
        words.w8 = 0x00FF00FF;
        words.w48 = 0x0F0F0F0F;
        words.w162 = 0x33333333;
        System.out.printf("words before: w0=%08x w30=%08x w57=%08x w133=%08x%n", words.w0, words.w30, words.w57, words.w133);
        new PermutationRound(words).permute(null, null);
        System.out.printf("words after:  w0=%08x w30=%08x w57=%08x w133=%08x%n", words.w0, words.w30, words.w57, words.w133);
    }
}
