/*
 * Returns both arguments, in order, as a fixed-size array-backed list; add or remove throws
 * UnsupportedOperationException.
 */
package app.util.pair;

import java.util.List;

import java.util.Arrays;

public abstract class PairList {
    public static List of(Object first, Object second) {
        return Arrays.asList(new Object[]{first, second});
    }
}
