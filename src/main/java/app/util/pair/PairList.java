package app.util.pair;

import java.util.List;

import org.schabi.newpipe.extractor.n_2;

public abstract class PairList {
    public static List of(Object first, Object second) {
        // first is placed before second in the array passed on.
        return n_2.a(new Object[]{first, second});
    }
}
