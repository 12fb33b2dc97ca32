/*
 * Lets the user search stored videos by file name and keeps a list of past search keywords that
 * can be tapped. initView wires up the input, the clear buttons and both adapters, then
 * loadHistory reads the saved keywords on a background thread and fills the tag flow layout.
 * Submitting from the keyboard or tapping a history tag sets the shared keyword field and calls
 * search. search queries the local database and shows either the result list or the empty view.
 * Scrolling the result list switches the page colours through applyTheme.
 */
package com.weltatra.xplayer.module.download.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.DownloadSearchBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.ActivityDownloadSearchBinding;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.TagAdapter;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DownloadSearchActivity extends BaseActivity<ActivityDownloadSearchBinding> {

    /**
     * Backing list for tagAdapter. loadHistory replaces the reference with the loaded list and the
     * clear button empties it, and each time the list is passed back through setData.
     */
    List<DownloadSearchBean> historyList = new ArrayList<>();
    private TagAdapter<DownloadSearchBean> tagAdapter;
    private SearchResultAdapter resultAdapter;
    private List<VideoBean> searchResults;
    /**
     * Keyword of the current search, shared by the editor action, history tag clicks, search and
     * the result adapter's highlighting. It starts empty.
     */
    private String keyword = "";

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public ActivityDownloadSearchBinding inflateBinding(LayoutInflater inflater) {
        return ActivityDownloadSearchBinding.inflate(inflater);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.viewEmpty.imageView.setImageResource(R.drawable.icon_empty_download_search);
        binding.viewEmpty.textView.setText(getString(R.string.no_matching_results));
        binding.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false so their
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = binding.etInput.getText().toString().trim();
                    // A blank or whitespace-only entry shows a toast and stops here, so nothing is
                    // saved or searched.
                    if (TextUtils.isEmpty(keyword)) {
                        YToast.show(getString(R.string.searching_key_empty));
                        return true;
                    }

                    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    // Each submitted search stores a new history row, so a keyword typed twice is
                    // saved twice. The new row does not appear in the tag list until loadHistory
                    // runs again.
                    DownloadSearchBean bean = new DownloadSearchBean();
                    bean.setName(keyword);
                    bean.save();

                    search();
                    return true;
                }
                return false;
            }
        });

        binding.ivClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.etInput.setText("");
            }
        });

        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text, so it hides again after
                // ivClearInput empties the field.
                if (s.toString().length() > 0)
                    binding.ivClearInput.setVisibility(View.VISIBLE);
                else
                    binding.ivClearInput.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.historyClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored keyword, then empties the in-memory list and hides the
                // history section so the screen matches the database.
                LitePal.deleteAll(DownloadSearchBean.class);
                historyList.clear();
                tagAdapter.setData(historyList);
                binding.searchHistoryLayout.setVisibility(View.GONE);
            }
        });

        tagAdapter = new TagAdapter<DownloadSearchBean>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, DownloadSearchBean bean) {
                View view = LayoutInflater.from(DownloadSearchActivity.this).inflate(R.layout.item_download_search_history_layout, parent, false);
                TextView tag = view.findViewById(R.id.item_tag_tv);
                tag.setText(bean.getName());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a history tag searches with that tag's text directly and does
                        // not save it again.
                        keyword = bean.getName();
                        binding.etInput.setText(keyword);
                        search();
                    }
                });
                return view;
            }
        };

        resultAdapter = new SearchResultAdapter(searchResults, this);
        binding.searchHistoryTf.setAdapter(tagAdapter);
        binding.rvMain.setAdapter(resultAdapter);

        loadHistory();

        binding.rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement changes the theme. canScrollVertically(-1) is false once
                // the list is back at its top, which restores the top-of-page colours.
                if (dy != 0) {
                    boolean canScrollUp = binding.rvMain.canScrollVertically(-1);
                    applyTheme(canScrollUp);
                }
            }
        });
    }

    private void loadHistory() {
        Rx2Util.subscribeIoObserveMain(new SingleCall<List<DownloadSearchBean>>() {
            @Override
            public List<DownloadSearchBean> call() {
                List<DownloadSearchBean> list = LitePal.findAll(DownloadSearchBean.class);
                return list;
            }

            @Override
            public void onSuccess(List<DownloadSearchBean> data) {
                // The history section is shown only when at least one keyword was loaded.
                binding.searchHistoryLayout.setVisibility(ListUtils.isNotEmpty(data) ? View.VISIBLE : View.GONE);
                historyList = data;
                tagAdapter.setData(historyList);
            }
        });
    }

    /**
     * Swaps the two background colours between the page root and the search bar. It passes true to
     * setStatusBarDark while the list is scrolled away from its top and false when it is at the
     * top.
     */
    private void applyTheme(boolean canScrollUp) {
        if (canScrollUp) {
            setStatusBarDark(true);
            binding.rootContainer.setBackgroundColor(ColorUtils.getColor(R.color.white));
            binding.layoutSearch.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
        } else {
            setStatusBarDark(false);
            binding.rootContainer.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
            binding.layoutSearch.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.white));
        }
    }

    private void search() {
        // After any search the history section stays hidden until the screen is opened again,
        // because only loadHistory shows it.
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.searchHistoryLayout.setVisibility(View.GONE);

        // Runs synchronously on the calling thread. It matches any VideoBean whose fileName
        // contains the keyword anywhere and leaves out rows with an empty url; for keyword "cat"
        // the pattern is "%cat%".
        searchResults = LitePal.where("fileName like ? and url != ?", "%" + keyword + "%", "").find(VideoBean.class);

        binding.progressBar.setVisibility(View.GONE);
        // An empty result shows the empty view and hides the list. Otherwise the adapter gets the
        // keyword before the data, so rows bind with the current highlight.
        if (searchResults.isEmpty()) {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.rvMain.setVisibility(View.GONE);
        } else {
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
            binding.rvMain.setVisibility(View.VISIBLE);
            resultAdapter.setKeyword(keyword);
            resultAdapter.setData(searchResults);
        }
    }
}
