/*
 * Shows one folder of the cloud drive named by the cloudName extra and lets the user download its
 * files. On a root screen (extra "init" true) the chosen core is asked to log in, and when
 * onLoginStateChanged reports success the root folder is listed. Subfolder screens skip login and
 * list the folder from the "folder" extra straight away. Listings and download events come back
 * through the listener interfaces this activity implements. Download callbacks are posted to the
 * UI thread before they touch the adapter, which shares fileList with the activity and holds each
 * file's downloading flag and progress, also used to allow one download at a time.
 */
package com.weltatra.xplayer.module.clouddisk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.databinding.ActivityCloudFileBinding;
import com.weltatra.xplayer.module.clouddisk.ICloudCallBackListener;
import com.weltatra.xplayer.module.clouddisk.ICloudDownListener;
import com.weltatra.xplayer.module.clouddisk.ICloudFileListener;
import com.weltatra.xplayer.module.clouddisk.base.CloudBaseCore;
import com.weltatra.xplayer.module.clouddisk.box.BoxCore;
import com.weltatra.xplayer.module.clouddisk.dropbox.DropboxCore;
import com.weltatra.xplayer.module.clouddisk.googledrive.GoogleDriveCore;
import com.weltatra.xplayer.module.clouddisk.onedrive.OneDriveCore;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.CircleProgressBar;
import com.weltatra.xplayer.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CloudActivity extends BaseActivity<ActivityCloudFileBinding> implements ICloudCallBackListener, ICloudFileListener, ICloudDownListener {

    /**
     * The chosen drive's singleton core. It stays null when cloudName matches none of the cases in
     * initCloudCore, and then the screen closes at once.
     */
    private CloudBaseCore cloudCore;

    private CloudFileAdapter fileAdapter;

    /**
     * The same list instance the adapter holds; setList refills it in place.
     */
    private final List<CloudFileBean> fileList = new ArrayList<>();

    private String cloudName = "";
    private String folderId = "";

    /**
     * True for a drive's root screen, which shows the login view and logs in. False for a
     * subfolder screen.
     */
    private boolean isInitialOpen = true;

    @Override
    public ActivityCloudFileBinding inflateBinding(LayoutInflater inflater) {
        return ActivityCloudFileBinding.inflate(inflater);
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        isInitialOpen = getIntent().getBooleanExtra("init", true);
        cloudName = getIntent().getStringExtra("cloudName");
        // Must run before the null check below, because it is what sets cloudCore.
        initCloudCore();

        if (cloudCore == null) {
            finish();
            return;
        }

        binding.includeTitle.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fileAdapter = new CloudFileAdapter(fileList, this);
        binding.rvList.setAdapter(fileAdapter);

        if (isInitialOpen) {
            binding.includeTitle.titleText.setText(cloudName);
            binding.btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login button starts the core's interactive sign-in.
                    cloudCore.authenticate(CloudActivity.this);
                }
            });
            // The core reports back through onLoginStateChanged, which lists the root folder once
            // signed in.
            cloudCore.login(this,this);
        } else {
            folderId = getIntent().getStringExtra("folder");
            String name = getIntent().getStringExtra("name");
            binding.viewLogin.setVisibility(View.GONE);
            binding.includeTitle.titleText.setText(name);

            // Subfolder screens hide the login view and list the folder from the extra at once.
            openFolder(folderId, name);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // When logged in, a logout action appears that logs out and closes the screen. The root is
        // then listed by passing an empty folder id.
        if (isLoggedIn) {
            binding.includeTitle.rightTitle.setImageResource(R.drawable.ic_disk_logout);
            binding.includeTitle.rightTitle.setVisibility(View.VISIBLE);
            binding.includeTitle.rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cloudCore.logout(CloudActivity.this);
                    finish();
                }
            });
            ProgressDialog.showProgressWithMessage(this, getResources().getString(R.string.empty));
            openFolder("", "");
        }else {
            // When not logged in, the login button is enabled again so the user can retry.
            binding.btnLogin.setEnabled(true);
        }
    }

    @Override
    public void onFileListLoaded(List<CloudFileBean> files) {
        binding.viewLogin.setVisibility(View.GONE);
        // A null or empty listing shows the empty view and leaves the current rows as they were.
        if (!ListUtils.isNotEmpty(files)) {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.viewEmpty.textView.setText(getResources().getString(R.string.no_file));
            return;
        }
        binding.viewEmpty.getRoot().setVisibility(View.GONE);
        binding.rvList.setVisibility(View.VISIBLE);
        // setList copies the files into the shared list and redraws every row.
        if (fileAdapter != null) fileAdapter.setList(files);
    }

    @Override
    public void onFolderClick(CloudFileBean file) {
        // Each folder opens in a new screen, with the folder's display path as the folder id and
        // its name as the title.
        JumpUtils.openCloud(this,cloudName,file.getPathDisplay(),file.getName());
    }

    @Override
    public void onDownloadClick(CloudFileBean file) {
        if (fileAdapter != null) {
            // A download is refused while any file row is still flagged as downloading.
            if (fileAdapter.hasDownloading()) {
                YToast.show(getResources().getString(R.string.cloud_download_one));//同一时间只能下载一个文件
            } else {
                // 开始下载
                cloudCore.startDownload(file, this);
            }
        }
    }

    @Override
    public void onCancelDownload(CloudFileBean file) {
        // A user cancel goes to the core as a download failure with reason "user".
        cloudCore.notifyDownloadFailed(file, "user");
    }

    @Override
    public void onDownloadStart(CloudFileBean file) {
        YLog.debug("downStart --> " + file.getName());
        // Download callbacks can arrive off the main thread, so adapter changes are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileAdapter != null) {
                    // Setting the flag before updateItem makes the row show the cancel icon and
                    // makes hasDownloading block further downloads.
                    file.setDownloading(true);
                    fileAdapter.updateItem(file);
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(CloudFileBean file) {
        YLog.debug("downProgress --> " + file.getName()+"  "+file.getDownProgress());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the progress bar is redrawn, through a payload, not the whole row.
                if (fileAdapter != null) fileAdapter.updateProgress(file);
            }
        });
    }

    @Override
    public void onDownloadSuccess(CloudFileBean file) {
        YLog.debug("downSuccess --> " + file.getName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YToast.show(getResources().getString(R.string.cloud_download_success));
                if (fileAdapter != null) {
                    // Clearing the flag turns the row back to the download icon and lets the next
                    // download start.
                    file.setDownloading(false);
                    fileAdapter.updateItem(file);
                }
            }
        });
    }


    @Override
    public void onDownloadFailed(CloudFileBean file,String reason) {
        YLog.debug("downFail --> " + file.getName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YToast.show(getResources().getString(R.string.cloud_download_failed));
                if (fileAdapter != null) {
                    // As on success, the flag is cleared so the row resets and another download
                    // can start.
                    file.setDownloading(false);
                    fileAdapter.updateItem(file);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code are handled. A successful result is passed to the
        // core's handleIntent with this activity as listener; any other result shows a failure
        // toast.
        if (requestCode == 10011) {
            if (resultCode == RESULT_OK) {
                cloudCore.handleIntent(data, CloudActivity.this);
            } else {
                YToast.show("login failed");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cores that support pausing log in again on every resume of the root screen.
        if (cloudCore != null && cloudCore.supportsPause() && isInitialOpen){
            cloudCore.login(this,this);
        }
    }

    // 初始化云盘
    private void initCloudCore() {
        // The names here must match the menu names in CloudListActivity; an unmatched name leaves
        // cloudCore null.
        switch (cloudName){
            case "Google Drive":
                binding.ivLogo.setImageResource(R.drawable.ic_login_google);
                cloudCore = GoogleDriveCore.getInstance();
                break;
            case "Dropbox":
                binding.ivLogo.setImageResource(R.drawable.ic_login_drop_box);
                cloudCore = DropboxCore.getInstance();
                break;
            case "Box Drive":
                binding.ivLogo.setImageResource(R.drawable.ic_login_box);
                cloudCore = BoxCore.getInstance();
                break;
            case "One Drive":
                binding.ivLogo.setImageResource(R.drawable.ic_login_one);
                cloudCore = OneDriveCore.getInstance();
                break;
        }
    }

    // 打开文件夹
    private void openFolder(String folderId, String folderName) {
        // Records the folder and asks the core to list it; the result arrives in onFileListLoaded.
        this.folderId = folderId;
        cloudCore.listFiles(folderId, this);
    }

    /**
     * RecyclerView adapter over the activity's file list. Rows with fileType 0 are folders and
     * open when tapped; every other row is a file with a download/cancel button and a round
     * progress bar.
     */
    public static class CloudFileAdapter extends RecyclerView.Adapter<CloudFileAdapter.ViewHolder>{

        private final List<CloudFileBean> files;
        private final ICloudFileListener listener;

        public CloudFileAdapter(List<CloudFileBean> files,ICloudFileListener listener){
            this.files = files;
            this.listener = listener;
        }

        /**
         * Folders are skipped, since only file rows carry a download state.
         */
        public boolean hasDownloading(){
            for (CloudFileBean file : files){
                if (file.getFileType() == 0) continue;
                if (file.isDownloading()) return true;
            }
            return false;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_file,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CloudFileBean file = files.get(position);
            holder.titleView.setText(file.getName());
            if (file.getFileType() == 0){
                holder.subTitleView.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.folder);
                holder.downView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFolderClick(file);
                    }
                });
            }else{
                holder.subTitleView.setVisibility(View.VISIBLE);
                // The subtitle joins size and duration. A sized file without a duration shows only
                // its size; one with both shows the size, four spaces, then the clock time.
                String sub = file.getSize() > 0 ? CommonUtils.formatFileSize(file.getSize()) : "";
                sub += file.getDuration() > 0 ? "    "+ DateTimeUtils.formatMillisAsClock(file.getDuration()) : "";
                holder.subTitleView.setText(sub);
                holder.iconView.setImageResource(R.drawable.ic_disk_file_video);
                holder.downView.setVisibility(View.VISIBLE);
                if (file.isDownloading()){
                    holder.progressBar.setProgress(file.getDownProgress());
                    holder.downIcon.setImageResource(R.drawable.ic_disk_cancel);
                }else {
                    holder.progressBar.setProgress(0);
                    holder.downIcon.setImageResource(R.drawable.ic_disk_down);
                }
                // Rows are recycled, so a file row clears any tap handler a folder row left on the
                // same view.
                holder.itemView.setOnClickListener(null);
                holder.downView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag is read at click time, so the same button either starts or
                        // cancels a download.
                        if (file.isDownloading()){
                            listener.onCancelDownload(file);
                        }else {
                            listener.onDownloadClick(file);
                        }
                    }
                });
            }

            // The last row hides its divider.
            if (position == getItemCount() - 1){
                holder.lineView.setVisibility(View.INVISIBLE);
            }else{
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
            // An empty payload list means a full bind. A payload, as sent by updateProgress, only
            // refreshes the progress bar of a file row.
            if (payloads.isEmpty()){
                super.onBindViewHolder(holder, position, payloads);
            }else {
                CloudFileBean file = files.get(position);
                if (file.getFileType() != 0){
                    holder.progressBar.setProgress(file.getDownProgress());
                }
            }
        }

        @Override
        public int getItemCount() {
            return files == null ? 0 : files.size();
        }


        public void setList(List<CloudFileBean> files) {
            this.files.clear();
            // Cleared and refilled in place because the activity holds the same list object.
            this.files.addAll(files);

            notifyDataSetChanged();
        }

        public void updateItem(CloudFileBean file) {
            if (file == null) return;
            for (int i=0;i<files.size();i++) {
                CloudFileBean fileBean = files.get(i);
                // Only file rows are matched, by id; TextUtils.equals also treats two null ids as
                // equal. The passed object replaces the stored one, so later binds read its flag
                // and progress.
                if (fileBean.getFileType() != 0 && TextUtils.equals(fileBean.getId(), file.getId())) {
                    files.set(i,file);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        public void updateProgress(CloudFileBean file) {
            if (file == null) return;
            for (int i=0;i<files.size();i++) {
                CloudFileBean fileBean = files.get(i);
                if (fileBean.getFileType() != 0 && TextUtils.equals(fileBean.getId(), file.getId())) {
                    files.set(i,file);
                    // The "update" payload routes to the partial bind, which only moves the
                    // progress bar.
                    notifyItemChanged(i,"update");
                    break;
                }
            }
        }

        private static class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView iconView;
            public MyTextView titleView;
            public MyTextView subTitleView;
            public View downView;
            public CircleProgressBar progressBar;
            public ImageView downIcon;
            public View lineView;

            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_icon);
                titleView = itemView.findViewById(R.id.tv_main_title);
                subTitleView = itemView.findViewById(R.id.tv_sub_title);
                downView = itemView.findViewById(R.id.view_down);
                progressBar = itemView.findViewById(R.id.pb_down_circle);
                downIcon = itemView.findViewById(R.id.iv_down);
                lineView = itemView.findViewById(R.id.view_line);
            }
        }
    }
}
