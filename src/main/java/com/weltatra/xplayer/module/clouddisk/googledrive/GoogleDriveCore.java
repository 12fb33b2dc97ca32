/*
 * Connects the player's cloud-disk module to Google Drive: it signs the user in, keeps one Drive
 * client built from the signed-in account, lists folders and playable files, and downloads a file
 * into a resumable temp file. The client is built on sign-in, or rebuilt lazily from the email
 * stored under "google_credential"; listing, login and download first call ensureDriveService and
 * report failure when no client results. Listing with an empty parent id loads every folder into
 * cachedFiles on a background thread. Later calls with a folder id read that folder's child
 * folders from the cache and fetch its files from Drive. Results and login state go back through
 * the ICloudCallBackListener passed in.
 */
package com.weltatra.xplayer.module.clouddisk.googledrive;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.module.clouddisk.ICloudCallBackListener;
import com.weltatra.xplayer.module.clouddisk.ICloudDownListener;
import com.weltatra.xplayer.module.clouddisk.base.CloudBaseCore;
import com.weltatra.xplayer.module.clouddisk.base.CloudSettings;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("all")
public class GoogleDriveCore extends CloudBaseCore {
    /**
     * Every non-trashed Drive folder, as CloudFileBean with parent set, filled by fetchFolderTree
     * on an Rx computation thread and read by listChildren; the copy-on-write list lets readers
     * iterate a snapshot while it is being refilled.
     */
    private final List cachedFiles;
    /**
     * Null until a sign-in or restoreCredential succeeds, and set back to null by logout;
     * startDownload, listFiles and login treat null as not signed in.
     */
    private Drive driveService;
    /** The listener of the last login call; a stood-in sign-in reports to it. */
    private ICloudCallBackListener loginListener;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile CloudBaseCore instance;

    private GoogleDriveCore() {
        super();
        cachedFiles = new CopyOnWriteArrayList();
    }

    /**
     * The client's credential holds the DRIVE scope that authenticate requested, so every file of
     * the drive is listed.
     */
    private void initDriveService(GoogleSignInAccount account) {
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        App.getInstance(), Collections.singleton(DriveScopes.DRIVE));
        credential.setSelectedAccount(account.getAccount());
        HttpRequestInitializer initializer = credential;
        // With the normal sign-in the credential itself authorizes each request by fetching a
        // token for the selected account.
        if (CloudSettings.isLocalSignIn()) {
            // A stood-in sign-in has no Google token behind it: requests carry one made here, for
            // the credential's scope.
            String token = CloudSettings.newLocalAccessToken(credential.getScope());
            initializer = request -> request.getHeaders().setAuthorization("Bearer " + token);
        }
        // The root URL also comes from CloudSettings, so the same client code can point at
        // whichever Drive endpoint the settings give.
        driveService = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), initializer)
                .setRootUrl(CloudSettings.driveRootUrl())
                .setApplicationName(App.getInstance().getResources().getString(R.string.app_name))
                .build();
    }

    private void ensureDriveService() {
        // Only rebuilds when no client exists, so an existing client is reused even if the stored
        // email has since changed.
        if (driveService == null) {
            restoreCredential();
        }
    }

    /**
     * Appends the non-folder files directly under parentId to children, which may already hold
     * that folder's child folders, then reports the combined list on the main thread; on any error
     * the listener gets null instead.
     */
    private void listChildFiles(String parentId, List children, ICloudCallBackListener listener) {
        YLog.infoWithTag("XPlayer_CloudDisk", "getCloudFileList --> parentId = " + parentId);
        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<CloudFileBean>>() {
            @Override
            @SuppressWarnings("ResultOfMethodCallIgnored")
            public List call() throws IOException {
                String pageToken = null;
                // Drive returns results in pages; the loop repeats the query with each
                // nextPageToken until Drive returns none, so all pages end up in children.
                do {
                FileList parents = getDriveService(GoogleDriveCore.this).files().list()
                        .setQ("mimeType != 'application/vnd.google-apps.folder' and '" + parentId + "' in parents")
                        .setSpaces("drive")
                        .setOrderBy("modifiedTime desc")
                        .setFields("nextPageToken, files(id, name, trashed, mimeType, parents, size, modifiedTime)")
                        .setPageToken(pageToken)
                        .execute();
                for (File file : parents.getFiles()) {
                    // A file is skipped only when "trashed" is present and true; a missing field
                    // counts as not trashed.
                    if (file.get("trashed") instanceof Boolean && (boolean) file.get("trashed"))
                        continue;
                    // String concatenation turns a missing name into "null", which getFileType
                    // then judges like any other name.
                    String name = "" + file.get("name");
                    int fileType = CloudFileBean.getFileType(name);
                    // Files whose name getFileType maps to -1 are left out, so the list holds only
                    // types the player recognises.
                    if (fileType == -1) continue;
                    CloudFileBean bean = new CloudFileBean();
                    bean.setType("Google Drive");
                    bean.setId("" + file.get("id"));
                    bean.setName(name);
                    try {
                        // Files without a size, such as native Google documents, give the string
                        // "null"; parsing then throws and the size is stored as 0.
                        bean.setSize(Long.parseLong("" + file.get("size")));
                    } catch (Exception e) {
                        bean.setSize(0);
                    }
                    bean.setFileType(fileType);
                    children.add(bean);
                }
                pageToken = parents.getNextPageToken();
                } while (pageToken != null);
                return children;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                listener.onFileListLoaded(null);
            }

            @Override
            public void onSuccess(List list) {
                listener.onFileListLoaded(list);
            }
        });
    }

    /**
     * Builds the folder list from scratch: every folder goes into cachedFiles, the top-level ones
     * are taken from it, and listChildFiles then adds the files at the drive's top, so the
     * listener receives folders first, then files.
     */
    private void fetchFolderTree(ICloudCallBackListener listener) {
        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<CloudFileBean>>() {
            @Override
            @SuppressWarnings("ResultOfMethodCallIgnored")
            public List call() throws IOException {
                // Clearing first keeps folders from an earlier fetch, or another account, from
                // mixing into the new tree.
                cachedFiles.clear();
                String pageToken = null;
                do {
                FileList result = getDriveService(GoogleDriveCore.this).files().list()
                        .setQ("mimeType = 'application/vnd.google-apps.folder'")
                        .setSpaces("drive")
                        .setOrderBy("modifiedTime desc")
                        .setFields("nextPageToken, files(id, name, trashed, parents, modifiedTime)")
                        .setPageToken(pageToken)
                        .execute();

                for (File file : result.getFiles()) {
                    if (file.get("trashed") instanceof Boolean && (boolean) file.get("trashed"))
                        continue;
                    String id = "" + file.get("id");
                    String name = "" + file.get("name");
                    String modifiedTime = "" + file.get("modifiedTime");
                    List<String> parents = file.getParents();
                    if (parents == null) parents = Collections.emptyList();
                    YLog.infoWithTag("XPlayer_CloudDisk", "==================" + parents.size());
                    YLog.infoWithTag("XPlayer_CloudDisk", "--> " + id);
                    YLog.infoWithTag("XPlayer_CloudDisk", "--> " + name);
                    YLog.infoWithTag("XPlayer_CloudDisk", "--> " + (parents.isEmpty() ? "root" : parents.get(0)));
                    YLog.infoWithTag("XPlayer_CloudDisk", "--> " + modifiedTime);
                    CloudFileBean bean = new CloudFileBean();
                    bean.setType("Google Drive");
                    bean.setId(id);
                    bean.setName(name);
                    // Only the first parent is kept, so a folder with several parents appears
                    // under just one of them; a folder with none is given the parent "root".
                    bean.setParent(parents.size() > 0 ? parents.get(0) : "root");
                    // The folder id doubles as the path shown for the entry.
                    bean.setPathDisplay(id);
                    cachedFiles.add(bean);
                }
                pageToken = result.getNextPageToken();
                } while (pageToken != null);
                // The root branch of listChildren only reads cachedFiles, so a null listener is
                // accepted here.
                return listChildren("root", null);
            }

            @Override
            public void onSuccess(List list) {
                // Runs on the main thread and starts a second background query for the files whose
                // parent is "root", which Drive's query language treats as the user's top folder.
                listChildFiles("root", list, listener);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                listener.onFileListLoaded(null);
            }

            @Override
            public void onFinish() {
                // Runs after success or error, closing the progress dialog that login or the
                // caller showed before listing began.
                ProgressDialog.dismissProgress();
            }
        });
    }

    /**
     * Lazy singleton: the first call creates the instance under the class lock and later calls
     * return the same object.
     */
    public static CloudBaseCore getInstance() {
        if (instance == null) {
            synchronized (GoogleDriveCore.class) {
                if (instance == null) {
                    instance = new GoogleDriveCore();
                }
            }
        }
        return instance;
    }

    /**
     * The stored email only acts as a flag; the account itself comes from GoogleSignIn's last
     * signed-in account (with a stood-in sign-in, from the stored email). On any failure
     * driveService stays null.
     */
    private void restoreCredential() {
        try {
            String token = SPUtils.getInstance().getString("google_credential", "");
            // No stored email means the user never signed in or has logged out, so no client is
            // built.
            if (TextUtils.isEmpty(token)) return;
            GoogleSignInAccount mAccount = CloudSettings.isLocalSignIn()
                    ? GoogleSignInAccount.fromAccount(new Account(token, "com.google"))
                    : GoogleSignIn.getLastSignedInAccount(App.getInstance());
            if (mAccount != null) initDriveService(mAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the email that marks the user as logged in, builds the Drive client, then tells the
     * listener; the listener must not be null, which for a local sign-in means login has run
     * before authenticate.
     */
    private void onSignedIn(ICloudCallBackListener listener, GoogleSignInAccount account) {
        YLog.debug("Signed in as " + account.getEmail());
        YLog.debug("id in as " + account.getId());
        SPUtils.getInstance().put("google_credential", account.getEmail());
        // Use the authenticated account to sign in to the Drive service.
        initDriveService(account);
        listener.onLoginStateChanged(true);
    }

    private static void onSignInFailure(ICloudCallBackListener listener, Exception e) {
        YLog.error(e.getMessage());
        listener.onLoginStateChanged(false);
    }

    static Drive getDriveService(GoogleDriveCore core) {
        return core.driveService;
    }

    /**
     * Root case returns the top-level folders and notifies nobody; any other id collects that
     * folder's cached child folders, hands them to listChildFiles, which reports them through the
     * listener together with the folder's files, and returns null. cachedFiles must already be
     * filled by fetchFolderTree, or only files are found.
     */
    public List listChildren(String rootId, ICloudCallBackListener listener) {
        List children = new ArrayList<>();
        boolean matched;
        if ("root".equals(rootId)) {
            // Top-level folders are those whose parent is not among the cached folders.
            int size = cachedFiles.size();
            // For example with folder A whose parent is the top folder's id and folder B whose
            // parent is A, A matches no cached id and is top-level, while B's parent A is cached,
            // so B is left out. The nested loop costs size² comparisons.
            for (int i = 0; i < size; i++) {
                CloudFileBean bean = (CloudFileBean) cachedFiles.get(i);
                matched = false;
                for (int j = 0; j < size; j++) {
                    if (TextUtils.equals(((CloudFileBean) cachedFiles.get(j)).getId(), bean.getParent())) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) children.add(bean);
            }
            return children;
        }
        for (Object object : cachedFiles) {
            CloudFileBean bean = (CloudFileBean) object;
            if (TextUtils.equals(rootId, bean.getParent())) {
                children.add(bean);
            }
        }
        listChildFiles(rootId, children, listener);
        return null;
    }

    @Override
    public void startDownload(CloudFileBean bean, ICloudDownListener listener) {
        ensureDriveService();
        // downListener, disposable, outputStream and resumeOffset are fields shared with
        // CloudBaseCore, so a new download replaces the ones of any earlier download.
        downListener = listener;
        if (driveService != null) {
            if (listener != null) listener.onDownloadStart(bean);
            disposable = Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
                @Override
                public Boolean call() throws IOException {
                    resumeOffset = 0;
                    MediaHttpDownloaderProgressListener downloadProgressListener = new MediaHttpDownloaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpDownloader downloader) {
                            // Only the in-progress state reports progress; completion is reported
                            // by finishDownload after the transfer returns.
                            switch (downloader.getDownloadState()) {
                                case MEDIA_IN_PROGRESS:
                                    updateProgress(bean, downloader.getNumBytesDownloaded(), bean.getSize());
                            }
                        }
                    };
                    String saveFilePath = getTempDir() + bean.getId() + ".temp";
                    try {
                        //For Small File : 5 MB
                        final boolean isSmallFile = bean.getSize() < 5 * 1024 * 1024;
                        Drive.Files.Get mGet = driveService.files().get(bean.getId());
                        MediaHttpDownloader mediaHttpDownloader = mGet.getMediaHttpDownloader();
                        java.io.File file = new java.io.File(saveFilePath);
                        resumeOffset = file.length();
                        YLog.infoWithTag("XPlayer_CloudDisk", "localSize -> " + resumeOffset);
                        // A partial file smaller than one chunk is discarded and downloaded again.
                        if (resumeOffset != 0 && resumeOffset < 256 * 1024) {
                            file.delete();
                            resumeOffset = 0;
                        }
                        if (resumeOffset > 0) {
                            // Tells the downloader how many bytes are already saved so it
                            // continues from that offset, and the stream appends instead of
                            // truncating the partial file.
                            mediaHttpDownloader.setBytesDownloaded(resumeOffset);
                            outputStream = new FileOutputStream(file, true);
                        } else {
                            outputStream = new FileOutputStream(file);
                        }
                        mediaHttpDownloader.setProgressListener(downloadProgressListener);
                        mediaHttpDownloader.setChunkSize(256 * 1024);
                        mediaHttpDownloader.setDirectDownloadEnabled(isSmallFile);
                        mGet.executeMediaAndDownloadTo(outputStream);
                        finishDownload(file, bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        YLog.errorWithTag("XPlayer_CloudDisk", "" + e.getMessage());
                        // Failures are reported through notifyDownloadFailed; call still returns
                        // TRUE, so the Rx error path is not used for them.
                        notifyDownloadFailed(bean, e.getMessage());
                    } finally {
                        if (outputStream != null) outputStream.close();
                    }
                    return Boolean.TRUE;
                }
            });
        } else {
            notifyDownloadFailed(bean, "error_auth");
        }
    }

    @Override
    public void listFiles(String parentId, ICloudCallBackListener listener) {
        ensureDriveService();
        if (driveService != null) {
            // An empty id means the top of the drive, which needs the full folder fetch; any other
            // id is answered from the cache plus one file query.
            if (TextUtils.isEmpty(parentId)) {
                fetchFolderTree(listener);
            } else {
                listChildren(parentId, listener);
                // The dialog closes right away here, while the file query from listChildren still
                // runs in the background.
                ProgressDialog.dismissProgress();
            }
        } else {
            listener.onFileListLoaded(null);
        }
    }

    @Override
    public void handleIntent(Intent result, ICloudCallBackListener listener) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(account -> onSignedIn(listener, account))
                .addOnFailureListener(e -> onSignInFailure(listener, e));
    }

    @Override
    public void login(Context context, ICloudCallBackListener listener) {
        // Kept so that authenticate with a local sign-in can report to the listener of this call.
        loginListener = listener;
        ensureDriveService();
        if (driveService != null) {
            ProgressDialog.showProgress(context);
            Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
                @Override
                @SuppressWarnings("ResultOfMethodCallIgnored")
                public Boolean call() throws IOException {
                    // A folder list request serves as a check that the restored credential still
                    // works; its result is discarded and only success or failure decides the login
                    // state.
                    driveService.files().list()
                            .setQ("mimeType = 'application/vnd.google-apps.folder'")
                            .setSpaces("drive")
                            .setOrderBy("name")
                            .setFields("files(id, name, trashed, parents)")
                            .execute();
                    return Boolean.TRUE;
                }

                @Override
                public void onSuccess(Boolean bool) {
                    ProgressDialog.dismissProgress();
                    listener.onLoginStateChanged(true);
                }

                @Override
                public void onError(Throwable e) {
                    ProgressDialog.dismissProgress();
                    listener.onLoginStateChanged(false);
                }
            });
        } else {
            // No stored email, or no account to restore, so the user has to go through
            // authenticate.
            listener.onLoginStateChanged(false);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Only the stored email is checked; whether a working Drive client exists is tested only
        // when login or a listing runs.
        String token = SPUtils.getInstance().getString("google_credential", "");
        return !TextUtils.isEmpty(token);
    }

    @Override
    public void authenticate(Activity activity) {
        // With the local sign-in setting, onSignedIn runs straight away using the configured email
        // and reports to loginListener.
        if (CloudSettings.isLocalSignIn()) {
            // Signed in at once as the user of this machine, without the Google sign-in screen.
            onSignedIn(loginListener, GoogleSignInAccount.fromAccount(new Account(CloudSettings.localEmail(), "com.google")));
            return;
        }
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE))
                        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .requestScopes(new Scope(DriveScopes.DRIVE_METADATA))
                        .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Starts the Google sign-in screen with request code 10011; the Intent it returns is the
        // kind handleIntent reads.
        activity.startActivityForResult(signInIntent, 10011);
    }

    @Override
    public void logout(Activity activity) {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        mGoogleSignInClient.signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        YLog.infoWithTag("XPlayer_CloudDisk", "signOut onComplete");
                    }
                });
        // The stored email and the client are cleared right away, without waiting for signOut to
        // complete, so isLoggedIn turns false at once and the next call of ensureDriveService
        // finds nothing to restore.
        SPUtils.getInstance().put("google_credential", "");
        driveService = null;
    }
}
