/*
 * Shows one protocol's saved file servers (smb, ftp, nfs or sftp, from the "fileType" argument)
 * and a form for a new one, connects to the chosen server, and on success opens its file listing
 * and saves the entry. A row tap or the link button copies the target into serverName, port,
 * sharedFolders, userName and userPassword, sets connecting and calls connectToServer.
 * connectToServer branches on fileType to the ftp client, SftpUtil, SmbUtils or NfsUtil. Success
 * paths call saveServerBean and JumpUtils; failures go to showErrorDialog, whose confirm can rerun
 * connectToServer. The connecting flag blocks a second attempt until a success path, onFinish or
 * the error dialog clears it.
 */
package com.weltatra.xplayer.module.fileservers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misara.library.easyFTP;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.FileServerBean;
import com.weltatra.xplayer.databinding.FragmentFileServerBinding;
import com.weltatra.xplayer.module.fileservers.ftp.FtpUtil;
import com.weltatra.xplayer.module.fileservers.nfs.NfsUtil;
import com.weltatra.xplayer.module.fileservers.sftp.SftpUtil;
import com.weltatra.xplayer.module.fileservers.smb.SmbUtils;
import com.weltatra.xplayer.utils.FileServerManager;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;

import java.io.IOException;
import java.util.List;

import org.litepal.LitePal;

public class FileServerFragment extends BaseFragment<FragmentFileServerBinding> {

    private String fileType = "";
    private ServersAdapter adapter;
    /**
     * Saved servers of this fileType, loaded in onResume; it is still null when onInit builds the
     * adapter, which gets the loaded list through setList.
     */
    private List serverList;
    /**
     * Taken from FileServerManager in the ftp branch; checkFtpLogin and disconnectFtp use it
     * afterwards.
     */
    private easyFTP client;
    /**
     * Target of the current attempt, filled by a row tap or the link button before connectToServer
     * and read by every branch and by saveServerBean.
     */
    private String serverName;
    private int port;
    /**
     * For smb this holds the share folder; for other types the link button also parses the same
     * edit box as the port number.
     */
    private String sharedFolders;
    private String userName;
    private String userPassword;

    /**
     * Set before each attempt and checked by both click handlers, so taps made while connecting do
     * nothing.
     */
    private boolean connecting = false;

    private FileServerBean serverBean;
    /**
     * Static, so it is shared by every fragment instance; while it is true, onFinish leaves
     * connecting set so that the sftp listener can clear it when its answer arrives.
     */
    static boolean sftpConnecting;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Enables the link button after each edit. For nfs only the server name and the mount path
        // (userNameEdit) count, since the other two boxes are hidden; other types need all four
        // boxes non-empty.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String serverUrl = mBinding.serverUrlEdit.getText().toString();
            String password = mBinding.userPasswordEdit.getText().toString();
            String userName = mBinding.userNameEdit.getText().toString();
            String serverName = mBinding.serverNameEdit.getText().toString();
            if ("nfs".equals(fileType)) {
                if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(userName)) {
                    mBinding.linkButton.setEnabled(true);
                } else {
                    mBinding.linkButton.setEnabled(false);
                }
            } else {
                if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(serverUrl) && !TextUtils.isEmpty(password)) {
                    mBinding.linkButton.setEnabled(true);
                } else {
                    mBinding.linkButton.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public FragmentFileServerBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return FragmentFileServerBinding.inflate(inflater);
    }

    @Override
    public void onInit() {
        // Read here once, so the argument must already be set by setFileTypeArgument; every later
        // branch depends on this value.
        fileType = getArguments().getString("fileType");
        adapter = new ServersAdapter(serverList, getContext());
        mBinding.serverList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ServersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, FileServerBean fileServerBean, View view) {
                if (connecting) {
                    return;
                }
                serverBean = fileServerBean;
                serverName = serverBean.getServerName();
                // A stored port of 0 becomes 21; a stored 2121 is used as is.
                port = serverBean.getServerPort() == 0 ? 21 : serverBean.getServerPort();
                sharedFolders = serverBean.getSharedFolders();
                userName = serverBean.getUserName();
                userPassword = serverBean.getUserPassword();
                connecting = true;
                connectToServer();
            }
        });
        mBinding.linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connecting) {
                    return;
                }
                serverName = mBinding.serverNameEdit.getText().toString().trim();
                // For non-smb types this same box holds the port: empty gives 21 and "22" gives
                // 22; smb leaves port unchanged because its url carries no port.
                sharedFolders = mBinding.serverUrlEdit.getText().toString().trim();
                if ("smb".equals(fileType)) {
                    //do nothing
                } else {
                    if (TextUtils.isEmpty(sharedFolders)) {
                        port = 21;
                    } else {
                        port = Integer.parseInt(sharedFolders);
                    }
                }
                userName = mBinding.userNameEdit.getText().toString().trim();
                userPassword = mBinding.userPasswordEdit.getText().toString().trim();
                connecting = true;
                // Only nfs and smb are checked here; ftp and sftp rely on the text watcher having
                // enabled the button. connecting is reset so a corrected form can be sent.
                if (("nfs".equals(fileType) || "smb".equals(fileType)) && (TextUtils.isEmpty(serverName) || TextUtils.isEmpty(userName))) {
                    YToast.showError(getString(R.string.server_not_null));
                    connecting = false;
                    return;
                }
                connectToServer();
            }
        });
        mBinding.deleteServerListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to delete when the list is empty, so no dialog is shown.
                if (serverList.size() <= 0) {
                    return;
                }
                new AlertDialog(getActivity())
                        .setDialogTitle(getString(R.string.clear_history))
                        .setMessage(getString(R.string.do_you_want_to_delete_history))
                        .setCancelOnTouchOutside(true)
                        .setConfirmText(getString(R.string.btn_ok))
                        .setCancelText(getString(R.string.btn_cancel))
                        .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // Each row is deleted from the database before the in-memory list
                                // is cleared, so onResume does not bring the rows back.
                                for (int i = 0; i < serverList.size(); i++) {
                                    FileServerBean bean = (FileServerBean) serverList.get(i);
                                    bean.delete();
                                }
                                serverList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            }
        });
        // smb turns the url box into a text field for the share folder; nfs hides the url and
        // password boxes and uses the user name box for the mount path; ftp and sftp keep the
        // inflated layout.
        switch (fileType){
            case "smb": {
                mBinding.serverUrlEdit.setHint(getString(R.string.shared_folders));
                mBinding.serverUrlEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            }
            case "nfs": {
                mBinding.serverUrlEdit.setVisibility(View.GONE);
                mBinding.userPasswordEdit.setVisibility(View.GONE);
                mBinding.userNameEdit.setHint(getString(R.string.enter_mount_path));
                break;
            }
        }
        // The watcher reacts only to edits, so the button keeps its layout state until the first
        // change in any of the four boxes.
        mBinding.serverUrlEdit.addTextChangedListener(textWatcher);
        mBinding.userPasswordEdit.addTextChangedListener(textWatcher);
        mBinding.userNameEdit.addTextChangedListener(textWatcher);
        mBinding.serverNameEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        YLog.info("----onResume---onResume-------->------------" + fileType);
        if (!TextUtils.isEmpty(fileType)) {
            // Reloaded on every resume, so a server saved during the last attempt shows up on
            // return from its listing; an empty fileType keeps the previous list.
            serverList = LitePal.where("serverStyle=?", fileType).find(FileServerBean.class);
        }
        adapter.setList(serverList);
        adapter.notifyDataSetChanged();
    }

    private void connectToServer() {
        // smb uses the progress call with a timeout flag of false; every other type uses the plain
        // one.
        if ("smb".equals(fileType)) {
            ProgressDialog.showProgressWithTimeoutFlag(getActivity(), false);
        } else {
            ProgressDialog.showProgress(getActivity());
        }
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public void onFinish() {
                // While an sftp connect is pending, connecting stays set; the sftp listener clears
                // sftpConnecting and then calls onFinish itself.
                if (sftpConnecting) {
                    return;
                }
                connecting = false;
            }

            @Override
            public Boolean call() {
                // ftp does all its work inside call(). sftp and smb only start their managers,
                // report through listeners and return true at once. nfs returns its connect result
                // for onSuccess.
                if ("ftp".equals(fileType)) {
                    client = FileServerManager.getInstance().getFtpClient();
                    try {
                        client.getClient().connect(serverName, port);
                        // A login IOException comes back wrapped in a RuntimeException and lands
                        // in the catch below, which shows the retryable connect error; a rejected
                        // login is handled inside checkFtpLogin.
                        checkFtpLogin();
                        FtpUtil.getInstance().setLoginInfo(serverName, port, userName, userPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog(true);
                    } finally {
                        // Runs whether the ftp steps succeed or throw, so the progress is
                        // dismissed when this branch ends.
                        ProgressDialog.dismissProgress();
                    }
                } else if ("sftp".equals(fileType)) {
                    // Set before connect, so the onFinish of this call keeps connecting true until
                    // one of the listener callbacks runs.
                    sftpConnecting = true;
                    SftpUtil.getInstance().connect(userName, userPassword, serverName, port, new SftpUtil.OnConnectListener() {
                        @Override
                        public void onConnectFail() {
                            Log.i(TAG, "onConnectFail");
                            sftpConnecting = false;
                            ProgressDialog.dismissProgress();
                            showErrorDialog(true);
                            connecting = false;
                            onFinish();
                        }

                        @Override
                        public void onConnectSuccess() {
                            sftpConnecting = false;
                            JumpUtils.openFileServerFiles(getActivity(), "sftp");
                            saveServerBean();
                            connecting = false;
                            onFinish();
                            ProgressDialog.dismissProgress();
                        }
                    });
                } else if ("smb".equals(fileType)) {
                    String smbUrl;
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                        smbUrl = String.format("smb://%s@%s/%s/", escapeUserInfo(userName) + ":" + escapeUserInfo(userPassword), serverName, sharedFolders);
                    } else {
                        smbUrl = String.format("smb://%s/%s/", serverName, sharedFolders);
                    }
                    // The smb fail callback does not reset connecting itself; it is cleared when
                    // the error dialog is dismissed or cancelled.
                    SmbUtils.getInstance().connectSMB(smbUrl, new SmbUtils.OnSmbConnectListener() {
                        @Override
                        public void onConnectFail() {
                            ProgressDialog.dismissProgress();
                            showErrorDialog(true);
                        }

                        @Override
                        public void onConnectSuccess() {
                            ProgressDialog.dismissProgress();
                            JumpUtils.openFileServerFiles(getActivity(), "smb");
                            saveServerBean();
                            connecting = false;
                        }
                    });
                } else if ("nfs".equals(fileType)) {
                    // The result reaches onSuccess: true opens the listing and saves the entry,
                    // false shows the connect error.
                    return NfsUtil.getInstance().connect(serverName, userName);
                }
                return true;
            }


            @Override
            public void onSuccess(Boolean aBoolean) {
                // Only nfs uses the result; the other types finish their flows in call() or in
                // their listeners.
                if ("nfs".equals(fileType)) {
                    ProgressDialog.dismissProgress();
                    if (aBoolean) {
                        JumpUtils.openFileServerFiles(getActivity(), fileType);
                        saveServerBean();
                    } else {
                        showErrorDialog(true);
                    }
                }
            }
        });
    }

    private void checkFtpLogin() {
        if ("ftp".equals(fileType)) {
            try {
                // On success the entry is saved and the listing opened; a rejected login
                // disconnects and shows the login error, whose confirm does not retry.
                if (client.getClient().login(userName, userPassword)) {
                    connecting = false;
                    saveServerBean();
                    JumpUtils.openFileServerFiles(getActivity(), "ftp");
                } else {
                    disconnectFtp();
                    showErrorDialog(false);
                }
            } catch (IOException e) {
                disconnectFtp();
                // Rethrown so the catch in connectToServer shows the connect error.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Escapes only the characters that end or split the user info of an smb url. Other
     * characters, non-ASCII ones included, stay as typed, because jcifs unescapes each %XX as a
     * single ASCII byte.
     */
    private static String escapeUserInfo(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Each listed character becomes %XX in upper-case hex, e.g. '#' gives %23 and '%'
            // gives %25; escaping '%' keeps a typed sequence from being read as an escape.
            if ("%@/:?#".indexOf(c) >= 0) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void disconnectFtp() {
        try {
            // Disconnects only when connected; an IOException is logged and dropped, so the error
            // dialog still follows.
            if (client.getClient().isConnected()) {
                client.getClient().disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveServerBean() {
        // Entries are matched by server name and type: if any match, the first matching row is
        // updated by its id with the current fields; otherwise a new row is saved.
        List<FileServerBean> serverBeans = LitePal.where("serverName=? And serverStyle=?", serverName, fileType).find(FileServerBean.class);
        if (serverBeans.size() > 0) {
            FileServerBean bean = new FileServerBean();
            bean.setServerName(serverName);
            bean.setServerPort(port);
            bean.setSharedFolders(sharedFolders);
            bean.setUserName(userName);
            bean.setUserPassword(userPassword);
            bean.setServerStyle(fileType);
            bean.update(serverBeans.get(0).getId());
        } else {
            FileServerBean bean = new FileServerBean();
            bean.setServerName(serverName);
            bean.setServerPort(port);
            bean.setSharedFolders(sharedFolders);
            bean.setUserName(userName);
            bean.setUserPassword(userPassword);
            bean.setServerStyle(fileType);
            bean.save();
        }
    }

    /**
     * Must run before the fragment is added, since onInit reads the "fileType" key from these
     * arguments.
     */
    public static void setFileTypeArgument(FileServerFragment fragment, String type) {
        Bundle argument = new Bundle();
        argument.putString("fileType", type);
        fragment.setArguments(argument);
    }

    /**
     * True while an error dialog is up, so a further failure report does not open a second dialog.
     */
    boolean dialogShowing = false;

    private void showErrorDialog(boolean isConnect) {
        if (dialogShowing) return;

        // isConnect picks the connect-failure text; false picks the login-error text.
        String errorTips = getString(isConnect ? R.string.server_not_connect : R.string.server_login_error);

        Rx2Util.subscribeMainObserveComputation(new SingleCall<Object>() {
            @Override
            public Object call() {
                // One-element array so the inner listeners can write to it; it tells onDismiss
                // that confirm has started a retry.
                final boolean[] retrying = {false};
                Dialog fileServerErrorDialog = new AlertDialog(getContext()).setCancelOnTouchOutside(true).setCenterContent(true).setMessage(errorTips).setConfirmText(getString(R.string.btn_ok)).setCancelText(getString(R.string.btn_cancel)).setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Only connect errors retry; confirming a login error just closes the
                        // dialog, and onDismiss then clears connecting.
                        if (isConnect) {
                            retrying[0] = true;
                            connecting = true;
                            connectToServer();
                        }
                    }

                    @Override
                    public void onCancel() {
                        connecting = false;
                    }
                });
                fileServerErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal releases both flags, so the user can start a new attempt,
                        // unless a retry is running.
                        dialogShowing = false;
                        if (!retrying[0]) {
                            connecting = false;
                        }
                    }
                });
                // Set before show; the dismiss listener clears it again.
                dialogShowing = true;

                fileServerErrorDialog.show();
                return null;
            }
        });
    }


}
