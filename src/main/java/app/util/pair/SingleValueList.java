package app.util.pair;

import java.util.List;

import org.schabi.newpipe.extractor.n_2;

public abstract class SingleValueList {
    public static List of(Object value) {
        // The value is placed as the only element of a new array.
        return n_2.a(new Object[]{value});
    }
}
