/*
 * Runs stream-copy remux jobs for clients that bind to it over a binder. Each binder method builds
 * an ffmpeg command through the matching local method in RxFFmpegUtils and relays only success or
 * failure to one registered callback. Progress and log messages are dropped. A client must
 * register its callback before a job ends, or that job's result is lost. RxFFmpegUtils does this
 * as soon as the service connects.
 */
package sg.weltatra.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import io.microshow.rxffmpeg.IRemoteMixCallBack;
import io.microshow.rxffmpeg.IRemoteMixMethod;

/**
 * desc  : 转封装文件的远程服务
 */
public class MixFileService extends Service {

    /**
     * Static, so one slot serves the whole process and the last registration wins. While it is
     * null, results are silently discarded.
     */
    private static IRemoteMixCallBack remoteCallback;
    private final RemoteBinder binder = new RemoteBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets this same binder, so all clients share the single callback slot.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service after killing it, because work only arrives
        // through binder calls, not start intents.
        return START_NOT_STICKY;
    }

    /**
     * A static nested class, so it reaches only the static callback, not the service instance.
     */
    public static class RemoteBinder extends IRemoteMixMethod.Stub {

        /**
         * 转封装mp4 文件，通用格式
         * @param inputVideo 输入的视频文件
         * @param inputAudio 输入的音频文件
         * @param outputPath 输出结果
         */
        @Override
        public void startMixTask(String inputVideo, String inputAudio, String outputPath) {
            // Copies both streams from the video and audio inputs into outputPath without
            // re-encoding. The result goes to whichever callback is registered when it arrives,
            // not when the task started.
            RxFFmpegUtils.mixStreamsLocal(inputVideo, inputAudio, outputPath, new RxFFmpegListener() {
                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onSuccess() {
                    try {
                        if (remoteCallback != null) {
                            remoteCallback.onSuccess();
                        }
                    } catch (RemoteException e) {
                        // A RemoteException here means the client could not be reached. The
                        // outcome is only printed and never delivered.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String text) {
                    try {
                        if (remoteCallback != null) {
                            // The code and text are passed through unchanged. The receiving side
                            // in RxFFmpegUtils turns a null text into the string "null".
                            remoteCallback.onFailed(resultCode, text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(String t) {
                }
            });

        }

        /**
         * 如果音频是aac ts ,需要转封装成aac mp4
         *
         * @param inputVideo 输入的视频文件
         * @param inputAudio 输入的音频文件
         * @param outputPath 输出结果
         */
        @Override
        public void mixFileTsAac2Mp4(String inputVideo, String inputAudio, String outputPath, int audioMode) {
            // audioMode 1 adds the aac_adtstoasc bitstream filter. Any other value copies the
            // audio as-is.
            RxFFmpegUtils.mixTsAacFileLocal(inputVideo, inputAudio, outputPath, audioMode, new RxFFmpegListener() {
                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onSuccess() {
                    try {
                        if (remoteCallback != null) {
                            remoteCallback.onSuccess();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String text) {
                    try {
                        if (remoteCallback != null) {
                            remoteCallback.onFailed(resultCode, text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(String t) {
                }
            });
        }

        /**
         * m3u8 文件转封装
         *
         * @param inputVideo 输入的视频文件
         * @param outputPath 输出结果
         */
        @Override
        public void transformM3U8ToMp4(String inputVideo, String outputPath, int audioMode) {
            // The command allows all segment extensions for the playlist input and stream-copies
            // everything. It adds the same filter when audioMode is 1.
            RxFFmpegUtils.transformM3U8FileLocal(inputVideo, outputPath, audioMode, new RxFFmpegListener() {
                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onSuccess() {
                    try {
                        if (remoteCallback != null) {
                            remoteCallback.onSuccess();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String text) {
                    try {
                        if (remoteCallback != null) {
                            remoteCallback.onFailed(resultCode, text);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(String t) {
                }
            });
        }

        /**
         * 注册回调
         *
         * @param callback 在主进程里面的回调
         */
        @Override
        public void registerCallback(IRemoteMixCallBack callback) {
            // A null argument leaves the previous callback in place rather than clearing it.
            if (callback != null) {
                remoteCallback = callback;
            }
        }

        @Override
        public void unregisterCallback(IRemoteMixCallBack callback) {
            // The argument is ignored: whatever callback is registered is cleared, even if a
            // different client registered it.
            remoteCallback = null;
        }
    }

}
