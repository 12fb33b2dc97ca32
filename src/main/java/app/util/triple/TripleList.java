/*
 * Returns the three arguments in order as a fixed-size list; set replaces elements, while add and
 * remove throw.
 */
package app.util.triple;

import java.util.List;

import java.util.Arrays;

public abstract class TripleList {
    public static List of(Object first, Object second, Object third) {
        return Arrays.asList(new Object[]{first, second, third});
    }
}
