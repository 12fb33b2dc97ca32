/*
 * Fetches the server's upgrade information and decides whether to show UpdateAppMsgDialog.
 * checkUpgrade runs the request through RxHelper schedulers. On success it filters the answer,
 * notifies the callback, then applies the skipped-version and once-per-day limits before showing
 * the dialog and recording today's date. Failures are ignored.
 */
package com.weltatra.xplayer.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.bean.UpgradeBean;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.utils.YLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpgradeUtil {

    private UpdateAppMsgDialog dialog;
    private UpgradeBean upgradeBean;
    private final UpdateCallback callback;

    public UpgradeUtil(UpdateCallback callback) {
        this.callback = callback;
    }

    public void checkUpgrade(Context context, int from) {
        XPlayerApiClient.getInstance().getApiService()
                .getUpgradeInfo()
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponseData<UpgradeBean>>() {

                    @Override
                    public void onSuccess(BaseResponseData<UpgradeBean> data) {
                        upgradeBean = data.data;

                        // Nothing happens, neither prompt nor callback, unless the server returns
                        // data, sets the notice flag to 1 and gives a download URL.
                        if (upgradeBean == null || upgradeBean.upgradeNoticeFlag != 1
                                || TextUtils.isEmpty(upgradeBean.upgradeUrl)) {
                            return;
                        }

                        upgradeBean.from = from;
                        // Called before the suppression checks below, so the callback hears of the
                        // update even when the dialog is then held back.
                        callback.onUpdateFound(upgradeBean);

                        YLog.debug(upgradeBean.toString());

                        String noMindVersion = SPUtils.getInstance().getString("upgradeNoMind", "");
                        // Only a non-forced check with from equal to 1 can be suppressed; here
                        // that happens when the stored skipped version equals this version.
                        if (from == 1 && upgradeBean.upgradeForceFlag == 0
                                && noMindVersion.equals(upgradeBean.version)) {
                            return;
                        }

                        // The date is stored each time the dialog is shown. For example, if a
                        // check with from 2 shows the dialog today, a later non-forced check with
                        // from 1 on the same day returns here. Forced updates always show.
                        String lastDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                        String upgradeDate = SPUtils.getInstance().getString("upgradeDate", "");
                        if (from == 1 && upgradeBean.upgradeForceFlag == 0
                                && upgradeDate.equals(lastDate)) {
                            return;
                        }
                        dialog = new UpdateAppMsgDialog(context, upgradeBean, callback);
                        dialog.show();
                        SPUtils.getInstance().put("upgradeDate", lastDate);
                    }

                    @Override
                    public void onFailure(Throwable e, int errorCode, String errorMessage) {

                    }
                });
    }
}
