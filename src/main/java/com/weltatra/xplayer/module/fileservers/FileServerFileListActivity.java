/*
 * Shows one folder of a remote file server and lets the user download video files from it.
 * initView picks a manager singleton from the "FileServerName" extra, attaches a FileAdapter over
 * the shared fileList and asks the manager for the "FolderId" folder. The manager answers through
 * callback, whose handlers mark rows as downloading, refresh progress, or report success or
 * failure. Folder rows open this screen again for the subfolder, and file rows start or cancel a
 * download, with at most one download at a time.
 */
package com.weltatra.xplayer.module.fileservers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.databinding.ActivityFileServerFileListBinding;
import com.weltatra.xplayer.module.fileservers.ftp.FtpUtil;
import com.weltatra.xplayer.module.fileservers.nfs.NfsUtil;
import com.weltatra.xplayer.module.fileservers.sftp.SftpUtil;
import com.weltatra.xplayer.module.fileservers.smb.SmbUtils;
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

public class FileServerFileListActivity extends BaseActivity<ActivityFileServerFileListBinding> {
    /**
     * The adapter holds this same list object, and setList refills it in place, so the activity
     * and the adapter see the same entries.
     */
    private final List fileList = new ArrayList<>();
    private FileAdapter adapter;
    private String fileServerName = "";
    private String folderId = "";
    private String folderName = "";

    private BaseFileServerManager fileServerManager;

    /**
     * Receives results from the manager. Every handler except onFilesLoaded switches to the UI
     * thread with runOnUiThread before touching views.
     */
    public IFileServerCallback callback = new IFileServerCallback() {
        @Override
        public void onFilesLoaded(List<FileServerFileBean> fileList) {
            // An empty result shows the empty view with the no-file text and leaves the adapter's
            // current rows unchanged.
            if (!ListUtils.isNotEmpty(fileList)) {
                binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
                binding.viewEmpty.textView.setText(getResources().getString(R.string.no_file));
                return;
            }
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
            binding.rvList.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setList(fileList);
            }
        }

        @Override
        public void onFileOpened(FileServerFileBean item, String downloadPath) {
            YLog.debug("downStart --> " + item.getName());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        item.setDownloading(true);
                        adapter.updateItem(item);
                    }
                }
            });
        }

        @Override
        public void onItemClick(FileServerFileBean item) {
            YLog.debug("downProgress --> " + item.getName() + "  " + item.getDownProgress());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.updateItemProgress(item);
                    }
                }
            });
        }

        @Override
        public void onItemLongClick(FileServerFileBean item) {
            YLog.debug("downSuccess --> " + item.getName());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YToast.show(getResources().getString(R.string.cloud_download_success));
                    if (adapter != null) {
                        item.setDownloading(false);
                        adapter.updateItem(item);
                    }
                }
            });
        }

        @Override
        public void onItemDelete(FileServerFileBean item) {
            YLog.debug("downFail --> " + item.getName());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YToast.show(getResources().getString(R.string.cloud_download_failed));
                    if (adapter != null) {
                        item.setDownloading(false);
                        adapter.updateItem(item);
                    }
                }
            });
        }
    };

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fileServerName = getIntent().getStringExtra("FileServerName");
        folderId = getIntent().getStringExtra("FolderId");
        folderName = getIntent().getStringExtra("FolderName");
        // Any value not listed here finishes the activity before any view is set up.
        switch (fileServerName) {
            case "smb":
                fileServerManager = SmbUtils.getInstance();
                break;
            case "nfs":
                fileServerManager = NfsUtil.getInstance();
                break;
            case "ftp":
                fileServerManager = FtpUtil.getInstance();
                break;
            case "sftp":
                fileServerManager = SftpUtil.getInstance();
                break;
            case "plex":
                break;
            default:
                finish();
                return;
        }
        binding.includeTitle.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.includeTitle.titleText.setText(TextUtils.isEmpty(folderName) ? fileServerName : folderName);
        adapter = new FileAdapter(fileList);
        binding.rvList.setAdapter(adapter);
        // The adapter is attached before this request, so onFilesLoaded has an adapter to fill.
        fileServerManager.getFileList(folderId, callback);

        attachScrollListener(binding.includeTitle.titleBarLayout, binding.rvList);
    }

    public void cancelDownload(FileServerFileBean item) {
        fileServerManager.cancelDownloadFile(item);
    }

    /**
     * While any file row is downloading, this refuses with a toast and starts nothing.
     */
    public void startDownload(FileServerFileBean item) {
        if (adapter != null) {
            if (adapter.hasActiveDownload()) {
                YToast.show(getResources().getString(R.string.cloud_download_one));
                return;
            }
            fileServerManager.downloadFile(item, callback);
        }
    }

    @Override
    public ActivityFileServerFileListBinding inflateBinding(LayoutInflater inflater) {
        return ActivityFileServerFileListBinding.inflate(inflater);
    }

    public class FileAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List items;

        public FileAdapter(List items) {
            this.items = items;
        }

        /**
         * Skips folder rows (file type 0). Any file row with its downloading flag set counts as an
         * active download.
         */
        public boolean hasActiveDownload() {
            for (Object obj : this.items) {
                FileServerFileBean item = (FileServerFileBean) obj;
                if (item.getFileType() != 0 && item.isDownloading()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View.OnClickListener onClickListener;
            FileServerFileBean item = (FileServerFileBean) this.items.get(position);
            holder.divider.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getName());
            // File type 0 marks a folder. It gets no subtitle and no download control, and tapping
            // the whole row opens it.
            if (item.getFileType() == 0) {
                holder.subtitleView.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.folder);
                holder.downloadView.setVisibility(View.GONE);
                onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openItem(item);
                    }
                };
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                String subtitle = "";
                // Size and duration are joined by four spaces. With size 0 the subtitle begins
                // with those spaces, and with neither value it is empty.
                if (item.getSize() > 0) {
                    subtitle = CommonUtils.formatFileSize(item.getSize());
                }
                if (item.getDuration() > 0) {
                    subtitle = new StringBuilder().append(subtitle).append("    ").append(DateTimeUtils.formatMillisAsClock(item.getDuration())).toString();
                }
                holder.subtitleView.setText(subtitle);
                holder.icon.setImageResource(R.drawable.ic_disk_file_video);
                holder.downloadView.setVisibility(View.VISIBLE);
                if (item.isDownloading()) {
                    holder.progressBar.setProgress(item.getDownProgress());
                    holder.downloadIcon.setImageResource(R.drawable.ic_disk_cancel);
                } else {
                    holder.progressBar.setProgress(0);
                    holder.downloadIcon.setImageResource(R.drawable.ic_disk_down);
                }
                // Holders are recycled, so the row listener is cleared here. Otherwise a holder
                // that last showed a folder would still open that folder when tapped.
                onClickListener = null;
                holder.downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isDownloading()) {
                            cancelDownload(item);
                        } else {
                            // refused is read before startDownload, because startDownload returns
                            // nothing and only shows a toast when it refuses. After a refusal the
                            // row stays as it is.
                            boolean refused = hasActiveDownload();
                            startDownload(item);
                            if (refused) {
                                return;
                            }
                        }
                        // Flips the flag locally so the icon changes at once, before the manager
                        // reports back. A cancel clears it and a started download sets it.
                        item.setDownloading(!item.isDownloading());
                        notifyItemChanged(position);
                    }
                });
            }
            holder.itemView.setOnClickListener(onClickListener);
            if (holder.getAdapterPosition() == this.items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
            // With no payload the base method falls back to the full two-argument bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            FileServerFileBean item = (FileServerFileBean) items.get(position);
            // In this code a payload comes only from updateItemProgress, so only the progress bar
            // is refreshed.
            if (item.getFileType() != 0) {
                holder.progressBar.setProgress(item.getDownProgress());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_file, parent, false));
        }

        /**
         * Finds the first file row with the same id, puts the given object in its place and
         * redraws the whole row. Folders never match, and an unknown id changes nothing.
         */
        public void updateItem(FileServerFileBean item) {
            if (item == null) {
                return;
            }
            for (int i = 0; i < this.items.size(); i++) {
                if (((FileServerFileBean) this.items.get(i)).getFileType() != 0 && TextUtils.equals(((FileServerFileBean) this.items.get(i)).getId(), item.getId())) {
                    items.set(i, item);
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        /**
         * Uses the same lookup as updateItem, but notifies with a payload so each progress tick
         * redraws only the progress bar.
         */
        public void updateItemProgress(FileServerFileBean item) {
            if (item == null) {
                return;
            }
            for (int i = 0; i < this.items.size(); i++) {
                if (((FileServerFileBean) this.items.get(i)).getFileType() != 0 && TextUtils.equals(((FileServerFileBean) this.items.get(i)).getId(), item.getId())) {
                    items.set(i, item);
                    notifyItemChanged(i, "update");
                    return;
                }
            }
        }

        @Override
        public int getItemCount() {
            List list = this.items;
            return list == null ? 0 : list.size();
        }

        /**
         * Refills the existing list instead of replacing it, so it stays shared with the
         * activity's fileList.
         */
        public void setList(List items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void openItem(FileServerFileBean item) {
        JumpUtils.openFileServerFolder(this, fileServerName, item.getId(), item.getName());
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public MyTextView titleView, subtitleView;
        public View divider;
        public View downloadView;
        public CircleProgressBar progressBar;
        public ImageView downloadIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.titleView = itemView.findViewById(R.id.tv_main_title);
            this.subtitleView = itemView.findViewById(R.id.tv_sub_title);
            this.downloadView = itemView.findViewById(R.id.view_down);
            this.progressBar = itemView.findViewById(R.id.pb_down_circle);
            this.downloadIcon = itemView.findViewById(R.id.iv_down);
            this.divider = itemView.findViewById(R.id.view_line);
        }
    }

    @Override
    public void onBackPressed() {
        // The manager is disconnected only when this screen was opened without a folder id.
        if (TextUtils.isEmpty(folderId)) {
            fileServerManager.disconnect();
        }
        super.onBackPressed();
    }

}
