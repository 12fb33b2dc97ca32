/*
 * Runs FFmpeg command lines through native libraries and relays their events to a listener on the
 * main thread. runCommand starts a new thread, which stores the given RxFFmpegListener in a static
 * field and then calls the native exec. The static callbacks onErrorInfo, onExecuted, onLogInfo
 * and onProgress each post a runnable to a main-looper Handler that calls whatever listener is
 * stored. Because that listener is a single static field, starting another command replaces the
 * listener of the earlier one.
 */
package com.welnezo.ffmpegcmdlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import sg.weltatra.ffmpeg.FFmpegCmdListener;
import sg.weltatra.ffmpeg.RxFFmpegListener;

public class FFmpegCmd {

    private static final String TAG = "FFmpegCmd";
    /**
     * Because this is a compile-time true, cmdLog writes every message at info level.
     */
    private static final boolean bLog = true;
    private static Handler handler;
    private static volatile FFmpegCmd instance;
    private static RxFFmpegListener ffmpegListener;

    // Loads the native libraries when the class is first used.
    static {
        System.loadLibrary("ffmpeg-cmd");
        System.loadLibrary("ffmpeg-core");
    }
    private static void cmdLog(String msg) {
        if (bLog) {
            Log.i(TAG, "" + msg);
        }
    }

    /**
     * Bound to the main Looper, so posted runnables run on the main thread whichever thread
     * triggered them.
     */
    private static Handler getHandler() {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully constructed
     * instance.
     */
    public static FFmpegCmd getInstance() {
        if (instance == null) {
            synchronized (FFmpegCmd.class) {
                if (instance == null) {
                    instance = new FFmpegCmd();
                }
            }
        }
        return instance;
    }

    private FFmpegCmd() {
    }


    public void runCommand(final String[] command, final FFmpegCmdListener cmdListener, final RxFFmpegListener rxFFmpegListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The listener is stored before exec, so events sent while it runs reach it. A
                // command refused with a nonzero code gives the earlier listener back.
                RxFFmpegListener previous = ffmpegListener;
                ffmpegListener = rxFFmpegListener;
                int rCmd = runFFmpegCmd(command);

                // cmdListener hears only about nonzero codes. Codes 1, 2 and 3 are passed on as
                // they are, and any other nonzero code, such as 7, is reported as 4.
                if (rCmd != 0) {
                    ffmpegListener = previous;
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            if (rCmd == 1) {
                                cmdListener.onResult(1, "ffmpeg 线程创建失败");
                            } else if (rCmd == 2) {
                                cmdListener.onResult(2, "ffmpeg 线程正在运行");
                            } else if (rCmd == 3) {
                                cmdListener.onResult(3, "ffmpeg 主动退出");
                            } else {
                                cmdListener.onResult(4, "ffmpeg 其他错误 ");
                            }
                        }
                    });
                }

            }
        }).start();
    }

    public int runFFmpegCmd(String[] command) {


        cmdLog("start");

        int retCode;

        // The array length is passed alongside the array itself.
        retCode = exec(command.length, command);

        cmdLog("end " + retCode);

        return retCode;
    }


    public static native int exec(int argc, String[] cmdline);

    public static native void setDebug(boolean debug);

    public static native void exit();


    public static void  onErrorInfo(final String errinfo)
    {

        cmdLog("onErrorInfo "+errinfo );

        if (ffmpegListener != null )
        {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Error text is always reported with code -1. The listener field is read when
                    // the runnable runs, not when it is posted.
                    ffmpegListener.onFailed(-1, errinfo);
                }
            });

        }

    }

    public static void  onExecuted(final int  ret)
    {

        cmdLog("onExecuted "+ret );

        if (ffmpegListener != null )
        {
            // A return of 0 sends progress 100/100 followed by success; any other value is passed
            // to onFailed unchanged.
            if (ret == 0)
            {

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ffmpegListener.onProgress(100,100);
                        ffmpegListener.onSuccess();
                    }
                });

            }
            else
            {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ffmpegListener.onFailed(ret, "onExecuted error "+ret );
                    }
                });

            }

        }

    }

    public static void onLogInfo(final String errinfo){

        cmdLog("onLogInfo "+errinfo );
        if (ffmpegListener != null )
        {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ffmpegListener.onMessage(errinfo);
                }
            });

        }
    }

    public static void onProgress(final float progress) {

        cmdLog("onProgress "+progress );

        if (ffmpegListener != null )
        {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The float is truncated toward zero, so 42.7 is reported as 42, and the
                    // second argument is always 0.
                    ffmpegListener.onProgress((int)progress, 0);
                }
            });
        }

    }
}
