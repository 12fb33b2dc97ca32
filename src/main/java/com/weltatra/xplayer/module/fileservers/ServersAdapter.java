/*
 * Binds each saved FileServerBean as one ScrollDeleteView row that shows its server name, and
 * hides the divider on the last row. The row's delete action removes the record from the LitePal
 * database and from the adapter's list, then refreshes the whole list. A content tap is passed to
 * the optional OnItemClickListener with the row's position, bean and view.
 */
package com.weltatra.xplayer.module.fileservers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.FileServerBean;
import com.weltatra.xplayer.databinding.ItemScollToDeletViewBinding;
import com.weltatra.xplayer.widget.ScrollDeleteView;

import java.util.List;

import org.litepal.LitePal;

public class ServersAdapter extends BaseAdapter<FileServerBean, ItemScollToDeletViewBinding> {
    private OnItemClickListener onItemClickListener;

    public ServersAdapter(List<FileServerBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void bindData(ItemScollToDeletViewBinding binding, FileServerBean bean, int position) {
        binding.scrollDeleteView.setItemName(bean.getServerName());
        // Only the final row hides its divider line; with three servers, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == getList().size() - 1) {
            binding.scrollDeleteView.setLineVisible(false);
        } else {
            binding.scrollDeleteView.setLineVisible(true);
        }
        binding.scrollDeleteView.setDeleteListener(new ScrollDeleteView.OnItemDeleteListener() {
            @Override
            public void onDeleteClick(View v) {
                //删除记录在sqlite里的该项数据
                LitePal.delete(FileServerBean.class, bean.getId());
                //删除适配器的数据
                getList().remove(position);
                // A full refresh rebinds every row, so each row's listeners capture its shifted
                // position and the new last row hides its line; without it, later rows would keep
                // their old index for delete and click.
                notifyDataSetChanged();
            }

            @Override
            public void onContentClick(View v) {
                // With no listener set, content taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, bean, v);
                }
            }
        });
    }

    @Override
    public ItemScollToDeletViewBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        return ItemScollToDeletViewBinding.inflate(layoutInflater);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnItemClickListener {
        void onItemClick(int position, FileServerBean item, View view);
    }
}
