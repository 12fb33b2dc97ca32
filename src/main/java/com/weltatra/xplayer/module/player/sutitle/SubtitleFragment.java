/*
 * Runs the player's subtitle panel: a main view whose three buttons swap in a select, download or
 * sync sub-view, with the title text pushed up to the hosting PlayerActivity. At init the remote
 * language list is fetched and cached as JSON in SPUtils, and the download view later reads that
 * cache to build its language picker. A search sends the chosen language entries, tagged with the
 * typed name and the current file's fingerprint, and shows the results in the same list the select
 * view uses. Picking a result downloads it and loads it into PlayerManger. The sync view shares
 * timeNow and timeUtil with onClick, which steps the position and seeks the player.
 */
package com.weltatra.xplayer.module.player.sutitle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.FragmentPlayerSubTitleBinding;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.net.VideoSubApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.ObservableLife;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.net.life.RxLife;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.InputMethodUtils;
import com.weltatra.xplayer.utils.JsonUtil;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.MyTextView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubtitleFragment extends BaseFragment<FragmentPlayerSubTitleBinding> implements View.OnClickListener {
    /**
     * Public and static because the file chooser is started from the activity, so the activity's
     * onActivityResult must match this code.
     */
    public static final int requestCodeFilePicker = 10018;
    /**
     * Sync position, seeded in showSyncSubtitle as getBufferedTime() / 1000 and multiplied back by
     * 1000 before each trySeek, so the seek uses the same scale as getBufferedTime.
     */
    private long timeNow = 0;
    /**
     * Step added or subtracted per tap; the unit rows in onClick set it to 10, 1000, 10000 or
     * 60000.
     */
    private int timeUtil = 10;//毫秒为单位
    /**
     * SPUtils key for the language list JSON written by onInit and read by showDownLoadSubtitle.
     */
    private static final String KEY_SUBTITLE_LAN ="key_subtitle_language";


    /**
     * Stays null until showDownLoadSubtitle finds a non-empty cached language list; searchSubtitle
     * only attaches a language and name when it is set.
     */
    private LanguageAdapter languageAdapter;
    /**
     * Only the three main buttons get listeners here; each sub-view's controls are registered when
     * that view is first shown.
     */
    @Override
    public void onInit() {
        mBinding.btnSelectSubTitle.setOnClickListener(this);
        mBinding.btnDownSubTitle.setOnClickListener(this);
        mBinding.btnSyncSubTitle.setOnClickListener(this);

        ((ObservableLife) VideoSubApiClient.getInstance().getApiService().getSubtitleLanguages().compose(RxHelper.ioMain()).as(RxLife.bindLifecycle(SubtitleFragment.this))).subscribe(new BaseObserver<BaseResponseData<List<SubTitleLanguageBean>>>() {
            @Override
            public void onSuccess(BaseResponseData<List<SubTitleLanguageBean>> data) {
                // Only a non-empty result replaces the cache, so a failed or empty fetch keeps any
                // earlier cached list.
                if (data != null && ListUtils.isNotEmpty(data.data)){
                    String json = JsonUtil.toJson(data.data);
                    SPUtils.getInstance().put(KEY_SUBTITLE_LAN,json);
                }
            }

            // Errors are ignored; the download view then falls back to the cache or to the
            // "default" label.
            @Override
            public void onFailure(Throwable e, int errorCode, String msg) {

            }
        });
    }

    /**
     * Inflates without the container, so attachToRoot and container are not used.
     */
    @Override
    public FragmentPlayerSubTitleBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return FragmentPlayerSubTitleBinding.inflate(inflater);
    }

    @Override
    public void onClick(View v) {
        // Each sub-view is shown first, and then its title is passed to the activity; outside
        // PlayerActivity the title step does nothing.
        if (v == mBinding.btnSelectSubTitle) {
            showSubtitle();
            setSubtitleViewTitle(getResources().getString(R.string.subtitles_select));
        } else if (v == mBinding.btnDownSubTitle) {
            showDownLoadSubtitle();
            setSubtitleViewTitle(getResources().getString(R.string.subtitles_download));
        } else if (v == mBinding.btnSyncSubTitle) {
            showSyncSubtitle();
            setSubtitleViewTitle(getResources().getString(R.string.subtitles_sync));
        } else if (v == mBinding.btnSelectFile) {
            selectLocalSubFile();
        } else if (v == mBinding.viewSubtitlesSubtract) {
            // Example: timeNow 5000 with timeUtil 1000 becomes 4000, the label shows
            // formatMillis(4000) and the player seeks to 4000000. Nothing stops the value from
            // going below zero.
            timeNow -= timeUtil;
            mBinding.tvTimeChange.setText(DateTimeUtils.formatMillis(timeNow));
            PlayerManger.getInstance().trySeek(timeNow * 1000L);
            mBinding.tvTimeAheadInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint1), timeNow + ""));
        } else if (v == mBinding.viewSubtitlesAdd) {// 加
            timeNow += timeUtil;
            mBinding.tvTimeChange.setText(DateTimeUtils.formatMillis(timeNow));
            PlayerManger.getInstance().trySeek(timeNow * 1000L);
            mBinding.tvTimeAheadInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint1), timeNow + ""));
        } else if (v == mBinding.btnReset) {// reset
            // Reset seeks to 0 directly instead of multiplying the cleared value.
            timeNow = 0;
            mBinding.tvTimeChange.setText(DateTimeUtils.formatMillis(timeNow));
            PlayerManger.getInstance().trySeek(0);
            mBinding.tvTimeAheadInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint1), timeNow + ""));
        } else if (v == mBinding.llUnit1) {
            // Every unit row first restyles all four rows and hides all dots through
            // initChoiceTime, then highlights its own label and shows its own dot, so exactly one
            // row looks selected.
            timeUtil = 10; //时间单位 毫秒
            initChoiceTime(1);
            selectChoiceTime(mBinding.tvUnit1);
            mBinding.tvDot1.setVisibility(View.VISIBLE);
            mBinding.tvTimeAdjustedInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint3), " 10 milliseconds"));
        } else if (v == mBinding.llUnit2) {
            timeUtil = 1000;
            initChoiceTime(1);
            selectChoiceTime(mBinding.tvUnit2);
            mBinding.tvTimeAdjustedInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint3), " 1 seconds"));
            mBinding.tvDot2.setVisibility(View.VISIBLE);
        } else if (v == mBinding.llUnit3) {
            timeUtil = 10000;
            initChoiceTime(1);
            selectChoiceTime(mBinding.tvUnit3);
            mBinding.tvTimeAdjustedInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint3), " 10 seconds"));
            mBinding.tvDot3.setVisibility(View.VISIBLE);
        } else if (v == mBinding.llUnit4) {
            timeUtil = 60000;
            initChoiceTime(1);
            selectChoiceTime(mBinding.tvUnit4);
            mBinding.tvDot4.setVisibility(View.VISIBLE);
            mBinding.tvTimeAdjustedInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint3), " 1 minute"));
        }else if (v == mBinding.tvDownSubtitleLanguageValue){
            // The language list toggles; the arrow is at 0 degrees while open and at 180 while
            // closed.
            if (mBinding.rlDownSubtitleLanguageContent.getVisibility() == View.VISIBLE) {
                hindLanguageList();
            } else {
                mBinding.rlDownSubtitleLanguageContent.setVisibility(View.VISIBLE);
                mBinding.ivDownSubtitleLanguageArrow.setRotation(0);
            }
        }else if (v == mBinding.layoutDownLoad){
            hindLanguageList();
        } else if (v == mBinding.btnSearch || v == mBinding.btnSearchAgain){
            searchSubtitle();
        }else if (v == mBinding.ivDownSubtitleDel){
            mBinding.edDownSubtitleName.setText("");
        }

    }

    /**
     * Hides the language dropdown and turns its arrow to the closed angle; it is also called when
     * searching and while the name is edited.
     */
    private void hindLanguageList(){
        mBinding.rlDownSubtitleLanguageContent.setVisibility(View.GONE);
        mBinding.ivDownSubtitleLanguageArrow.setRotation(180);
    }

    /**
     * 重置所有时间单位选项为未选中的样式
     */
    private void initChoiceTime(int position) {
        int color = Color.parseColor(position == 0 ? "#3C3F48" : "#FAFAFF");
        mBinding.tvUnit1.setTextColor(color);
        mBinding.tvUnit1.setText("10ms");
        mBinding.tvUnit1.setRegularTypeface();
        mBinding.tvDot1.setVisibility(View.INVISIBLE);
        mBinding.tvDot2.setVisibility(View.INVISIBLE);
        mBinding.tvDot3.setVisibility(View.INVISIBLE);
        mBinding.tvDot4.setVisibility(View.INVISIBLE);
        mBinding.tvUnit2.setTextColor(color);
        mBinding.tvUnit2.setText("1s");
        mBinding.tvUnit2.setRegularTypeface();
        mBinding.tvUnit3.setTextColor(color);
        mBinding.tvUnit3.setText("10s");
        mBinding.tvUnit3.setRegularTypeface();
        mBinding.tvUnit4.setTextColor(color);
        mBinding.tvUnit4.setText("1min");
        mBinding.tvUnit4.setRegularTypeface();
    }

    /**
     * Marks a unit label as chosen by colour and bold face; call it after initChoiceTime, which
     * would otherwise undo it.
     */
    private void selectChoiceTime(MyTextView tv) {
        tv.setTextColor(Color.parseColor("#5468FF"));
        tv.setBoldTypeface();
    }


    /**
     * Closes the subtitle panel through the activity when it is a PlayerActivity; otherwise
     * nothing happens.
     */
    private void dismissSubtitleDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).hideSubtitleDialog();
        }
    }

    private void setSubtitleViewTitle(String title) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setSubtitleTitle(title);
        }
    }

    /**
     * Asks the system chooser for an openable file of the SubRip MIME type. Because it is started
     * from the activity, the chosen file is returned to the activity's onActivityResult under
     * requestCodeFilePicker, not to this fragment.
     */
    private void selectLocalSubFile() {
        Activity activity = getActivity();
        if (activity != null){
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/x-subrip");//过滤指定类型文件
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.subtitles_select_file)),requestCodeFilePicker);
        }
    }

    /**
     * Builds the download view: it wires the controls, prefills the search name and builds the
     * language dropdown from the cached JSON.
     */
    private void showDownLoadSubtitle() {
        mBinding.layoutMain.setVisibility(View.GONE);
        mBinding.layoutDownLoad.setVisibility(View.VISIBLE);
        mBinding.layoutDownLoad.setOnClickListener(this);
        mBinding.tvDownSubtitleLanguageValue.setOnClickListener(this);
        mBinding.btnSearch.setOnClickListener(this);
        mBinding.ivDownSubtitleDel.setOnClickListener(this);
        // Registered before setText below, so the prefill already runs onTextChanged, which closes
        // the dropdown and shows or hides the clear icon.
        mBinding.edDownSubtitleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hindLanguageList();
                // The clear icon stays visible only while there is text to clear.
                if (s.toString().length() == 0) {
                    mBinding.ivDownSubtitleDel.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.ivDownSubtitleDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBinding.edDownSubtitleName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key runs the same search as the button and consumes the
                // event; other actions pass through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchSubtitle();
                    return true;
                }
                return false;
            }
        });

        // Prefills the name from the current video's file name, or leaves it empty when nothing is
        // playing.
        VideoBean playerSource = PlayerManger.getInstance().getCurrentVideo();
        mBinding.edDownSubtitleName.setText(playerSource != null ? playerSource.getFileName() : "");

        String json = SPUtils.getInstance().getString(KEY_SUBTITLE_LAN,"");
        if (!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<SubTitleLanguageBean>>(){}.getType();
            // Rebuilds the language beans from the cache on every visit, so the select flags set
            // below start fresh from the stored JSON.
            List<SubTitleLanguageBean> data = (List<SubTitleLanguageBean>) JsonUtil.fromJsonType(json,type);
            if (ListUtils.isNotEmpty(data)){
                String language = "";
                // English is preselected when present; otherwise the first entry is. Example: a
                // list of French and German selects French.
                for (SubTitleLanguageBean t : data){
                    if ("English".equals(t.getLanguage())){
                        t.select = 1;
                        language = "English";
                        break;
                    }
                }
                if (TextUtils.isEmpty(language)){
                    data.get(0).select = 1;
                    language = data.get(0).getLanguage();
                }
                mBinding.tvDownSubtitleLanguageValue.setText(language);
                // The adapter callback gives the chosen language name, which replaces the label
                // and closes the dropdown.
                languageAdapter = new LanguageAdapter(data, getActivity(), new IConstantCallBack() {
                    @Override
                    public void onCallBack(String to) {
                        hindLanguageList();
                        mBinding.tvDownSubtitleLanguageValue.setText(to);
                    }
                });
                mBinding.rvLangList.setAdapter(languageAdapter);
            }
        }else {
            // With no cache no adapter is built, so the label reads "default" and a search sends
            // an empty request bean.
            mBinding.tvDownSubtitleLanguageValue.setText("default");
        }

    }

    private void doDownSubtitle(String path){

        // Shows a progress dialog, downloads the file named by path into the temp folder under the
        // download directory through Rx2Util, and on success loads the returned local path into
        // the player and closes the panel.
        ProgressDialog.showProgress(getActivity());
        SingleCall<String> call = new SingleCall<String>() {
            @Override
            public String call() throws Exception {
                String dirPath = Constans.downloadDir + "temp/";
                return CommonUtils.downloadSubtitle(path, dirPath);
            }

            @Override
            public void onSuccess(String data) {
                YLog.debug("doDownSubtitle onSuccess " + data);
                PlayerManger.getInstance().loadSubtitle(data);
                dismissSubtitleDialog();
            }

            @Override
            public void onError(Throwable e) {
                YLog.debug("doDownSubtitle onError ");
                // A failed download shows a toast and leaves the result list open so another entry
                // can be tried.
                YToast.show("setup failed");
            }

            @Override
            public void onFinish() {
                // Dismisses the progress dialog opened at the start of this method.
                ProgressDialog.dismissProgress();
            }
        };

        Rx2Util.subscribeComputationObserveMain(call);
    }

    /**
     * Lists the tracks the player reports, or the empty layout when there are none. btnSelectFile
     * is pointed back at this fragment, so it opens the file picker again even after
     * showDownSubtitleData has replaced its listener.
     */
    private void showSubtitle() {
        mBinding.layoutMain.setVisibility(View.GONE);
        mBinding.layoutSubTitle.setVisibility(View.VISIBLE);
        mBinding.btnSelectFile.setOnClickListener(this);
        List<TrackData> list = PlayerManger.getInstance().getSubtitleTracks();
        if (list.size() == 0) {
            mBinding.rvList.setVisibility(View.GONE);
            mBinding.layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mBinding.rvList.setVisibility(View.VISIBLE);
            mBinding.layoutEmpty.setVisibility(View.GONE);
            TrackAdapter adapter = new TrackAdapter(list, getActivity(), 0, 1);
            mBinding.rvList.setAdapter(adapter);
        }
    }

    /**
     * Reuses the select view's list to show search results and hides the loading view. The file
     * button is relabelled and re-pointed to download the adapter's selected entry.
     */
    private void showDownSubtitleData(List<TrackData> data){
        mBinding.layoutDownLoadLoading.setVisibility(View.GONE);
        TrackAdapter adapter = new TrackAdapter(data, getActivity(), 3, 1);
        mBinding.rvList.setAdapter(adapter);
        mBinding.layoutSubTitle.setVisibility(View.VISIBLE);
        mBinding.layoutEmpty.setVisibility(View.GONE);
        mBinding.btnSelectFile.setText(R.string.set_up);
        mBinding.btnSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no entry is selected; searchSubtitle preselects the first
                // result, so one is selected when this view first opens.
                TrackData trackData = adapter.getSelect();
                if (trackData != null){
                    doDownSubtitle(trackData.url);
                }
            }
        });
    }

    /**
     * Seeds timeNow from the player's buffered time scaled down by 1000, shows it, and wires the
     * step, unit and reset controls back to onClick.
     */
    private void showSyncSubtitle() {
        long currentTime = PlayerManger.getInstance().getBufferedTime() / 1000L;
        timeNow = currentTime;
        mBinding.tvTimeChange.setText(DateTimeUtils.formatMillis(currentTime));
        mBinding.tvTimeAheadInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint1), timeNow + ""));
        mBinding.tvTimeAdjustedInfo.setText(String.format(getResources().getString(R.string.subtitles_sync_hint3), " 10 milliseconds"));
        mBinding.layoutMain.setVisibility(View.GONE);
        mBinding.layoutSync.setVisibility(View.VISIBLE);
        mBinding.viewSubtitlesSubtract.setOnClickListener(this);
        mBinding.viewSubtitlesAdd.setOnClickListener(this);
        mBinding.llUnit1.setOnClickListener(this);
        mBinding.llUnit2.setOnClickListener(this);
        mBinding.llUnit3.setOnClickListener(this);
        mBinding.llUnit4.setOnClickListener(this);
        mBinding.btnReset.setOnClickListener(this);
    }

    /**
     * Closes the keyboard and dropdown first. With a blank name it only shows a toast and keeps
     * the form visible. Otherwise it swaps the form for the loading view before the request.
     */
    private void searchSubtitle(){
        InputMethodUtils.hideKeyboard(getContext());
        hindLanguageList();
        String name = mBinding.edDownSubtitleName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            YToast.show(getResources().getString(R.string.subtitles_down_hint));
            return;
        }
        mBinding.layoutDownLoad.setVisibility(View.GONE);
        mBinding.layoutDownLoadEmpty.setVisibility(View.GONE);
        mBinding.layoutDownLoadLoading.setVisibility(View.VISIBLE);
        SubTitleLanguageBean languageBean = null;
        if (languageAdapter != null){
            languageBean = languageAdapter.getSelect();
            VideoBean bean = PlayerManger.getInstance().getCurrentVideo();
            String hash = "";
            if (bean != null){
                // The fingerprint is taken from the current video's path; with no video the hash
                // stays empty.
                hash = CommonUtils.getFileFingerprint(bean.getPath());
            }
            // Each language entry of the selected bean gets the same hash and typed name, and that
            // bean is the request body.
            for (SubTitleLanguageBean.LanguageBean item : languageBean.getData()){
                item.setMovie_hash(hash);
                item.setMovie_name(name);
            }
        }
        if (languageBean == null){
            languageBean = new SubTitleLanguageBean();
        }
        ((ObservableLife) VideoSubApiClient.getInstance().getApiService().searchSubtitles(languageBean).compose(RxHelper.ioMain()).as(RxLife.bindLifecycle(SubtitleFragment.this))).subscribe(new BaseObserver<BaseResponseData<List<SubTitleResultBean>>>() {
            @Override
            public void onSuccess(BaseResponseData<List<SubTitleResultBean>> data) {
                if (data != null && ListUtils.isNotEmpty(data.data)){
                    List<TrackData> list = new ArrayList<>();
                    // Flattens every result's subtitle list into one track list. It keeps entries
                    // with no language or whose language equals their result's language. Example:
                    // a result for English with entries English, empty and Spanish adds two
                    // tracks.
                    for (SubTitleResultBean bean : data.data){
                        List<SubTitleResultBean.SrcBean> src = bean.getSubtitle_list();
                        if (ListUtils.isNotEmpty(src)){
                            for (SubTitleResultBean.SrcBean srcBean : src){
                                if (TextUtils.isEmpty(srcBean.subtitle_language) || TextUtils.equals(srcBean.subtitle_language,bean.getLanguage())){
                                    list.add(new TrackData(srcBean.subtitle_title,srcBean.down_url,false));
                                }
                            }
                        }
                    }
                    if (list.size() > 0){
                        // The first track is preselected so the set-up button has a target right
                        // away.
                        list.get(0).select = true;
                        showDownSubtitleData(list);
                        return;
                    }
                }
                // An empty or filtered-out response takes the same path as a network error.
                onFailure(null,-1,"");
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String msg) {
                // Replaces the loading view with the empty view and wires its retry button to
                // onClick, which searches again.
                mBinding.layoutDownLoadLoading.setVisibility(View.GONE);
                mBinding.layoutDownLoadEmpty.setVisibility(View.VISIBLE);
                mBinding.btnSearchAgain.setOnClickListener(SubtitleFragment.this);
            }
        });
    }



}
