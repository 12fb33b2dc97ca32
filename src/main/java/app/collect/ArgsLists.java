package app.collect;

import java.util.List;

import java.util.Arrays;

public abstract class ArgsLists {

    /**
     * Takes exactly six arguments and returns them, in this order, as a fixed-size list.
     */
    public static List<Object> toList(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6) {
        return Arrays.asList(new Object[]{e1, e2, e3, e4, e5, e6});
    }

}
