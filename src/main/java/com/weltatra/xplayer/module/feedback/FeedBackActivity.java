/*
 * Collects a feedback message and an optional link and posts them as one form map. Two text
 * watchers keep content and url in step with their inputs and refresh a length counter under each,
 * so the submit handler reads the fields, not the views. Submit rejects a message under six
 * trimmed characters; otherwise it sends the map and, on success, clears both inputs, which
 * through the watchers resets both fields.
 */
package com.weltatra.xplayer.module.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.databinding.ActivityFeedbackBinding;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.net.life.RxLife;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity<ActivityFeedbackBinding> {

    /**
     * Latest text of the problem input, kept current by its watcher.
     */
    private String content = "";
    /**
     * Latest text of the link input; empty means no link is sent and feedbackType is "1".
     */
    private String url = "";

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleText.setText(getString(R.string.feedback));
        binding.titleBar.titleBack.setOnClickListener(v -> finish());
        binding.titleBar.rightTitle.setImageResource(R.drawable.feed_back_right_title_icon);
        binding.titleBar.rightTitle.setVisibility(View.VISIBLE);
        binding.titleBar.rightTitle.setOnClickListener(v -> JumpUtils.openFeedbackHistory(this));
        binding.problemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for the programmatic setText calls below, so content always matches
                // the input.
                content = s.toString();
                binding.problemLengthTv.setText(String.format(getString(R.string.feed_back_input_length, content.length())));
            }
        });
        binding.urlEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                url = s.toString();
                binding.urlLengthTv.setText(String.format(getString(R.string.feed_back_input_length, url.length())));
            }
        });
        binding.submitTv.setOnClickListener(v -> {
            // Checked on trimmed text: "  abc  " trims to "abc", 3 characters, and is rejected,
            // while "abcdef" passes.
            if (content.trim().length() < 6) {
                // Writing back the trimmed text fires the watcher, so content becomes trimmed too,
                // with the cursor placed at its end.
                binding.problemEt.setText(content.trim());
                binding.problemEt.setSelection(content.trim().length());
                YToast.showError(getString(R.string.feed_back_input_problem_hint));
            } else {
                Map<String, String> map = new HashMap<>();
                // With an empty link the url key is left out of the map entirely.
                if (!TextUtils.isEmpty(url)) {
                    map.put("url", url);
                }
                map.put("content", content);
                // "2" when a url is attached, "1" otherwise
                map.put("feedbackType", TextUtils.isEmpty(url) ? "1" : "2");
                map.put("version", "1.3.1");
                map.put("equipmentNum", DeviceUtil.getDeviceId());
                // Composed with RxHelper.applySchedulers and bound to this activity via
                // RxLife.bindLifecycle; BaseObserver reports through onFailure or onSuccess.
                XPlayerApiClient.getInstance().getApiService().submitFeedback(map)
                        .compose(RxHelper.applySchedulers()).as(RxLife.bindLifecycle(this))
                        .subscribe(new BaseObserver<BaseResponseData<Object>>() {
                            @Override
                            public void onFailure(Throwable e, int code, String msg) {
                                YLog.error("create userinfo onFailure  " + msg);
                                // On failure both inputs keep their text, so the user can
                                // resubmit.
                                YToast.showError(msg);
                            }
                            @Override
                            public void onSuccess(BaseResponseData<Object> data) {
                                YToast.showSuccess(getString(R.string.feed_success));
                                // Clearing the inputs fires both watchers, resetting content and
                                // url to empty and both counters to zero.
                                binding.problemEt.setText("");
                                binding.urlEt.setText("");
                            }
                        });
            }
        });
    }

    @Override
    public ActivityFeedbackBinding inflateBinding(LayoutInflater inflater) {
        return ActivityFeedbackBinding.inflate(inflater);
    }
}
