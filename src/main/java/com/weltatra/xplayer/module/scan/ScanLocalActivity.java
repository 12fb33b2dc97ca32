/*
 * Scans the device for videos while a spinning icon and a live counter show progress. Once the
 * scan succeeds, the user can confirm, and the results are then written to the LitePal database.
 * The `call` method runs `VideoFetcher` and posts each count change to the UI thread. `onSuccess`
 * shows the total and reveals the complete button, and `onFinish` stops the spinner. Pressing
 * complete inserts new videos or updates known ones, then closes the screen.
 */
package com.weltatra.xplayer.module.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.PlaylistBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.ActivityScanLocalBinding;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.VideoFetcher;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.LoadingPopupWindow;

import org.litepal.LitePal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ScanLocalActivity extends BaseActivity<ActivityScanLocalBinding> {

    @Override
    public ActivityScanLocalBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityScanLocalBinding.inflate(layoutInflater);
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(R.string.scan_local_files);
        findViewById(R.id.title_back).setOnClickListener(v ->
                onBackClick(v)
        );
        // 创建旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(1000); // 动画持续时间 1000 毫秒
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 线性插值器（匀速）

        // The animation turns 0 to 360 degrees about the view's centre every 1000 ms, repeats
        // forever and runs at a linear rate. It keeps spinning until `onFinish` clears it.
        binding.ivScan.startAnimation(rotateAnimation);


        Rx2Util.subscribeIoObserveMain(new SingleCall<List<VideoBean>>() {
            @Override
            public List<VideoBean> call() {
                return VideoFetcher.fetchVideos(ScanLocalActivity.this, new ItemChangeListener() {
                    @Override
                    public void onCountChanged(int count) {
                        // The listener can fire off the main thread, so the text update is wrapped
                        // in `runOnUiThread`. Adding an empty string turns the int into text.
                        runOnUiThread(() -> binding.tvCount.setText(count+""));

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Any scan error shows a toast and closes the screen, so nothing is saved.
                YToast.show("没搜到");
                ScanLocalActivity.this.finish();
            }

            @Override
            public void onSuccess(List<VideoBean> videos) {
                // The final list size replaces the last live count, so the shown number matches
                // exactly what will be saved.
                binding.tvCount.setText(MessageFormat.format("{0}", videos.size()));
                binding.ivScan.setImageResource(R.drawable.scanned);
                binding.tvDescribe.setText(Html.fromHtml(getString(R.string.scan_total_left) + "<font color='#5468FF'>" + videos.size() + "</font>" + getString(R.string.scan_total_right)));
                binding.rtvComplete.setVisibility(View.VISIBLE);
                binding.rtvComplete.setOnClickListener(v -> {
                    LoadingPopupWindow loadingPopupWindow = new LoadingPopupWindow(ScanLocalActivity.this);
                    loadingPopupWindow.showPopup();
                    // Every newly inserted video is attached to the first folder row and the first
                    // playlist row in the database. All of them share this single playlist list
                    // object.
                    FolderBean folderBean = LitePal.findFirst(FolderBean.class);
                    PlaylistBean playlistBean = LitePal.findFirst(PlaylistBean.class);
                    List<PlaylistBean> playlistBeans = new ArrayList<>();
                    playlistBeans.add(playlistBean);
                    // The save loop runs on the main thread after 400 ms, which gives the loading
                    // popup time to appear before the database work begins.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (VideoBean videoBean : videos) {
                                // Videos are matched by file path. A path with no stored row is
                                // inserted with the current time as its add time.
                                VideoBean stored = VideoBean.findByPath(videoBean.getPath());
                                if (stored == null) {
                                    videoBean.setAddTime(System.currentTimeMillis());
                                    videoBean.setFolderBean(folderBean);
                                    videoBean.setPlaylistBeanList(playlistBeans);
                                    videoBean.save();
                                } else {
                                    // A path that is already stored has its existing row, found by
                                    // id, written with the freshly scanned values. This means a
                                    // rescan never inserts a second row for the same path.
                                    videoBean.update(stored.getId());
                                }
                            }
                            loadingPopupWindow.dismiss();
                            ScanLocalActivity.this.finish();
                        }
                    }, 400);
                });
            }

            @Override
            public void onFinish() {
                binding.ivScan.clearAnimation();
            }
        });

    }

    private void onBackClick(View v) {
        finish();
    }


    /**
     * Passed to `VideoFetcher`, which reports the running number of videos found during a scan.
     */
    public interface ItemChangeListener {
        void onCountChanged(int currentCount);
    }
}
