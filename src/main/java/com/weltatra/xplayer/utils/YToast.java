/*
 * Shows short toasts built from a custom layout, with an optional error, success or download icon.
 * Every call goes through showWithIcon. It drops empty text and any repeat of the last message
 * within one second. Then it cancels the previous toast before showing a new one. The static
 * fields hold that toast, the last message and its time, and the shared offsets.
 */
package com.weltatra.xplayer.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.widget.MyTextView;

public abstract class YToast {
    private static Toast toast; //全局唯一的Toast
    /**
     * Together with lastShownTime, drives the one-second duplicate check.
     */
    static String lastMessage = ""; // 上一次提示的消息
    static long lastShownTime; // 上一次Toast上一次显示的时间戳
    /**
     * Public, so callers can move the toast, which is placed with Gravity.BOTTOM.
     */
    public static int gravityXOffset;
    public static int gravityYOffset;

    /**
     * Cancelling first keeps quick repeated calls from stacking toasts.
     */
    private static Toast createToast(Context context) { //取消旧的Toast并创建新的
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(context);
        return toast;
    }

    //显示字符串资源
    public static void showResource(int text) {
        // Resolves the string through the App instance, so no caller context is needed.
        show(App.getInstance().getResources().getString(text));
    }

    public static void show(String text) {
        // iconType -1 matches no icon branch. A timeout of 0 keeps the plain LENGTH_SHORT display.
        showWithIcon(text, -1, 0);
    }

    public static void showWithIcon(String text, int iconType, long timeout) { //通过iconType判断弹出那个图片: 0.error, 1.success, 2.download
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            /*
             每次点击，都会弹框
             解决方法：
                创建一个全局唯一Toast，每次弹框的时候都隐藏，然后重新创建，这样就不会弹出重复的框
             */
            if (lastMessage.equals(text) && System.currentTimeMillis() - lastShownTime < 1000) {
                //避免同一个提示词短时间重复出现
                return;
            }
            // Text and time are stored before the view is built, so even if a later step throws,
            // an identical call within one second is still dropped.
            lastMessage = text;
            lastShownTime = System.currentTimeMillis();

            View layout = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_text_layout, null);
            MyTextView myTextView = (MyTextView) layout.findViewById(R.id.tv_message);
            // Text with both '<' and '>' is parsed as HTML, so "<b>Done</b>" shows in bold.
            if (text.contains("<") && text.contains(">")) {
                myTextView.setText(Html.fromHtml(text));
            } else {
                myTextView.setText(text);
            }

            // Only the icon for iconType 0, 1 or 2 is made visible; any other value changes no
            // icon.
            if (iconType == 0) {
                layout.findViewById(R.id.iv_error).setVisibility(View.VISIBLE);
            } else if (iconType == 1) {
                layout.findViewById(R.id.iv_success).setVisibility(View.VISIBLE);
            } else if (iconType == 2) {
                layout.findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
            }

            // Uses the application context, so the toast does not depend on any one screen.
            Toast newToast = createToast(App.getInstance().getApplicationContext()); //创建Toast
            // A zero offset is replaced once with ConvertUtils.dp2px(200.0F) and kept for later calls.
            if (gravityYOffset == 0) {
                gravityYOffset = ConvertUtils.dp2px(200.0F);
            }
            newToast.setGravity(Gravity.BOTTOM, gravityXOffset, gravityYOffset);
            newToast.setDuration(Toast.LENGTH_SHORT);
            newToast.setView(layout);
            newToast.show();

            // A positive timeout cancels this toast early through the view's handler. For example,
            // 500 cuts the display to about half a second. newToast is captured because the static
            // field may point to a newer toast by then.
            if (timeout > 0) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newToast.cancel();
                    }
                }, timeout);
            }

        } catch (Exception e) {
            // Failures are printed and swallowed, so callers never see an exception.
            e.printStackTrace();
        }
    }

    /**
     * These wrappers fix the icon code at 2 for download, 0 for error and 1 for success, each with
     * no timeout.
     */
    public static void showDownload(String text) {
        showWithIcon(text, 2, 0);
    }

    public static void showError(String text) {
        showWithIcon(text, 0, 0);
    }

    public static void showSuccess(String text) {
        showWithIcon(text, 1, 0);
    }
}
