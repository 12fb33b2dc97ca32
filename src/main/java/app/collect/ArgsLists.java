package app.collect;

import java.util.List;

import org.schabi.newpipe.extractor.n_2;

public abstract class ArgsLists {

    /**
     * Takes exactly six arguments and passes them in this order, as one array, to n_2.a.
     */
    public static List<Object> toList(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6) {
        return n_2.a(new Object[]{e1, e2, e3, e4, e5, e6});
    }

}
