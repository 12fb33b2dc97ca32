/*
 * Shows playback speeds as a row of labels and reads the player's current speed at every bind to
 * pick the highlighted one. Every row's click goes through one shared listener back to the
 * caller's callback.
 */
package com.weltatra.xplayer.module.player.control;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.widget.MyTextView;

import java.util.List;

/**
 * Speed row of the more panel. Items are MenuBeans of type 11; the one matching the player's
 * current speed is highlighted, and a click passes the bean to the listener.
 */
class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedHolder> implements View.OnClickListener {

    /**
     * Elements are cast to MenuBean when bound, so an element of any other type throws
     * ClassCastException there.
     */
    List items;
    OnClickListenerCommon<MenuBean> clickListener;

    public SpeedAdapter(List items, OnClickListenerCommon<MenuBean> clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SpeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpeedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.player_view_more_speed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpeedHolder holder, int position) {
        MenuBean bean = (MenuBean) items.get(position);
        // The bean is stored on the row view as its tag, which is how the single onClick learns
        // which speed was chosen.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
        holder.speedText.setText(bean.speed + "X");
        // Exact equality: a row is highlighted only when its value matches the player's speed
        // exactly.
        boolean selected = bean.speed == PlayerManger.getInstance().getSpeed();
        holder.speedText.setTextColor(Color.parseColor(selected ? "#5468ff" : "#a1a3b3"));
        // Color and typeface are set in both branches because a recycled holder would otherwise
        // keep the bold style of a row that was selected before.
        if (selected) {
            holder.speedText.setBoldTypeface();
        } else {
            holder.speedText.setRegularTypeface();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set or the tag is not a MenuBean.
        if (clickListener != null && v.getTag() instanceof MenuBean) {
            clickListener.onClick2((MenuBean) v.getTag());
        }
    }

    static class SpeedHolder extends RecyclerView.ViewHolder {
        MyTextView speedText;

        SpeedHolder(@NonNull View itemView) {
            super(itemView);
            speedText = itemView.findViewById(R.id.tv_speed);
        }
    }
}
