/*
 * Returns a one-element array-backed list whose size can never change from one.
 */
package app.util.triple;

import java.util.List;

import java.util.Arrays;

public abstract class OneItemList {
    public static List of(Object value) {
        return Arrays.asList(new Object[]{value});
    }
}
