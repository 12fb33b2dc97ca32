/*
 * Home screen activity for this build; it only forwards initView to HomeActivity.
 */
package com.weltatra.xplayer;

import android.os.Bundle;

import com.weltatra.xplayer.module.home.HomeActivity;

public class HomeChannelActivity extends HomeActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }
}
