/*
 * Shows the upgrade prompt for an UpgradeBean and, when the user confirms, downloads the APK and
 * hands it to the system installer. initViews sets the message and both buttons, and the force
 * flag decides what the secondary button does. The upgrade button opens a progress dialog and
 * calls downloadApk, whose DownloadUtil callbacks either update that progress dialog or close it.
 * On completion the prompt closes and installApk launches the package installer on the downloaded
 * file.
 */
package com.weltatra.xplayer.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.FileProvider;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.UpgradeBean;
import com.weltatra.xplayer.databinding.DialogUpdateBinding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.utils.DownloadUtil;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;

import java.io.File;

public class UpdateAppMsgDialog extends BaseDialog<DialogUpdateBinding> {

    private final UpgradeBean upgradeBean;
    private final UpdateCallback callback;

    public UpdateAppMsgDialog(Context context, UpgradeBean data, UpdateCallback callback) {
        super(context);
        this.upgradeBean = data;
        this.callback = callback;
    }

    /**
     * Opens the APK through a content URI from FileProvider and grants the installer read access
     * to it. The authority string must match a provider the app declares; otherwise getUriForFile
     * throws and the exception is only printed.
     */
    private void installApk(Context ctx, File file) {
        YLog.debug("installApk " + file.getPath());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the context is not guaranteed to be an Activity, and starting an
            // activity from any other context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(ctx, "com.weltatra.xplayer.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void downloadApk(String url, String version) {
        // The version is part of the file name. A second download of the same version therefore
        // finds the existing file in DownloadUtil and completes at once without fetching again.
        final String fileName = "update_8001_" + version + ".apk";
        DownloadUtil.getInstance().download(url, getContext().getCacheDir() + "/update/",
                fileName, new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onProgress(int progress) {
                        YLog.debug("progress = " + progress);
                        // DownloadUtil reports from OkHttp's background thread, so each callback
                        // posts its UI work to the dialog's root view to run on the main thread.
                        binding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog.updateMessage("下载中..." + progress + "%");
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        binding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog.dismissProgress();
                                YToast.show("download error");
                            }
                        });

                        YLog.debug("onDownLoadError  server " + (e != null ? e.getMessage() : ""));
                    }

                    @Override
                    public void onComplete(File file) {
                        binding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog.dismissProgress();
                                UpdateAppMsgDialog.this.dismiss();
                                installApk(getContext(), file);
                            }
                        });

                    }
                });
    }

    @Override
    public DialogUpdateBinding inflateBinding(LayoutInflater inflater) {
        return DialogUpdateBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        binding.tvContent.setText(String.format(
                getContext().getResources().getString(R.string.version_update_content),
                upgradeBean.version)
        );

        // A flag of 1 means a forced update: the secondary button becomes an exit button that
        // closes the prompt and calls onForceExit. Any other value leaves a "later" button that
        // only closes the prompt.
        if (upgradeBean.upgradeForceFlag == 1) {
            binding.btnLater.setText(getContext().getResources().getString(R.string.exit));
            binding.btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateAppMsgDialog.this.dismiss();
                    callback.onForceExit();
                }
            });
            DataCollectionTool.reportView("update_forced");
        } else {
            binding.btnLater.setText(getContext().getResources().getString(R.string.version_update_later));
            binding.btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateAppMsgDialog.this.dismiss();
                }
            });
            DataCollectionTool.reportView("update_unforced");
        }

        binding.btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the download starts and is closed only by
                // the error callback or the completion callback.
                ProgressDialog.showProgressWithTimeout(getContext(),"下载中...",null,false,0L);
                downloadApk(upgradeBean.upgradeUrl, upgradeBean.version);
            }
        });
    }

}
