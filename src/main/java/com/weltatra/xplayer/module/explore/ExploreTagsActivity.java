/*
 * Shows the tabs held by WebTabManager as either a one-column list or a two-column grid, and lets
 * the user open, remove or clear tabs, or start a new one. initView reads the saved display mode
 * and hands it to applyShowType, which calls showGridLayout or showListLayout. Both reload the
 * tabs field from WebTabManager, swap the layout manager and adapter, switch between the list and
 * the empty view, and sync the title bar colour. The bottom-gap decoration and onClearClick read
 * whatever list the last layout call stored in tabs. Row clicks in both adapters open or remove
 * tabs through WebTabManager.
 */
package com.weltatra.xplayer.module.explore;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.WebTabBean;
import com.weltatra.xplayer.databinding.ActivityWebTagListBinding;
import com.weltatra.xplayer.databinding.ItemWebTagStyeListBinding;
import com.weltatra.xplayer.databinding.ItemWebTagStyeTableBinding;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploreTagsActivity extends BaseActivity<ActivityWebTagListBinding> {

    private final String keyPrefix = "ExploreTagsActivity";
    /**
     * Preferences key for the display mode; initView reads it and toggleShowType reads and writes
     * it.
     */
    private final String showTypeKey = keyPrefix + "_KEY_SHOW_TYPE";
    /**
     * Replaced on every showListLayout or showGridLayout call, so it always holds the list fetched
     * for the current mode.
     */
    private List<WebTabBean> tabs = new ArrayList<>();
    /**
     * Each adapter is built on first use and later refreshed with setList, so switching modes back
     * and forth reuses the same instances.
     */
    private ListAdapter listAdapter;
    private TableAdapter tableAdapter;

    /**
     * toggleShowType only stores 0 (list) or 1 (grid). The initial 0 is replaced in initView by
     * the stored value, which defaults to 1, so a first launch shows the grid.
     */
    private int showType = 0;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleText.setText(R.string.window_label);
        binding.titleBar.titleBack.setOnClickListener(this::onBackClick);

        binding.titleBar.rightTitle.setVisibility(View.VISIBLE);
        binding.titleBar.rightTitle.setOnClickListener(this::onToggleClick);


        binding.viewEmpty.imageView.setImageResource(R.drawable.ic_tags_empty);
        binding.viewEmpty.textView.setText(R.string.str_tags_empty_show_content);

        showType = SPUtils.getInstance().getInt(showTypeKey, 1);
        applyShowType(showType);

        binding.tvFinish.setOnClickListener(this::onCloseClick);
        binding.tvCloseAll.setOnClickListener(this::onClearClick);
        // Adds a 130dp gap under the last item only. With 5 tabs, position 4 gets the gap and
        // positions 0 to 3 get none.
        binding.rvMain.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Relies on tabs matching the list the adapter is showing; a stale tabs list would
                // put the gap under the wrong row.
                if (parent.getChildAdapterPosition(view) == tabs.size() - 1) {
                    outRect.bottom = ConvertUtils.dp2px(130);
                } else {
                    outRect.bottom = ConvertUtils.dp2px(0);
                }
            }
        });
        binding.ivAdd.setOnClickListener(this::onCloseAllClick);
        // 动态滚动监听
        binding.rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Horizontal-only callbacks are ignored. canScrollVertically(-1) stays true while
                // the content is scrolled away from the top.
                if (dy != 0) {
                    // 是否滚到到顶部
                    boolean canScroll = binding.rvMain.canScrollVertically(-1);// 是否滚动到顶部，false 是滑动到顶部
                    updateTitleBar(canScroll);
                }
            }
        });
    }

    /**
     * A white bar is used once the list is scrolled away from the top, and the light grey bar when
     * it rests at the top; the same flag is passed to setStatusBarDark.
     */
    private void updateTitleBar(boolean canScroll) {
        if (canScroll) {
            setStatusBarDark(true);
            binding.titleBar.getRoot().setBackgroundColor(ColorUtils.getColor(R.color.white));
        } else {
            setStatusBarDark(false);
            binding.titleBar.getRoot().setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
        }
    }

    /**
     * Type 1 picks the grid; every other value falls back to the list. The right-hand title icon
     * is set to match the chosen layout.
     */
    private void applyShowType(int type) {
        int iconResId;
        if (type == 1) {
            iconResId = R.drawable.video_list_two_column_style;
            showGridLayout();
        } else {
            iconResId = R.drawable.ic_tag_type_list;
            showListLayout();
        }

        binding.titleBar.rightTitle.setImageResource(iconResId);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onToggleClick(View view) {
        toggleShowType();
    }


    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onClearClick(View view) {
        // allMatch is also true for an empty list, so the clear is skipped both when there are no
        // tabs and when every tab has tag 0.
        final boolean allTabsHaveDefaultTag = tabs.stream().allMatch(tab -> tab.getTag() == 0);
        if (allTabsHaveDefaultTag) {
            return;
        }
        WebTabManager.getInstance().clearTabs();
        // Re-applying the current mode reloads tabs from WebTabManager, so the cleared list or the
        // empty view is shown.
        applyShowType(showType);
    }

    private void onCloseAllClick(View view) {
        // Starts a fresh tab on the home page and leaves this screen.
        WebTabManager.getInstance().addNewTab();
        finish();
    }

    private void toggleShowType() {
        // Toggles the stored value between 1 (grid) and 0 (list).
        showType = (SPUtils.getInstance().getInt(showTypeKey, 1) + 1) % 2;
        SPUtils.getInstance().put(showTypeKey, showType);
        applyShowType(showType);
    }

    public void showListLayout() {
        // Fetched again on every call, so changes made in WebTabManager since the last layout
        // appear here.
        tabs = WebTabManager.getInstance().getAllTabs();
        binding.svType.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvMain.setLayoutManager(layoutManager);

        if (listAdapter == null) {
            listAdapter = new ListAdapter(tabs, this);
        } else {
            listAdapter.setList(tabs);
        }
        binding.rvMain.setAdapter(listAdapter);
        // Clears the 8dp side padding the grid layout sets.
        binding.rvMain.setPadding(0, 0, 0, 0);
        binding.rvMain.setHasFixedSize(true);

        if (!tabs.isEmpty()) {
            binding.rvMain.setVisibility(View.VISIBLE);
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
        } else {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.rvMain.setVisibility(View.GONE);
        }
        // The scroll listener only fires on movement, so the title bar is synced here after each
        // layout change.
        updateTitleBar(binding.rvMain.canScrollVertically(-1));
    }

    public void showGridLayout() {
        tabs = WebTabManager.getInstance().getAllTabs();
        binding.svType.setVisibility(View.GONE);

        // Two spans per row. GridLayoutManager extends LinearLayoutManager, which is why the
        // variable can use that type.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.rvMain.setLayoutManager(layoutManager);
        if (tableAdapter == null) {
            tableAdapter = new TableAdapter(tabs, this);
        } else {
            tableAdapter.setList(tabs);
        }
        binding.rvMain.setAdapter(tableAdapter);
        // Adds 8dp of side padding for the grid; showListLayout resets it to zero.
        binding.rvMain.setPadding(ConvertUtils.dp2px(8), 0, ConvertUtils.dp2px(8), 0);
        binding.rvMain.setHasFixedSize(true);
        if (!tabs.isEmpty()) {
            binding.rvMain.setVisibility(View.VISIBLE);
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
        } else {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.rvMain.setVisibility(View.GONE);
        }
        updateTitleBar(binding.rvMain.canScrollVertically(-1));
    }

    @Override
    public ActivityWebTagListBinding inflateBinding(LayoutInflater inflater) {
        return ActivityWebTagListBinding.inflate(inflater);
    }

    public class ListAdapter extends BaseAdapter<WebTabBean, ItemWebTagStyeListBinding> {

        public ListAdapter(List<WebTabBean> list, Context context) {
            super(list, context);
        }

        @Override
        public ItemWebTagStyeListBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            return ItemWebTagStyeListBinding.inflate(inflater, parent, attachToParent);
        }

        @Override
        public void bindData(ItemWebTagStyeListBinding binding, WebTabBean bean, int position) {
            // Shows the default web icon when the tab's icon cannot be loaded.
            GlideUtils.loadImageOrLocalFile(bean.getIcon(), binding.ivWebLogo, R.drawable.ic_web_icon_default);
            binding.tvWebTitle.setText(bean.getTitle());
            // TextUtils.isEmpty treats null and "" alike, so a tab with no URL hides the URL line
            // entirely.
            if (TextUtils.isEmpty(bean.getUrl())) {
                binding.tvWebUrl.setVisibility(View.GONE);
            } else {
                binding.tvWebUrl.setVisibility(View.VISIBLE);
                binding.tvWebUrl.setText(bean.getUrl());
            }
            // Rows with tag 0 get no remove button. INVISIBLE keeps the button's space so the list
            // rows stay aligned; the grid uses GONE instead.
            if (bean.getTag() == 0) {
                binding.ivRemove.setVisibility(View.INVISIBLE);
            } else {
                binding.ivRemove.setVisibility(View.VISIBLE);
            }
            binding.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is removed from WebTabManager before the adapter list is searched,
                    // so the manager changes even if no matching row is found.
                    WebTabManager.getInstance().removeTab(bean);
                    int index = -1;
                    // Searches by id rather than using the bound position, because earlier
                    // removals can shift positions after this row was bound.
                    for (int i = 0; i < getList().size(); i++) {
                        if (getList().get(i).getId() == bean.getId()) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) {
                        getList().remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the rows after the removed one so their positions match the
                        // shortened list.
                        notifyItemRangeChanged(index, getList().size() - index);
                    }
                }
            });
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the chosen tab to WebTabManager to open, then closes this screen.
                    WebTabManager.getInstance().openTab(ExploreTagsActivity.this, bean);
                    finish();
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class TableAdapter extends BaseAdapter<WebTabBean, ItemWebTagStyeTableBinding> {

        public TableAdapter(List<WebTabBean> list, Context context) {
            super(list, context);
        }

        @Override
        public ItemWebTagStyeTableBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            return ItemWebTagStyeTableBinding.inflate(inflater, parent, attachToParent);
        }

        @Override
        public void bindData(ItemWebTagStyeTableBinding binding, WebTabBean bean, int position) {
            GlideUtils.loadImageOrLocalFile(bean.getIcon(), binding.ivWebLogo, R.drawable.ic_web_icon_default);
            // The page preview skips both the memory cache and the disk cache, so each bind loads
            // the current preview from its source.
            Glide.with(binding.getRoot().getContext()).load(bean.getPreView()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.ivWebPage);

            binding.tvWebTitle.setText(bean.getTitle());
            // Tag 0 cards get no remove button, and GONE also frees the button's space in the
            // card.
            if (bean.getTag() == 0) {
                binding.ivRemove.setVisibility(View.GONE);
            } else {
                binding.ivRemove.setVisibility(View.VISIBLE);
            }
            binding.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same removal flow as the list rows: remove from WebTabManager, find the row
                    // by id, then notify the adapter.
                    WebTabManager.getInstance().removeTab(bean);
                    int index = -1;
                    for (int i = 0; i < getList().size(); i++) {
                        if (getList().get(i).getId() == bean.getId()) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) {
                        getList().remove(index);
                        notifyItemRemoved(index);
                        notifyItemRangeChanged(index, getList().size() - index);
                    }
                }
            });
            // Tapping a card opens its tab through WebTabManager and closes this screen, just like
            // a list row.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTabManager.getInstance().openTab(ExploreTagsActivity.this, bean);
                    finish();
                }
            });
        }


        @Override
        public void onClick(View v) {

        }
    }
}
