/*
 * Shows a TagAdapter's items as child views, one per item and in adapter order. setAdapter
 * registers changeAdapter as the adapter's data listener and runs it once. Each data change
 * removes every child and adds all item views again.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Flow layout of search-history tags. Its children come from a {@link TagAdapter} and are built
 * again whenever the adapter's data changes.
 */
public class SearchTagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public SearchTagFlowLayout(Context context) {
        this(context, null);
    }

    public SearchTagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter keeps a single listener, so attaching it to a second layout moves its change
        // notices there.
        adapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }


    private void changeAdapter() {
        removeAllViews();
        addTagViews(adapter);
    }

    /**
     * The type parameter lets getItem's result be passed to getView with matching types.
     */
    private <T> void addTagViews(TagAdapter<T> tagAdapter) {
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            addView(tagAdapter.getView(this, i, tagAdapter.getItem(i)));
        }
    }
}
