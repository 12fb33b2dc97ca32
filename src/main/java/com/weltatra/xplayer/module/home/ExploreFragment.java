/*
 * Builds the explore home page as a vertical list: first a header row with search, download,
 * web-tab and recent-page shortcuts, then one card per site category showing up to ten sites in a
 * two-column grid. onInit first shows the recommendation list cached by MainTabUtils, if there is
 * one, and then always requests fresh data. A successful, non-empty response rebuilds the adapter,
 * replaces the cache and, 500 ms later, saves a capture of the page as the preview of web tab 0.
 * Failures show the error view only when no rows are on screen. Scrolling and onResume push a
 * scrolled flag to HomeActivity's page background, and onResume also refreshes the header's tab
 * count.
 */
package com.weltatra.xplayer.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.bean.MainRecommendBean;
import com.weltatra.xplayer.bean.MainTabClassify;
import com.weltatra.xplayer.bean.MainTabItem;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.FragmentExploreBinding;
import com.weltatra.xplayer.databinding.ItemMainTabBinding;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.ObservableLife;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.net.life.RxLife;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.LocationUtil;
import com.weltatra.xplayer.utils.MainTabUtils;
import com.weltatra.xplayer.utils.YLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreFragment extends BaseFragment<FragmentExploreBinding> {

    private ExploreAdapter adapter;
    /**
     * True once the list has left its top; it is kept so that onResume can restore the matching
     * HomeActivity background after the page returns.
     */
    boolean scrolled = false;
    /**
     * Kept so initList can remove the previous listener before adding a new one, because each
     * successful load runs initList again on the same RecyclerView; without the removal, listeners
     * would pile up.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected View getErrorView() {
        // Reuses the empty-view layout as the error page; its retry button reruns loadRecommend,
        // whose success path calls hindError to hide it again.
        mBinding.emptyView.imageView.setImageResource(R.drawable.ic_empty_net);
        mBinding.emptyView.textView.setText(R.string.explore_no_data);
        mBinding.emptyView.btnErrorRetry.setVisibility(View.VISIBLE);
        mBinding.emptyView.btnErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecommend();
            }
        });
        return mBinding.emptyView.getRoot();
    }

    @Override
    public void onInit() {
        // Cached rows are shown before the request so the page is not blank while it waits;
        // loadRecommend runs whether or not the cache had data.
        final List list = MainTabUtils.loadHomeRecommend();
        if (ListUtils.isNotEmpty(list)) {
            initList(list);
        }
        loadRecommend();
    }

    private void initList(List list) {
        // The adapter fires this when the web-tab shortcut is tapped, just before it opens the tab
        // screen, so the current page is captured as tab 0's preview; the string argument is
        // ignored.
        adapter = new ExploreAdapter(list, getContext(),new IConstantCallBack() {
            @Override
            public void onCallBack(String browseUrl) {
                WebTabManager.getInstance().saveTabPreview(CommonUtils.captureView(mBinding.getRoot()),"tab_0.png",true);
            }
        });
        // The count is set before the adapter is attached so the header's first bind already shows
        // it.
        adapter.setTabCount(WebTabManager.getInstance().getTabCount());
        mBinding.mainList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.mainList.setAdapter(adapter);
        mBinding.mainList.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts as scrolled when moving down or whenever the list cannot scroll further
                // up; for example, scrolling up until the first row is fully visible makes
                // canScrollVertically(-1) false and resets the flag.
                if (dy > 0 || recyclerView.canScrollVertically(-1)) {
                    scrolled = true;
                    updateHomeScrolled(true);
                } else {
                    scrolled = false;
                    updateHomeScrolled(false);
                }
            }
        };
        mBinding.mainList.addOnScrollListener(scrollListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateHomeScrolled(scrolled);
        if (adapter != null) {
            // Tabs may have been opened or closed on other screens, so the count is read again and
            // every row is rebound; the rebind also refreshes the recent-page card from SPUtils.
            int tabCount = WebTabManager.getInstance().getTabCount();
            adapter.setTabCount(tabCount);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateHomeScrolled(boolean scrolled) {
        // Only HomeActivity has a page background to switch; a detached fragment or any other host
        // is skipped.
        if (getActivity() != null){
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setPageBackground(scrolled);
            }
        }

    }

    @Override
    public FragmentExploreBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return FragmentExploreBinding.inflate(inflater);
    }

    public void loadRecommend() {
        // All parameters are sent as strings: the location is whatever LocationUtil currently
        // holds, and useMinutes carries the stored user_time long, or 0 when that key is absent.
        Map<String, String> map = new HashMap<>();
        map.put("longitude", String.valueOf(LocationUtil.getInstance().longitude));
        map.put("latitude", String.valueOf(LocationUtil.getInstance().latitude));
        map.put("currentIp", DeviceUtil.getIpAddress());
        map.put("useMinutes", SPUtils.getInstance().getLong("user_time", 0L)+"");
        ((ObservableLife) XPlayerApiClient.getInstance().getApiService().getMainRecommendation(map)
                .compose(RxHelper.observableTransformer())
                .as(RxLife.bindLifecycle(this)))
                .subscribe(new BaseObserver<BaseResponseData<MainRecommendBean>>() {
                    @Override
                    public void onFailure(Throwable e, int errCode, String errMsg) {
                        // A null adapter means neither the cache nor an earlier success has built
                        // any rows.
                        if (adapter == null || !ListUtils.isNotEmpty(adapter.classifies)) {// 没有缓存的情况下才显示错误页
                            showError();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseData<MainRecommendBean> response) {
                        YLog.infoWithTag(TAG, "onSuccess:" + JSON.toJSONString(response));
                        MainRecommendBean data = response.data;
                        // An empty choicenessList is handled as a failure, so cached rows already
                        // on screen are kept instead of being replaced by nothing.
                        if (data != null && data.choicenessList.size() > 0) {
                            final List list = data.toTabInfoList();
                            // Builds a new adapter and scroll listener rather than updating the
                            // old ones, then stores the same list as the new cache.
                            initList(list);
                            MainTabUtils.saveHomeRecommend(list);
                            // The capture runs 500 ms after the new adapter is set, then saves the
                            // root view as tab 0's preview, as the header's web-tab callback also
                            // does.
                            mBinding.getRoot().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    WebTabManager.getInstance().saveTabPreview(CommonUtils.captureView(mBinding.getRoot()),"tab_0.png",true);
                                }
                            }, 500);
                            hindError();
                        } else {
                            // Goes through onFailure with a null Throwable and code -1, so the
                            // error page appears only under the same no-rows rule.
                            onFailure(null, -1, "no data");
                        }
                    }
                });
    }

    /**
     * One category card: its translated label, a more icon and a nested grid of sites.
     */
    public static class ClassifyViewHolder extends RecyclerView.ViewHolder {

        public TextView classifyName;
        public ImageView moreView;
        public RecyclerView listView;

        public ClassifyViewHolder(@NonNull View itemView) {
            super(itemView);
            classifyName = itemView.findViewById(R.id.tv_classify_name);
            moreView = itemView.findViewById(R.id.iv_classify_more);
            listView = itemView.findViewById(R.id.rv_list);
        }
    }

    /**
     * Header row views; only topCard is public, the rest are read by ExploreAdapter within this
     * file.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public CardView topCard;
        private ImageView jumpDown;
        private ImageView jumpTab;
        private TextView tabCount;
        private TextView classifyName;
        private CardView bgCard;
        private ImageView headIcon;
        private TextView title;
        private TextView subTitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            topCard = itemView.findViewById(R.id.card_top);
            jumpDown = itemView.findViewById(R.id.iv_jump_down);
            jumpTab = itemView.findViewById(R.id.iv_jump_tab);
            tabCount = itemView.findViewById(R.id.tv_tab_count);
            classifyName = itemView.findViewById(R.id.tv_classify_name);
            bgCard = itemView.findViewById(R.id.card_bg);
            headIcon = itemView.findViewById(R.id.iv_head_icon);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
        }

    }

    public static class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Category rows, public so the fragment's failure handler can check whether any exist;
         * adapter position p reads index p - 1 because position 0 is the header.
         */
        public List classifies;
        /**
         * Number of open web tabs shown in the header, set by the fragment before binding.
         */
        public int tabCount;
        private IConstantCallBack callBack ;
        private Context context;

        public ExploreAdapter(List classifies, Context context,IConstantCallBack callBack) {
            this.classifies = classifies;
            this.context = context;
            this.callBack = callBack;
        }

        public void setTabCount(int tabCount) {
            this.tabCount = tabCount;
        }

        @Override
        public int getItemCount() {
            // The extra row is the header, so an empty category list still shows the header alone.
            return classifies.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.topCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.openExploreSearch(context, "");
                    }
                });
                // The download shortcut shows only while AuditMode enables the my_download
                // feature.
                headerViewHolder.jumpDown.setVisibility(AuditMode.isFeatureEnabled("my_download")?View.VISIBLE:View.GONE);
                headerViewHolder.jumpDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.openDownloadList(context);
                    }
                });
                headerViewHolder.jumpTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            // The callback runs before the tab screen opens, so the preview is
                            // captured while this page is still visible.
                            callBack.onCallBack("jumpWebTab");
                        }
                        JumpUtils.openExploreTags(context);
                    }
                });
                headerViewHolder.tabCount.setText(tabCount + "");
                // The recent-page card appears only when both a title and a URL are stored; if
                // either is empty, both the label and the card are hidden.
                String title = SPUtils.getInstance().getString("web_recent_title");
                final String url = SPUtils.getInstance().getString("web_recent_url");
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                    headerViewHolder.classifyName.setVisibility(View.GONE);
                    headerViewHolder.bgCard.setVisibility(View.GONE);
                } else {
                    headerViewHolder.classifyName.setVisibility(View.VISIBLE);
                    headerViewHolder.bgCard.setVisibility(View.VISIBLE);
                    GlideUtils.loadImageWithFallback(MainTabUtils.getImageByUrl(url), R.drawable.ic_web_icon_default, headerViewHolder.headIcon);
                    headerViewHolder.title.setText(title);
                    headerViewHolder.subTitle.setText(url);
                    headerViewHolder.bgCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.openWebUrl(context, url);
                        }
                    });
                }
            } else {
                // Position 1 maps to the first category, because index 0 of classifies sits below
                // the header.
                final List<MainTabItem> list = ((MainTabClassify) classifies.get(position - 1)).getList();
                ClassifyViewHolder classifyViewHolder = (ClassifyViewHolder) holder;
                // The more icon appears only above ten sites; with 14, the grid shows 10 and the
                // icon opens the detail page with all 14.
                classifyViewHolder.moreView.setVisibility(list.size() > 10 ? View.VISIBLE : View.GONE);
                // The translated label is used both as the card title and as the title passed to
                // the detail page.
                final String label = translateTabName(((MainTabClassify) classifies.get(position - 1)).dictLabel);
                classifyViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.openExploreDetail(context, label, list);
                    }
                });
                classifyViewHolder.classifyName.setText(label);
                // A new GridLayoutManager and SubAdapter are created on every bind, so a recycled
                // holder never keeps the previous category's grid.
                classifyViewHolder.listView.setHasFixedSize(true);
                classifyViewHolder.listView.setLayoutManager(new GridLayoutManager(context, 2));
                List<MainTabItem> subList;
                if (list.size() > 10) {
                    // subList is a view backed by the full list and holds its first ten entries,
                    // indexes 0 to 9.
                    subList = list.subList(0, 10);
                } else {
                    subList = list;
                }
                classifyViewHolder.listView.setAdapter(new SubAdapter(subList, context));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 is returned only for position 0, so exactly one header is created per
            // list.
            if (viewType == 0) {
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_tab_header, parent, false));
            } else {
                return new ClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_tab_classify, parent, false));
            }

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Binds one site tile per MainTabItem in a category grid, by way of BaseAdapter and an
         * inflated ItemMainTabBinding.
         */
        public static class SubAdapter extends BaseAdapter<MainTabItem, ItemMainTabBinding> {

            private Context context;

            public SubAdapter(List<MainTabItem> data, Context context) {
                super(data, context);
                this.context = context;
            }

            @Override
            public ItemMainTabBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean b) {
                return ItemMainTabBinding.inflate(inflater, parent, b);
            }


            @Override
            public void bindData(@NonNull ItemMainTabBinding binding, @NonNull final MainTabItem item, int i) {
                // A missing or failed icon falls back to the default explore logo.
                GlideUtils.loadImageWithFallback(item.iconUrl, R.drawable.explore_logo_default, binding.mainTabIcon);
                binding.mainTabName.setText(item.webTitle);
                binding.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The item captured at bind time is used, so the tap opens the URL of the
                        // tile that was bound.
                        JumpUtils.openWebUrl(context, item.webUrl);
                    }
                });
            }

            @Override
            public void onClick(View v) {

            }

        }

    }

    /**
     * Maps the server's fixed Chinese category labels to string resources read through the top
     * activity from ActivityStackManager; any other label, including null, is returned unchanged.
     */
    public static  String translateTabName(String name) {
        if ("精选".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.featured);
        } else if ("视频".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.explore_video);
        } else if ("音乐".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.music);
        } else if ("社交".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.social);
        } else if ("新闻".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.news);
        } else if ("成人".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.adult);
        } else if ("图片".equals(name)){
            return ActivityStackManager.getInstance().getTopActivity().getString(R.string.image);
        } else {
            return name;
        }
    }
}
