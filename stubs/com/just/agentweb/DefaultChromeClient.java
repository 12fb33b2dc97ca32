// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): the chrome client set on the web view; drives the progress line, asks the PermissionInterceptor, passes every call on to the app's client.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DefaultChromeClient extends android.webkit.WebChromeClient {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private final android.webkit.WebChromeClient delegate;
    private final WebParentLayout parentLayout;
    private final PermissionInterceptor permissionInterceptor;

    DefaultChromeClient(Activity activity, android.webkit.WebChromeClient delegate, WebParentLayout parentLayout,
                        PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.delegate = delegate != null ? delegate : new android.webkit.WebChromeClient();
        this.parentLayout = parentLayout;
        this.permissionInterceptor = permissionInterceptor;
    }

    android.webkit.WebChromeClient getDelegate() {
        return delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        parentLayout.setProgress(newProgress);
        delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only passed on, so full-screen video needs the app's client; AgentWeb shows it itself
        // when the app does not.
        delegate.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        delegate.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        delegate.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The JS dialogs go only to the app's client, whose platform default lets the WebView show
        // its own; AgentWeb shows them through its UI controller.
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * Denied when the interceptor intercepts; otherwise allowed if the app holds a location
     * permission.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Unlike AgentWeb, the app's client is never asked and no missing permission is requested:
        // the prompt is answered at once from location permissions already held.
        String url = parentLayout.getWebView() != null ? parentLayout.getWebView().getUrl() : origin;
        if (permissionInterceptor != null && permissionInterceptor.intercept(url, LOCATION, "Location")) {
            callback.invoke(origin, false, false);
            return;
        }
        boolean granted = false;
        for (String permission : LOCATION) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        callback.invoke(origin, granted, false);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        delegate.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        delegate.onPermissionRequestCanceled(request);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        delegate.getVisitedHistory(callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // With no app client override this returns false and no chooser opens, unlike AgentWeb,
        // which opens its own file chooser.
        return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
