/*
 * Lets the user pick between two app languages, Chinese saved as "ch" and English saved as an
 * empty code, under the current_language preference key that other screens read. On start it marks
 * the saved choice. A click saves the new code, posts a LanguageChange event on EventBus, applies
 * the locale through LanguageUtils and closes.
 */
package com.weltatra.xplayer.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.LanguageChange;
import com.weltatra.xplayer.databinding.ActivityLanguageBinding;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends BaseActivity<ActivityLanguageBinding> {

    /**
     * Holds "ch" or the empty code; any saved value other than empty shows the Chinese mark.
     */
    private String selectedLanguage = "";
    /**
     * The same key H5Activity reads when re-applying the language.
     */
    private final String languageKey = "current_language";

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleBack.setOnClickListener(this::onBackClicked);
        binding.titleBar.titleText.setText(getString(R.string.language));

        // 加载保存的语言
        loadLanguageState();

        // 设置点击监听器
        binding.chineseItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = "ch";
                saveLanguageAndFinish();
            }
        });

        binding.englishItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = "";
                saveLanguageAndFinish();
            }
        });
    }

    /**
     * Marks the chosen item, then saves, notifies, applies and closes in that order.
     */
    private void saveLanguageAndFinish() {
        binding.englishSelectedIcon.setVisibility(selectedLanguage.equals("") ? View.VISIBLE : View.GONE);
        binding.chineseSelectedIcon.setVisibility(selectedLanguage.equals("") ? View.GONE : View.VISIBLE);
        // Saved before the event is posted, so receivers that read the preference see the new
        // value.
        SPUtils.getInstance().put(languageKey,selectedLanguage);
        // HomeActivity marks the change and recreates itself when it is shown again.
        EventBus.getDefault().post(new LanguageChange());
        applyLocale(selectedLanguage);
        finish();
    }

    private void loadLanguageState() {
        String language = SPUtils.getInstance().getString(languageKey);
        // A missing or null value is turned into the empty code so the equals calls below never
        // see null.
        if(TextUtils.isEmpty(language))language = "";
        selectedLanguage = language;

        // 设置选中标记
        binding.englishSelectedIcon.setVisibility(selectedLanguage.equals("") ? View.VISIBLE : View.GONE);
        binding.chineseSelectedIcon.setVisibility(selectedLanguage.equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public ActivityLanguageBinding inflateBinding(LayoutInflater inflater) {
        return ActivityLanguageBinding.inflate(inflater);
    }

    // 应用所选语言
    public void applyLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        LanguageUtils.applyLanguage(locale);
    }

}
