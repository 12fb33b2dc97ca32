/*
 * Lists the parse entries that DownloadManager returns for the "type" intent extra, and lets the
 * user delete them one at a time or in batches. The title-bar button toggles edit mode, shows the
 * bottom edit bar and puts the adapter into select mode. The adapter then reports selection
 * changes back through its select listener, and those reports drive the delete button's background
 * and the select-all label. The activity listens to DownloadManager only between onResume and
 * onStop. Of the callbacks, only onReset acts, by reloading the list. A footer line shows
 * available and total storage.
 */
package com.weltatra.xplayer.module.download.parse;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadPars;
import com.weltatra.xplayer.databinding.ActivityParsingBinding;
import com.weltatra.xplayer.download.DownloadManager;
import com.weltatra.xplayer.download.IDownloadListener;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.MainTabUtils;

import java.util.ArrayList;
import java.util.List;

public class ParsingActivity extends BaseActivity<ActivityParsingBinding> implements IDownloadListener {

    /**
     * Starts as an empty list so the adapter is built with a non-null list. loadData later
     * replaces it with the manager's list.
     */
    private List<DownloadPars> items = new ArrayList<>();
    private ParsingAdapter adapter;

    private boolean editMode = false;
    /**
     * Mirrors the adapter's last selection report. The select-all button also flips it directly,
     * because adapter.selectAll does not call the select listener.
     */
    private boolean hasSelection = false;
    private boolean allSelected = false;

    /**
     * Defaults to 0 when the intent has no "type" extra, and is passed unchanged to
     * getParsingPars.
     */
    private int downloadType;

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public ActivityParsingBinding inflateBinding(LayoutInflater inflater) {
        return ActivityParsingBinding.inflate(inflater);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        binding.titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBar.titleText.setText(getString(R.string.parsing));
        // The edit button starts shown (showEmptyView hides it for an empty list), and its icon
        // starts in the non-edit state so it matches editMode being false.
        binding.titleBar.rightTitle.setVisibility(View.VISIBLE);
        binding.titleBar.rightTitle.setImageResource(R.drawable.list_no_edit);
        binding.titleBar.rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                binding.titleBar.rightTitle.setImageResource(editMode ? R.drawable.list_edit : R.drawable.list_no_edit);
                binding.editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // setSelectMode also clears every item's selection, so both entering and leaving
                // edit mode start with nothing selected.
                adapter.setSelectMode(editMode);
            }
        });
        binding.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DownloadPars> list = adapter.getList();
                // Batch delete does nothing when the list is empty or no row is selected.
                if (!ListUtils.isNotEmpty(list)) return;
                List<DownloadPars> selectedItems = adapter.getSelectedItems();
                if (!ListUtils.isNotEmpty(selectedItems)) return;
                // Loops over the separate list returned by getSelectedItems, so removing entries
                // from the adapter's list does not disturb the iteration.
                for (DownloadPars selectedItem : selectedItems
                ) {
                    list.remove(selectedItem);
                    selectedItem.delete();
                }
                adapter.updateList(list);
                // When the batch removed every row, the empty view replaces the list and the edit
                // controls are hidden.
                if (list.size() == 0) {
                    showEmptyView();
                }
            }
        });
        binding.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between selecting and clearing everything. For example, with allSelected
                // false, the label becomes "deselect all", the delete button gets its active
                // background, and selectAll(true) marks every item.
                if (!allSelected) {
                    binding.leftBtn.setBackground(getDrawable(R.drawable.bg_dialog_more_btn_close));
                    binding.rightBtn.setText(getString(R.string.deselect_all));
                    hasSelection = true;
                } else {
                    binding.leftBtn.setBackground(getDrawable(R.drawable.shape_c0c1cc_r_10));
                    binding.rightBtn.setText(getString(R.string.select_all));
                    hasSelection = false;
                }
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
            }
        });
        downloadType = getIntent().getIntExtra("type", 0);

        attachScrollListener(binding.titleBar.titleBarLayout, binding.parsingVideosRv);
        adapter = new ParsingAdapter(items, this);
        // Called from the adapter's toggleItem after each single-row tap in select mode.
        adapter.setSelectListener((hasSelection, allSelected) -> {
            updateSelectionUi(hasSelection, allSelected);
        });
        // Runs after the adapter has already removed a single row, so it only has to check whether
        // the list is now empty.
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
            }
        });
        binding.parsingVideosRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a 12dp top offset. This adds space above the list
                // without changing the gaps between rows.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ConvertUtils.dp2px(12);
                }
            }
        });
        binding.parsingVideosRv.setAdapter(adapter);
        loadData();

        String totalStorageStr = MainTabUtils.formatSize(MainTabUtils.getTotalStorage(), false);
        String availableStorageStr = MainTabUtils.formatSize(MainTabUtils.getAvailableStorage(), false);
        // Rendered as "label: available/total", with both sizes formatted by
        // MainTabUtils.formatSize.
        binding.tvStorage.setText(String.format("%s: %s/%s", getString(R.string.storage), availableStorageStr, totalStorageStr));
    }

    /**
     * Replaces the list with a fresh one from the manager. For a non-empty result it hides the
     * empty view and shows the edit button again, undoing an earlier showEmptyView, for example
     * after onReset.
     */
    private void loadData() {
        items = DownloadManager.getInstance().getParsingPars(downloadType);
        adapter.updateList(items);
        if (items == null || items.size() == 0) {
            showEmptyView();
        } else {
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
            binding.titleBar.rightTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the adapter's report. Any selection gives the delete button its active background,
     * and a full selection turns the label into "deselect all".
     */
    private void updateSelectionUi(boolean hasSelection, boolean allSelected) {
        this.hasSelection = hasSelection;
        this.allSelected = allSelected;

        if (this.hasSelection) {
            binding.leftBtn.setBackground(getDrawable(R.drawable.bg_dialog_more_btn_close));
        } else {
            binding.leftBtn.setBackground(getDrawable(R.drawable.shape_c0c1cc_r_10));
        }

        if (this.allSelected) {
            binding.rightBtn.setText(getString(R.string.deselect_all));
        } else {
            binding.rightBtn.setText(getString(R.string.select_all));
        }
    }

    /**
     * Hides the edit bar and the title-bar button along with showing the empty view, so edit mode
     * cannot be entered while there are no rows.
     */
    private void showEmptyView() {
        binding.viewEmpty.textView.setText(getString(R.string.no_parse_data));
        binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
        binding.editLayout.setVisibility(View.GONE);
        binding.titleBar.rightTitle.setVisibility(View.GONE);
    }

    /**
     * The task callbacks below are empty; onReset is the only listener callback that changes this
     * screen.
     */
    @Override
    public void onTaskAdded(DownLoadTask task) {


    }

    @Override
    public void onTaskUpdated(DownLoadTask task) {

    }

    @Override
    public void onTaskFinished(DownLoadTask task) {

    }

    @Override
    public void onTaskCancelled(DownLoadTask task) {

    }

    @Override
    public void onTaskException(DownLoadTask task, String error, int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onStop, so callbacks reach the activity only while it is
        // between those two calls.
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void onReset() {
        // Reloads from the manager, replacing the adapter's list and updating the empty view.
        loadData();
    }
}
