/*
 * Checks three rounds through reflection: each state's declared fields are filled with words made
 * from their names, a round runs, and chosen words are compared to fixed values. A second check
 * merges two filled states bit by bit under a mask and requires the round's result to be the same
 * merge of the two separate results. A third requires a null state to throw NullPointerException
 * on the first call, and byte arrays passed in to come back unchanged.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.function.Consumer;
import java.util.function.Supplier;
import org.junit.Test;

public class RoundsTest {
    /**
     * The two multipliers give two different, name-dependent fillings of the same state type.
     */
    private static final int X = 0x9E3779B9;
    private static final int Y = 0x85EBCA6B;

    // Gives every word of the state name.hashCode() * multiplier.
    private static <T> T fill(T state, int multiplier) throws IllegalAccessException {
        // Only fields declared by the class itself are filled; setInt needs each one to be a
        // non-final, int-compatible field this package can reach, or it throws.
        for (Field field : state.getClass().getDeclaredFields()) {
            if (!field.isSynthetic()) {
                // The product wraps modulo 2^32: a field named T gets "T".hashCode(), which is 84,
                // times the multiplier.
                field.setInt(state, field.getName().hashCode() * multiplier);
            }
        }
        return state;
    }

    // The expected words were worked out by evaluating the rounds' source steps apart from Java.
    @Test
    public void permutationRoundGivesKnownWords() throws Exception {
        // Five words are compared; the other words of the state are not checked.
        BitsliceState state = fill(new BitsliceState(), X);
        new PermutationRound(state).permute(null, null);
        assertEquals(0x4DB6AB52, state.w133);
        assertEquals(0xF9B50DA8, state.w98);
        assertEquals(0x04208002, state.w57);
        assertEquals(0x12020080, state.w166);
        assertEquals(0x1D798B79, state.w162);
    }

    @Test
    public void syGivesKnownWords() throws Exception {
        sc state = fill(new sc(), X);
        new sy(state).a(null, null);
        assertEquals(0x6DF4B04F, state.ap);
        assertEquals(0xC128CDE2, state.W);
        assertEquals(0x20171000, state.bv);
        assertEquals(0xE394DA8A, state.bT);
        assertEquals(0xB7EDFEB5, state.cd);
    }

    @Test
    public void tcGivesKnownWords() throws Exception {
        sc state = fill(new sc(), X);
        new tc(state).a(null, null);
        assertEquals(0x97570F0B, state.aD);
        assertEquals(0x26A5BB18, state.p);
        assertEquals(0xA91B1959, state.bX);
        assertEquals(0x69419803, state.W);
        assertEquals(0x01271211, state.ck);
    }

    @Test
    public void everyBitPositionIsAnIndependentLane() throws Exception {
        assertLanesIndependent(BitsliceState::new, state -> new PermutationRound(state).permute(null, null));
        assertLanesIndependent(sc::new, state -> new sy(state).a(null, null));
        assertLanesIndependent(sc::new, state -> new tc(state).a(null, null));
    }

    // Runs the round on X, on Y and on the lanes of X under the mask merged with those of Y.
    private static <T> void assertLanesIndependent(Supplier<T> make, Consumer<T> round) throws Exception {
        // Set mask bits take the lane from X and clear bits from Y: the low byte 0xE1 takes bits
        // 0, 5, 6 and 7 from X and bits 1 to 4 from Y.
        int mask = 0x5A3C96E1;
        T x = fill(make.get(), X);
        T y = fill(make.get(), Y);
        T mixed = make.get();
        // The same Field objects are reused on x and y, which works because all three states come
        // from the same supplier and so share one class.
        Field[] fields = mixed.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (!field.isSynthetic()) {
                field.setInt(mixed, (field.getInt(x) & mask) | (field.getInt(y) & ~mask));
            }
        }
        // Each state runs alone; a step that moves bits between positions, such as a shift or an
        // addition's carry, would usually make mixed differ from the merge.
        round.accept(x);
        round.accept(y);
        round.accept(mixed);
        for (Field field : fields) {
            if (!field.isSynthetic()) {
                // The field name is the failure message, so a failure names the word that broke.
                assertEquals(field.getName(), (field.getInt(x) & mask) | (field.getInt(y) & ~mask), field.getInt(mixed));
            }
        }
    }

    @Test
    public void nullStateFailsOnFirstCallAndArraysAreNotTouched() {
        // Building a round with a null state is allowed; only the call must fail.
        PermutationRound permutation = new PermutationRound(null);
        sy first = new sy(null);
        tc second = new tc(null);
        assertThrows(NullPointerException.class, () -> permutation.permute(null, null));
        assertThrows(NullPointerException.class, () -> first.a(null, null));
        assertThrows(NullPointerException.class, () -> second.a(null, null));

        // out has length zero, so any write into it would throw, and in is compared to its
        // starting bytes afterward.
        byte[] in = {1, 2, 3};
        byte[] out = new byte[0];
        sc state = new sc();
        new PermutationRound(new BitsliceState()).permute(in, out);
        new sy(state).a(in, out);
        new tc(state).a(in, out);
        assertArrayEquals(new byte[] {1, 2, 3}, in);
        assertEquals(0, out.length);
    }
}
