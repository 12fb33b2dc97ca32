/*
 * Wraps OneDrive access for the cloud-disk module as a single shared instance. MSAL signs the user
 * in with a single-account client built from a raw config resource, and a successful sign-in
 * builds a Microsoft Graph client that adds a bearer header to every request. listFiles and
 * startDownload both go through that Graph client, so each needs an earlier successful
 * authenticate or login. The token is also saved in SPUtils under one_drive_credential; isLoggedIn
 * checks that entry and logout clears it.
 */
package com.weltatra.xplayer.module.clouddisk.onedrive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.base.ProgressDialog;
import com.weltatra.xplayer.bean.CloudFileBean;
import com.weltatra.xplayer.module.clouddisk.ICloudCallBackListener;
import com.weltatra.xplayer.module.clouddisk.ICloudDownListener;
import com.weltatra.xplayer.module.clouddisk.base.CloudBaseCore;
import com.weltatra.xplayer.module.clouddisk.base.CloudSettings;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.microsoft.graph.http.IBaseCollectionPage;
import com.microsoft.graph.http.IHttpRequest;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.requests.extensions.GraphServiceClient;
import com.microsoft.graph.requests.extensions.IDriveItemCollectionRequestBuilder;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OneDriveCore extends CloudBaseCore {
  /**
   * Receives login results from the auth callbacks. Only login sets it, so an authenticate result
   * arriving before any login call finds it null and is not reported.
   */
  private ICloudCallBackListener listener;
  /**
   * Null until the first successful authentication, and null again after signOut succeeds. Listing
   * and downloading use it without a null check.
   */
  private IGraphServiceClient graphClient;
  /**
   * The auth provider reads this field each time a request is sent, so it always uses the latest
   * token stored here.
   */
  private String accessToken;

  private static final String[] SCOPES = {"user.read", "Files.ReadWrite.All"};

  /**
   * Assigned asynchronously by createAuthApp's callback. While it is null, sign-in and token
   * requests return without doing anything, and no listener is told.
   */
  private ISingleAccountPublicClientApplication authApp;

  /**
   * Built eagerly, so the constructor runs when the class is first used and takes whatever
   * activity is then on top of the stack.
   */
  private static final CloudBaseCore instance = new OneDriveCore();

  private OneDriveCore() {
    // Create auth app with current activity context
    createAuthApp(ActivityStackManager.getInstance().getTopActivity());
  }

  public static CloudBaseCore getInstance() {
    return instance;
  }

  /**
   * Creation is asynchronous: authApp is set only in onCreated, so calls made before that see
   * null. A creation error is only logged and leaves authApp as it was. Calling this again with
   * another activity replaces authApp when the new creation succeeds.
   */
  public void createAuthApp(Activity activity) {
    // Create PublicClientApplication using the config file
    PublicClientApplication.createSingleAccountPublicClientApplication(
        activity,
        R.raw.auth_config_single_account,
        new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
          @Override
          public void onCreated(ISingleAccountPublicClientApplication application) {
            authApp = application;
          }

          @Override
          public void onError(MsalException exception) {
            Log.i("OneDriveCore", "onError:" + exception.toString());
          }
        });
  }

  private void signInInteractive(Activity activity) {
    if (authApp == null) {
      return;
    }
    authApp.signIn(activity, null, SCOPES, createAuthCallback());
  }

  private void acquireToken(Activity activity) {
    if (authApp == null) {
      return;
    }
    authApp.acquireToken(activity, SCOPES, createAuthCallback());
  }

  /**
   * Both the interactive sign-in and acquireToken share this callback. Success stores the token,
   * rebuilds the Graph client and reports true; an error or a cancel reports false.
   */
  private AuthenticationCallback createAuthCallback() {
    return new AuthenticationCallback() {
      private void addAuthHeader(IHttpRequest request) {
        request.addHeader("Authorization", "Bearer " + accessToken);
      }

      @Override
      public void onSuccess(IAuthenticationResult authenticationResult) {
        Log.d("OneDriveCore", "Successfully authenticated");
        accessToken = authenticationResult.getAccessToken();

        Log.d(
            "OneDriveCore",
            "ID Token received");

        // The service root comes from CloudSettings rather than the library default, and the
        // header is added per request from the accessToken field.
        graphClient = GraphServiceClient.builder()
                .authenticationProvider(request -> addAuthHeader(request))
                .buildClient();
        graphClient.setServiceRoot(CloudSettings.graphServiceRoot());
        // isLoggedIn relies only on this stored string, which is the raw access token.
        SPUtils.getInstance().put("one_drive_credential", accessToken);
        if (listener != null) {
          listener.onLoginStateChanged(true);
        }
      }

      @Override
      public void onError(MsalException exception) {
        // Handle failure
        Log.d("OneDriveCore", "Authentication failed: " + exception.toString());
        if (listener != null) {
          listener.onLoginStateChanged(false);
        }
      }

      @Override
      public void onCancel() {
        Log.d("OneDriveCore", "User cancelled login.");
        if (listener != null) {
          listener.onLoginStateChanged(false);
        }
      }
    };
  }

  /**
   * Runs on a new thread. It first fetches the item metadata to read the duration, then streams
   * the content. The listener parameter shadows the login listener field and is also stored in the
   * inherited downListener. onDownloadStart is called on the worker thread, while failures are
   * posted to the UI thread. Any exception on the way, including one from a null graphClient, ends
   * in onDownloadFailed.
   */
  @Override
  public void startDownload(CloudFileBean bean, ICloudDownListener listener) {
    downListener = listener;
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                try {

                  DriveItem driveItem = graphClient
                          .me().drive()
                          .items(bean.getId())
                          .buildRequest()
                          .get();
                  // The duration (ms) is only set when OneDrive returns the video facet.
                  if (driveItem.video != null && driveItem.video.duration != null) {
                    bean.setDuration(driveItem.video.duration);
                  }

                  if (listener != null) listener.onDownloadStart(bean);
                  // The content is written to a temp file named by the item id, then handed to
                  // finishDownload, which moves it into the library.
                  File file = new File(getTempDir() + bean.getId() + ".temp");
                  InputStream inputStream =
                      graphClient.me().drive().items(bean.getId()).content().buildRequest().get();
                  try {
                    // outputStream is an inherited field, not a local. The finally block closes
                    // both streams whether or not the copy finished.
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                      outputStream.write(buffer, 0, count);
                      read += count;
                      // Progress is cumulative: after two full 8192-byte reads it reports 16384
                      // against the size from the listing. A short read adds only its own count.
                      updateProgress(bean, read, bean.getSize());
                    }
                  } finally {
                    inputStream.close();
                    if (outputStream != null) outputStream.close();
                  }
                  finishDownload(file, bean);

                } catch (Exception e) {
                  e.printStackTrace();
                  ViewUtils.runOnUiThread(
                      () -> {
                        listener.onDownloadFailed(bean, e.toString());
                      });
                }
              }
            })
        .start();
  }

  /**
   * Runs the Graph calls on the computation scheduler and delivers the result on the main thread.
   * An empty or null parentId lists the drive root. The drive and root fetches before that are
   * only tried, and a failure there is logged and does not stop the listing.
   */
  @Override
  public void listFiles(String parentId, ICloudCallBackListener listener) {
    Rx2Util.subscribeComputationObserveMain(
        new SingleCall<List<CloudFileBean>>() {
          @Override
          public List call() {
            IBaseCollectionPage itemCollectionReference;
            if (TextUtils.isEmpty(parentId)) {
              try {
                graphClient.me().drive().buildRequest().get();
                graphClient.me().drive().root().buildRequest().get();
              } catch (Exception e) {
                Log.i("OneDriveCore", "drive and root error:" + e.toString());
              }
              itemCollectionReference = graphClient.me().drive().root().children().buildRequest().get();
            } else {
              itemCollectionReference = graphClient.me().drive().items(parentId).children().buildRequest().get();
            }
            List<CloudFileBean> cloudFileList = new ArrayList<>();
            // Follows getNextPage until it returns null, so the whole folder is collected before
            // anything is returned.
            while (itemCollectionReference != null) {
              Iterator iterator = itemCollectionReference.getCurrentPage().iterator();
              while (iterator.hasNext()) {
                DriveItem driveItem = (DriveItem) iterator.next();
                Log.i("OneDriveCore", "fileList:" + driveItem.name);
                CloudFileBean bean = new CloudFileBean();
                bean.setType("One Drive");
                bean.setId(driveItem.id);
                bean.setName(driveItem.name);
                // pathDisplay carries the item id, which listFiles takes for a sub-folder.
                bean.setPathDisplay(driveItem.id);
                if (driveItem.parentReference != null) bean.setParent(driveItem.parentReference.id);
                // Folders get file type 0 and are always kept. A file whose name getFileType maps
                // to -1 is skipped, so only recognized file types are listed.
                if (driveItem.folder != null) {
                  bean.setFileType(0);
                } else {
                  int fileType = CloudFileBean.getFileType(driveItem.name);
                  if (fileType == -1) continue;
                  bean.setFileType(fileType);
                  if (driveItem.size != null) bean.setSize(driveItem.size);
                }
                cloudFileList.add(bean);
              }
              IDriveItemCollectionRequestBuilder nextPage =
                  (IDriveItemCollectionRequestBuilder) itemCollectionReference.getNextPage();
              itemCollectionReference = nextPage == null ? null : nextPage.buildRequest().get();
            }
            return cloudFileList;
          }

          @Override
          public void onSuccess(List cloudFileBeans) {
            ProgressDialog.dismissProgress();
            listener.onFileListLoaded(cloudFileBeans);
          }

          // A failure is logged and delivered as an empty list, so the listener gets the same
          // result it would for an empty folder.
          @Override
          public void onError(Throwable throwable) {
            YLog.debugWithTag("OneDriveCore", throwable.toString());
            ProgressDialog.dismissProgress();
            listener.onFileListLoaded(new ArrayList<>());
          }
        });
  }

  /**
   * Silent path, run on a worker thread. If MSAL has a current account, it requests a token
   * through acquireToken, whose result arrives through the shared auth callback. With no account,
   * or on any exception (such as a null authApp or a context that is not an Activity), it reports
   * false directly from the worker thread.
   */
  @Override
  public void login(Context context, final ICloudCallBackListener callback) {
    listener = callback;
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                try {
                  if (authApp.getCurrentAccount() != null) {
                    acquireToken((Activity) context);
                  } else {
                    callback.onLoginStateChanged(false);
                  }
                } catch (Exception e) {
                  callback.onLoginStateChanged(false);
                }
              }
            })
        .start();
  }

  @Override
  public boolean isLoggedIn() {
    // Checks only that a non-empty stored token exists. It does not check the token's expiry or
    // whether graphClient is set.
    String saveCredential = SPUtils.getInstance().getString("one_drive_credential", "");
    if (TextUtils.isEmpty(saveCredential)) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void authenticate(Activity activity) {
    signInInteractive(activity);
  }

  @Override
  public void logout(Activity activity){
    // Clearing the stored token first makes isLoggedIn false at once. The in-memory token and
    // client are dropped only when signOut succeeds; a sign-out error is ignored and leaves them
    // in place.
    SPUtils.getInstance().put("one_drive_credential", "");
    authApp.signOut(
            new ISingleAccountPublicClientApplication.SignOutCallback() {
              @Override
              public void onSignOut() {
                accessToken = null;
                graphClient = null;
              }

              @Override
              public void onError(@NonNull MsalException exception) {
              }
            });
  }
}
