/*
 * Search screen that shows a recommended category list, turns typed text into debounced
 * website-suggestion lookups, and on submit either opens the text as a web address or shows a
 * download panel. The text watcher calls requestSuggestions, which posts a delayed message to
 * searchHandler; the handler queries the API and installs a suggestion adapter. showResultView
 * decides which panel is visible, and applySearchBarTheme recolors the bar depending on whether
 * the visible list has left its top. searchKeyword is shared state, written on submit or
 * suggestion tap and read by the download and visit-web buttons.
 */
package com.weltatra.xplayer.module.explore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.MainTabClassify;
import com.weltatra.xplayer.bean.MainTabItem;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.databinding.ActivityExploreSearchBinding;
import com.weltatra.xplayer.databinding.ItemAssociationalWordBinding;
import com.weltatra.xplayer.dialog.ClipboardParasDialog;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.home.ExploreFragment;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.net.life.RxLife;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.MainTabUtils;

import java.util.List;

public class ExploreSearchActivity extends BaseActivity<ActivityExploreSearchBinding> {

    /**
     * Holds the last submitted or tapped text, not what is currently typed, so the download and
     * visit-web buttons act on that value; it stays empty until the first submit or suggestion
     * tap.
     */
    private String searchKeyword = "";

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The text watcher is registered further down, so this prefill fires no suggestion lookup,
        // and the final showResultView(0) leaves the explore list showing even when text was
        // passed in.
        String searchStr = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(searchStr)) {
            binding.etInput.setText(searchStr);
        }

        // The list is untyped; ExploreAdapter casts each element to MainTabClassify when binding.
        List mainItemList = MainTabUtils.loadHomeRecommend();
        binding.rvMain.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMain.setAdapter(new ExploreAdapter(mainItemList, this));

        // Callbacks with dy of 0 are skipped; canScrollVertically(-1) is true once the list has
        // moved down from its top, which switches the bar to its scrolled colors.
        binding.rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    boolean canScroll = binding.rvMain.canScrollVertically(-1);
                    applySearchBarTheme(canScroll);
                }
            }
        });

        // Same rule as the main list, so the bar follows whichever of the two lists the user is
        // scrolling.
        binding.rvAssociationalWord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    boolean canScroll = binding.rvAssociationalWord.canScrollVertically(-1);
                    applySearchBarTheme(canScroll);
                }
            }
        });

        binding.ivClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.etInput.setText("");
            }
        });

        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives searchKeyword, so text typed but never submitted is not what the dialog
                // gets.
                ClipboardParasDialog.showDialog(ExploreSearchActivity.this, searchKeyword);
            }
        });

        GlideUtils.loadResourceImage(R.drawable.icon_parsing, binding.ivParsing);
        binding.tvVisitWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openWebUrl(ExploreSearchActivity.this, searchKeyword);
            }
        });

        binding.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true, so actions other than Done and Search are
                // consumed without doing anything.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = binding.etInput.getText().toString();
                    // A lookup still waiting for the typing pause would bring the suggestion list
                    // back over the result, so it is dropped.
                    searchHandler.removeMessages(100);
                    // Three outcomes: downloadable text with the web_download feature on shows
                    // panel 2; downloadable text with the feature off opens the text as a web
                    // address; anything else is also opened as a web address.
                    if (JsConfigUtil.getInstance().canDownload(searchKeyword, null)) {
                        if (!AuditMode.isFeatureEnabled("web_download")) {
                            JumpUtils.openWebUrl(ExploreSearchActivity.this, searchKeyword);
                            return true;
                        }
                        showResultView(2);
                    } else {
                        JumpUtils.openWebUrl(ExploreSearchActivity.this, searchKeyword);
                    }
                }
                return true;
            }
        });

        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text schedules a lookup and shows the clear button; empty text cancels
                // any pending lookup and returns to the explore list, so a slow reply cannot bring
                // suggestions back.
                if (editable != null && !editable.toString().isEmpty()) {
                    requestSuggestions(editable.toString());
                    binding.ivClearInput.setVisibility(View.VISIBLE);
                } else {
                    searchHandler.removeMessages(100);
                    showResultView(0);
                    binding.ivClearInput.setVisibility(View.GONE);
                }
            }
        });

        binding.etInput.requestFocus();

        showResultView(0);
    }

    @Override
    public ActivityExploreSearchBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityExploreSearchBinding.inflate(layoutInflater);
    }

    /**
     * Message code 100 is the single key used for debouncing; each removeMessages(100) in this
     * class drops whichever lookup is still waiting.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Concatenation turns the message object into a String; requestSuggestions always sets
            // it to the typed word.
            String word = msg.obj + "";
            XPlayerApiClient.getInstance().getApiService().getWebsiteList(word)
                    .compose(RxHelper.applySchedulers())
                    .as(RxLife.bindLifecycle(ExploreSearchActivity.this))
                    .subscribe(new BaseObserver<BaseResponseData<List<String>>>() {
                        @Override
                        public void onSuccess(BaseResponseData<List<String>> t) {
                            List map = t.data;
                            // Results are applied only while the suggestion list is still visible,
                            // so a reply that arrives after the user cleared the field or
                            // submitted does not replace that view. An empty or null list keeps
                            // the previous suggestions, and failures are ignored.
                            if (map != null && map.size() > 0
                                    && binding.rvAssociationalWord.getVisibility() == View.VISIBLE) {
                                binding.rvAssociationalWord.setLayoutManager(new LinearLayoutManager(ExploreSearchActivity.this));
                                binding.rvAssociationalWord.setAdapter(new AssociationalWordAdapter(map, ExploreSearchActivity.this));
                                showResultView(1);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, int errorCode, String errorMsg) {

                        }
                    });
        }
    };

    /**
     * Does nothing for empty input or when audit mode is on; otherwise it shows the suggestion
     * panel at once and sends a request 300 ms later. Typing a, ab and abc less than 300 ms apart
     * leaves only the abc message, so one request is sent.
     */
    public void requestSuggestions(String word) {
        if (word == null || word.length() == 0 || AuditMode.getAuditEnabled()) {
            return;
        }
        showResultView(1);
        // Debounce: only the last input within 300 ms triggers a request
        searchHandler.removeMessages(100);
        // Obtaining the message with searchHandler as its target is what lets removeMessages(100)
        // find and cancel it.
        Message msg = Message.obtain(searchHandler, 100);
        msg.obj = word;
        searchHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * Non-static so a tap can write the activity's searchKeyword and open the page from this
     * activity.
     */
    public class AssociationalWordAdapter extends BaseAdapter<String, ItemAssociationalWordBinding> {

        List words;

        public AssociationalWordAdapter(List words, Context context) {
            super(words, context);
            this.words = words;
        }

        @Override
        public void bindData(ItemAssociationalWordBinding itemBinding, String word, int position) {
            itemBinding.tvUrl.setText(word);

            itemBinding.tvUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the word first keeps the download and visit-web buttons pointing at
                    // the page that was opened.
                    searchKeyword = word;
                    JumpUtils.openWebUrl(ExploreSearchActivity.this, searchKeyword);
                }
            });
        }

        @Override
        public ItemAssociationalWordBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup parent, boolean bln) {
            return ItemAssociationalWordBinding.inflate(layoutInflater, parent, bln);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Each row renders one MainTabClassify with ExploreFragment's view holder: a title, an
     * optional more view and a two-column grid of its items.
     */
    public static class ExploreAdapter extends RecyclerView.Adapter<ExploreFragment.ClassifyViewHolder> {

        private Context context;
        public List items;

        public ExploreAdapter(List items, Context context) {
            this.items = items;
            this.context = context;
        }

        @NonNull
        @Override
        public ExploreFragment.ClassifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the topmost activity from ActivityStackManager rather than with the
            // parent's context.
            return new ExploreFragment.ClassifyViewHolder(LayoutInflater.from(ActivityStackManager.getInstance().getTopActivity())
                    .inflate(R.layout.item_main_tab_classify, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ExploreFragment.ClassifyViewHolder holder, int position) {
            List<MainTabItem> originList = ((MainTabClassify) items.get(position)).getList();
            // A category with 14 items shows the more view and its first 10 items inline; tapping
            // more opens the detail screen with all 14.
            holder.moreView.setVisibility(originList.size() > 10 ? View.VISIBLE : View.GONE);
            // The same translated label is used for the row title and passed to the detail screen.
            String name = ExploreFragment.translateTabName(((MainTabClassify) items.get(position)).dictLabel);
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.openExploreDetail(context, name, originList);
                }
            });
            holder.classifyName.setText(name);
            holder.listView.setHasFixedSize(true);
            holder.listView.setLayoutManager(new GridLayoutManager(context, 2));
            // Only the first 10 items are shown inline; the rest via the "more" view
            List<MainTabItem> shownList = originList.size() > 10 ? originList.subList(0, 10) : originList;
            holder.listView.setAdapter(new ExploreFragment.ExploreAdapter.SubAdapter(shownList, context));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * true gives a white page with a color_F3F5F9 search box and passes true to setStatusBarDark;
     * false swaps the two colors and passes false, so the box always contrasts with the page.
     */
    private void applySearchBarTheme(boolean scrolled) {
        if (scrolled) {
            setStatusBarDark(true);
            binding.rootContainer.setBackgroundColor(ColorUtils.getColor(R.color.white));
            binding.layoutSearch.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
        } else {
            setStatusBarDark(false);
            binding.rootContainer.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
            binding.layoutSearch.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.white));
        }
    }

    // 0: explore list, 1: suggestions, 2: download view, 3: loading view
    void showResultView(int idx) {
        binding.rvMain.setVisibility(idx == 0 ? View.VISIBLE : View.GONE);
        binding.rvAssociationalWord.setVisibility(idx == 1 ? View.VISIBLE : View.GONE);
        // Panels 2 and 3 share layoutDownload; the download button is shown only in panel 2 and
        // the loading view only in panel 3.
        binding.layoutDownload.setVisibility(idx == 2 || idx == 3 ? View.VISIBLE : View.GONE);
        binding.tvDownload.setVisibility(idx == 2 ? View.VISIBLE : View.GONE);
        binding.layoutLoading.setVisibility(idx == 3 ? View.VISIBLE : View.GONE);

        // Only panels 0 and 1 are lists; for 2 and 3 canScroll stays false, so the bar takes its
        // top-of-list colors.
        boolean canScroll = false;
        if (idx == 0) {
            canScroll = binding.rvMain.canScrollVertically(-1);
        } else if (idx == 1) {
            canScroll = binding.rvAssociationalWord.canScrollVertically(-1);
        }
        applySearchBarTheme(canScroll);
    }
}
