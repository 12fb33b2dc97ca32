/*
 * Generic RecyclerView adapter that inflates one layout resource for every row. Subclasses create
 * each holder through createViewHolder and bind each item through bindItem.
 */
package com.weltatra.xplayer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器基类
 */

public abstract class BaseAdapterX<T extends RecyclerView.ViewHolder, F> extends RecyclerView.Adapter<T> {
    public Context context;
    private List<F> data;
    private int layoutId;

    public BaseAdapterX(Context context, List<F> data, int layoutID) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutID;
    }

    public abstract void bindItem(T holder, int position, F item);

    public abstract T createViewHolder(View view);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        bindItem(holder, position, data.get(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return createViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every row; the list is not copied, so later changes
     * to it need another notify.
     */
    public void setData(List<F> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
