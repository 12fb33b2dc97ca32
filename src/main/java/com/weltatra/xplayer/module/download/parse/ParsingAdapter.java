/*
 * Binds DownloadPars rows: a thumbnail, a state icon, the duration, the name, and a subtitle
 * chosen by state. A trailing icon acts as a delete button normally and as a checkbox in select
 * mode. Selection is stored on the items themselves through setSelected, so getSelectedItems and
 * toggleItem rescan the list instead of keeping a separate set. After each toggle the adapter
 * recomputes the any-selected and all-selected flags and reports them through SelectInterface. A
 * normal-mode delete removes the item from the list, calls its delete, notifies the removed range
 * and then calls deleteListener.
 */
package com.weltatra.xplayer.module.download.parse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.DownloadPars;
import com.weltatra.xplayer.databinding.ItemParsingVideoLayoutBinding;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ParsingAdapter extends BaseAdapter<DownloadPars, ItemParsingVideoLayoutBinding> {

    private View.OnClickListener deleteListener;
    /**
     * When true, row taps and the trailing icon toggle selection instead of deleting.
     */
    private boolean selectMode = false;
    private SelectInterface selectListener;


    public ParsingAdapter(List<DownloadPars> items, Context mContext) {
        super(items, mContext);
    }

    @Override
    public void bindData(ItemParsingVideoLayoutBinding binding, DownloadPars item, int position) {

        GlideUtils.loadImageWithFallback(item.getThumbnail(), R.drawable.item_video_icon, binding.ivImage);
        // State 2 gets a retry icon; every other state gets the play icon.
        if (item.getState() == 2) {
            binding.parsingStateIv.setImageResource(R.drawable.icon_retry);
        } else {
            binding.parsingStateIv.setImageResource(R.drawable.play_all_icon);
        }
        // A duration of 0 shows blank text. Otherwise the long value is cast to int and formatted
        // as seconds, so 125 is formatted as 125 seconds.
        binding.tvDuration.setText(item.getDuration() == 0L ? "" : DateTimeUtils.formatSecondsAsClock((int) item.getDuration()));
        binding.tvMainTitle.setText(item.getName());
        // The icon and alpha are reset on every bind because row views are recycled. State -1 then
        // dims the icon to 0.2, matching the delete click that ignores that state.
        binding.ivMore.setImageResource(R.drawable.delete);
        binding.ivMore.setAlpha(1f);

        // Only states -1, 0 and 2 set the subtitle text and color here.
        if (item.getState() == -1) {
            binding.tvSubTitle.setText(getMContext().getString(R.string.item_parsing));
            binding.tvSubTitle.setTextColor(ContextCompat.getColor(getMContext(), R.color.c_a1a3b3));
            binding.ivMore.setAlpha(0.2f);
        } else if (item.getState() == 0) {
            binding.tvSubTitle.setText(getMContext().getString(R.string.waiting_for_Parsing));
            binding.tvSubTitle.setTextColor(ContextCompat.getColor(getMContext(), R.color.c_a1a3b3));
        } else if (item.getState() == 2) {
            binding.tvSubTitle.setText(getMContext().getString(R.string.parsing_failed));
            binding.tvSubTitle.setTextColor(ContextCompat.getColor(getMContext(), R.color.c_FF4D4D));
        }
        ViewGroup.MarginLayoutParams imgLp = (ViewGroup.MarginLayoutParams) binding.ivImage.getLayoutParams();
        ViewGroup.MarginLayoutParams coverLp = (ViewGroup.MarginLayoutParams) binding.ivCover.getLayoutParams();

        // In select mode the checkbox image and full alpha override the delete icon, and both
        // images move to a 12dp left margin instead of 16dp.
        if (selectMode) {
            binding.ivMore.setImageResource(item.isSelected() ? R.drawable.select_icon : R.drawable.unselect_icon);
            binding.ivMore.setAlpha(1f);
            imgLp.leftMargin = ConvertUtils.dp2px(12);
            coverLp.leftMargin = ConvertUtils.dp2px(12);
        } else {
            imgLp.leftMargin = ConvertUtils.dp2px(16);
            coverLp.leftMargin = ConvertUtils.dp2px(16);
        }
        // The params are set again so the changed margins take effect.
        binding.ivCover.setLayoutParams(coverLp);
        binding.ivImage.setLayoutParams(imgLp);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleItem(item, binding.ivMore);
                }
            }
        });

        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectMode) {
                    toggleItem(item, binding.ivMore);
                } else {
                    // Items in state -1 cannot be deleted from this icon.
                    if (item.getState() == -1) return;
                    List<DownloadPars> items = getList();
                    if (items != null) {
                        items.remove(item);
                        item.delete();
                        notifyItemRemoved(position);
                        // Rows after the removed one are rebound so their listeners capture
                        // updated positions. For example, deleting position 1 of 5 leaves 4 items,
                        // and 3 rows starting at position 1 are rebound.
                        notifyItemRangeChanged(position, items.size() - position);
                    }
                    if (deleteListener != null) deleteListener.onClick(v);
                }
            }
        });
    }

    /**
     * Returns a new list, which is empty when the adapter has no list, so callers can remove
     * entries from the adapter's list while iterating over it.
     */
    public List<DownloadPars> getSelectedItems() {
        List<DownloadPars> items = getList();
        List<DownloadPars> selected = new ArrayList<>();
        if (items != null) {
            for (DownloadPars item : items) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * Updates the icon in place rather than rebinding, then rescans every item. hasSelection is
     * true if any item is selected, and allSelected stays true only if none is unselected.
     */
    private void toggleItem(DownloadPars item, ImageView ivCheck) {
        item.setSelected(!item.isSelected());
        ivCheck.setImageResource(item.isSelected() ? R.drawable.select_icon : R.drawable.unselect_icon);

        boolean hasSelection = false;
        boolean allSelected = true;
        List<DownloadPars> items = getList();
        if (items != null) {
            for (DownloadPars i : items) {
                if (i.isSelected()) hasSelection = true;
                else allSelected = false;
            }
        }

        if (selectListener != null) {
            selectListener.onSelectionChanged(hasSelection, allSelected);
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void updateList(List<DownloadPars> newList) {
        setList(newList);
        notifyDataSetChanged();
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View v) {

    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Clearing the selection through selectAll also triggers the full redraw that swaps the
        // trailing icons.
        selectAll(false);
    }

    /**
     * Sets the same flag on every item without calling selectListener, so the caller must update
     * its own selection UI.
     */
    public void selectAll(boolean select) {
        List<DownloadPars> items = getList();
        if (items != null) {
            for (DownloadPars item : items) {
                item.setSelected(select);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectInterface selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public ItemParsingVideoLayoutBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ItemParsingVideoLayoutBinding.inflate(inflater, parent, attachToParent);
    }

    public interface SelectInterface {
        void onSelectionChanged(boolean hasSelection, boolean allSelected);
    }
}
