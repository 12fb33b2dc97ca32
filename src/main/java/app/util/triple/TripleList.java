package app.util.triple;

import java.util.List;

import org.schabi.newpipe.extractor.n_2;

public abstract class TripleList {
    public static List of(Object first, Object second, Object third) {
        // Arguments go into the array in call order: first, second, third.
        return n_2.a(new Object[]{first, second, third});
    }
}
