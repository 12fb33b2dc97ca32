/*
 * Binds MenuBean items into the more-panel grid and reports taps back through an
 * OnClickListenerCommon. Each row's container holds its bean as a tag, so one shared onClick can
 * recover which item was tapped. A bean with a negative titleRes shows its own text in bold;
 * otherwise the string resource is looked up through the top activity's resources.
 */
package com.weltatra.xplayer.module.player.control;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.common.OnClickListenerCommon;

import java.util.List;

class MenuAdapter extends RecyclerView.Adapter<menusHolder> implements View.OnClickListener {

    List items;
    OnClickListenerCommon<MenuBean> clickListener;

    public MenuAdapter(List items, OnClickListenerCommon<MenuBean> clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull menusHolder holder, int position) {
        MenuBean bean = (MenuBean) items.get(position);
        holder.container.setOnClickListener(this);
        holder.container.setTag(bean);
        holder.icon.setImageResource(bean.iconRes);
        // A negative titleRes means the title is live text, as when updateTimer sets -1 with text
        // such as "05:07".
        if (bean.titleRes < 0) {
            holder.titleText.setText(bean.text);
            holder.titleText.setBoldTypeface();
        } else {
            holder.titleText.setRegularTypeface();
            holder.titleText.setText(ActivityStackManager.getInstance().getTopActivity().getResources().getString(bean.titleRes));
        }
        holder.titleText.setTextColor(Color.parseColor(bean.checked || bean.titleRes < 0 ? "#5468ff" : "#a1a3b3"));
    }

    @Override
    public void onBindViewHolder(@NonNull menusHolder holder, int position, @NonNull List payloads) {
        // An empty payload list falls back to the full bind. Any payload, such as the "update"
        // sent by updateTimer, only rewrites the title text, color and typeface and keeps the
        // icon.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            MenuBean bean = (MenuBean) items.get(position);
            if (bean.titleRes < 0) {
                holder.titleText.setText(bean.text);
                holder.titleText.setTextColor(Color.parseColor("#5468ff"));
                holder.titleText.setBoldTypeface();
            } else {
                holder.titleText.setRegularTypeface();
                holder.titleText.setText(ActivityStackManager.getInstance().getTopActivity().getResources().getString(bean.titleRes));
                holder.titleText.setTextColor(Color.parseColor("#a1a3b3"));
            }
        }
    }


    @NonNull
    @Override
    public menusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new menusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.player_view_more_menu_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onClick(View v) {
        // Only views carrying a MenuBean tag are forwarded, so a null tag is skipped.
        if (clickListener != null && v.getTag() != null && v.getTag() instanceof MenuBean) {
            clickListener.onClick2((MenuBean) v.getTag());
        }
    }
}
