/*
 * Shows cast target devices in a RecyclerView list and starts a connection when the user taps one.
 * onBindViewHolder styles each row from DeviceInfo.isConnected(): connected rows are highlighted
 * and take no clicks, the others get a click handler. A tap goes to onDeviceClick, which asks
 * ClingCastSdk to connect, marks the row as pending and then informs the optional
 * OnClickListenerCommon. A pending row keeps that look until it is bound again, for example after
 * setList.
 */
package com.weltatra.xplayer.module.player.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovel.sdk.ClingCastSdk;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.widget.MyTextView;
import com.ykbjson.lib.screening.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 投屏设备选择列表
 * </pre>
 */
class ChoiceDeviceAdapter extends RecyclerView.Adapter<ChoiceDeviceVH> {

    /**
     * Held by reference: the constructor and setList keep the caller's list object, so outside
     * changes appear only after a notify call.
     */
    List<DeviceInfo> list;
    OnClickListenerCommon listener;


    public ChoiceDeviceAdapter(List<DeviceInfo> list) {
        this.list = new ArrayList<>();
        this.list = list;
    }

    public List<DeviceInfo> getList() {
        return list;
    }

    public void setList(List<DeviceInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ChoiceDeviceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceDeviceVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_projection_screen_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ChoiceDeviceVH viewHolder, int position) {
        // Every bind sets the icon, color, typeface, progress bar and click listener, because
        // RecyclerView reuses holders and another row's state would otherwise remain.
        final DeviceInfo device = list.get(position);
        viewHolder.nameText.setText(device.getName());
        if (device.isConnected()) {
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(
                    ContextCompat.getColor(viewHolder.nameText.getContext(), R.color.color_primary));
            viewHolder.nameText.setBoldTypeface();
            viewHolder.progressBar.setVisibility(View.GONE);
            // The null listener also stops a recycled holder that used to be clickable from
            // reacting for an already connected device.
            viewHolder.itemView.setOnClickListener(null);
        } else {
            viewHolder.nameText.setRegularTypeface();
            viewHolder.nameText.setTextColor(
                    ContextCompat.getColor(viewHolder.nameText.getContext(), R.color.c_a1a3b3));
            viewHolder.checkedIcon.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(v -> onDeviceClick(device, viewHolder, v));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设备选择
     */
    private void onDeviceClick(DeviceInfo deviceInfo, ChoiceDeviceVH viewHolder, View view) {
        ClingCastSdk.getInstance().connect2(deviceInfo);
        // Check mark and spinner appear at once, before any connection result, and stay until the
        // row is bound again.
        viewHolder.checkedIcon.setVisibility(View.VISIBLE);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        if (listener != null) {
            // Runs after the connect request is issued and receives the tapped device.
            listener.onClick2(deviceInfo);
        }
    }

    public void setListener(OnClickListenerCommon listener) {
        this.listener = listener;
    }
}
