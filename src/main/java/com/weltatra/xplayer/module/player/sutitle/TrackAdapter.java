/*
 * Shows a list of tracks or file rows where exactly one row can be marked as chosen, and the
 * chosen row is drawn in an accent style with a check mark. The `type` field sets the mode. Mode 0
 * picks subtitles and mode 1 picks audio tracks, both through PlayerManger. Mode 2 lists folders
 * and files with icons. Mode 3 lists files that are selected locally, with no player call.
 * Selection lives only in the `select` flags of the shared TrackData list. A successful click
 * clears every flag, sets the clicked row's flag and redraws the list, and `getSelect` reads the
 * flags back.
 */
package com.weltatra.xplayer.module.player.sutitle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.databinding.ItemPlayerTrackBinding;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.YToast;

import java.util.List;

public class TrackAdapter extends BaseAdapter <TrackData, ItemPlayerTrackBinding> {
    /**
     * Stays 0 when the two-argument constructor is used, so that adapter works in subtitle mode;
     * `theme` likewise stays 0, which selects the dark-text colours.
     */
    private int type = 0;
    private int theme = 0;

    public TrackAdapter(@Nullable List<? extends TrackData> dataList, @NonNull Context context) {
        super(dataList, context);
    }

    public TrackAdapter(@Nullable List<? extends TrackData> dataList, @NonNull Context context,int type,int theme) {
        super(dataList, context);
        this.type = type;
        this.theme = theme;
    }

    @Override
    public ItemPlayerTrackBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean force) {
        return ItemPlayerTrackBinding.inflate(inflater, container, force);
    }

    /**
     * Returns the first row whose flag is set. It returns null when the list is null or when no
     * row is selected.
     */
    public TrackData getSelect() {
        if (getList() != null) {
            for (TrackData data : getList()) {
                if (data.select) return data;
            }
        }
        return null;
    }

    @Override
    public void bindData(ItemPlayerTrackBinding binding, TrackData item, int position) {
        binding.tvName.setText(item.name);
        if (item.select) {
            binding.tvName.setTextColor(Color.parseColor("#5468FF"));
            binding.tvName.setBoldTypeface();
            binding.ivCheck.setVisibility(View.VISIBLE);
        } else {
            if(theme == 0 ) {
                binding.tvName.setTextColor(Color.parseColor("#3C3F48"));
            }else{
                binding.tvName.setTextColor(Color.parseColor("#FAFAFF"));
            }
            binding.tvName.setRegularTypeface();
            binding.ivCheck.setVisibility(View.GONE);
        }
        // In mode 2, folder rows (item.type 0) get the folder drawable with the tint cleared. File
        // rows are tinted like the text: the accent colour when selected, otherwise a colour
        // chosen by theme.
        if(type == 2){
            binding.ivIcon.setVisibility(View.VISIBLE);
            if(item.type == 0){
                binding.ivIcon.setImageResource(R.drawable.folder);
                binding.ivIcon.clearColorFilter();
            }else{
                binding.ivIcon.setImageResource(R.drawable.ic_file);
                if(item.select){
                    binding.ivIcon.setColorFilter(Color.parseColor("#5468FF"));
                }else {
                    if(theme == 0 ) {
                        binding.ivIcon.setColorFilter(Color.parseColor("#3C3F48"));
                    }else{
                        binding.ivIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        }else if(type == 3){
            binding.ivIcon.setVisibility(View.VISIBLE);
            binding.ivIcon.setImageResource(R.drawable.ic_file);
            if(item.select){
                binding.ivIcon.setColorFilter(Color.parseColor("#5468FF"));
            }else {
                if(theme == 0 ) {
                    binding.ivIcon.setColorFilter(Color.parseColor("#3C3F48"));
                }else{
                    binding.ivIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                }
            }
        }else{
            binding.ivIcon.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that it captures this row's item.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ret = false;
                if(type == 0){
                    ret = PlayerManger.getInstance().selectSubtitle(item.id);
                }else if(type == 1){
                    ret = PlayerManger.getInstance().selectAudioTrack(item.id);
                }else if (type == 2){
                    // In mode 2, clicks on folder rows are ignored: there is no selection change
                    // and no toast.
                    if(item.type == 0){
                        return;
                    }
                    ret = true;
                }else if(type ==3 ){
                    // Mode 3 moves the selection at once and returns early, so it never reaches
                    // the success check or the failure toast below.
                    List<TrackData> list = getList();
                    if (list != null) {
                        for (TrackData data : list) data.select = false;
                        item.select = true;
                        notifyDataSetChanged();
                    }
                    return;
                }
                // `ret` is false when a player call reports failure, and also for any mode other
                // than 0 to 3. In those cases the old selection stays and a toast is shown.
                if(ret) {
                    List<TrackData> list = getList();
                    if (list != null) {
                        for (TrackData data : list) data.select = false;
                        item.select = true;
                        notifyDataSetChanged();
                    }
                }else{
                    YToast.show("setup failed");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

}
