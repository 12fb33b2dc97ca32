// Stand-in for com.just.agentweb (AgentWeb, not served on Maven Central): holds the web view, the top progress line and the main-frame error view.
package com.just.agentweb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebParentLayout extends FrameLayout {

    private final int errorLayoutRes;
    private final int clickId;
    private WebView webView;
    private View errorView;
    private WebIndicator indicator;

    WebParentLayout(Context context, int errorLayoutRes, int clickId) {
        super(context);
        this.errorLayoutRes = errorLayoutRes;
        this.clickId = clickId;
    }

    void bindWebView(WebView webView) {
        this.webView = webView;
    }

    WebView getWebView() {
        return webView;
    }

    /**
     * A line of heightDp across the top; color -1 takes AgentWeb's default green.
     */
    void addIndicator(int color, int heightDp) {
        indicator = new WebIndicator(getContext(), color == -1 ? Color.parseColor("#1aad19") : color);
        int height = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height, 1), Gravity.TOP));
    }

    void setProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
        }
    }

    /**
     * Covers the page with the error layout. A click on the view clickId (the whole layout when -1)
     * reloads; the layout stays until a page finishes without error.
     */
    void showPageMainFrameError() {
        // With no error layout set, nothing is shown here; AgentWeb falls back to its own default
        // error page instead.
        if (errorLayoutRes == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(errorLayoutRes, this, false);
            errorView.setClickable(true);
            View clickView = clickId == -1 ? null : errorView.findViewById(clickId);
            if (clickView == null) {
                clickView = errorView;
            }
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(VISIBLE);
        errorView.bringToFront();
    }

    void hidePageMainFrameError() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    private static final class WebIndicator extends View {
        private final Paint paint = new Paint();
        private int progress;

        WebIndicator(Context context, int color) {
            super(context);
            paint.setColor(color);
            setVisibility(GONE);
        }

        void setProgress(int newProgress) {
            progress = Math.max(0, Math.min(100, newProgress));
            // At 100 the line is hidden at once, whereas AgentWeb's own indicator animates its
            // growth and fades out.
            setVisibility(progress >= 100 ? GONE : VISIBLE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }
}
