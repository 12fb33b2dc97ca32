package sg.weltatra.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.welnezo.ffmpegcmdlib.FFmpegCmd;

import io.microshow.rxffmpeg.IRemoteMixCallBack;
import io.microshow.rxffmpeg.IRemoteMixMethod;

/**
 * desc  : ffmpeg 转封装工具
 */
public abstract class RxFFmpegUtils {
    /**
     * Set when the service connects and cleared when it disconnects or a call to it fails. While
     * it is null, requests start a bind instead of running.
     */
    private static IRemoteMixMethod remoteService;
    /**
     * One shared listener. Each request overwrites it, so results of an earlier task that is still
     * running go to the latest caller.
     */
    private static RxFFmpegListener listener;
    private static final int ACTION_DONE = 0;
    private static final int ACTION_MIX = 1;
    /**
     * ACTION_MIX marks a request that arrived before the service was connected.
     */
    private static int pendingAction;

    private static final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("FFmpegCmd", "onServiceConnected  " + pendingAction);
            remoteService = IRemoteMixMethod.Stub.asInterface(service);
            try {
                // Registers before anything else, so results of tasks started after connecting
                // reach listener.
                remoteService.registerCallback(remoteCallback);
                // The queued request is not replayed. The caller gets code -99 and must submit it
                // again now that the service is bound.
                if (pendingAction == ACTION_MIX) {
                    setPendingAction(ACTION_DONE);
                    if (listener != null) {
                        listener.onFailed(-99, "try");
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The next request will bind again through bindRemoteService.
            remoteService = null;
        }
    };

    private static final IRemoteMixCallBack remoteCallback = new IRemoteMixCallBack.Stub() {
        @Override
        public void onSuccess() {
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onFailed(int resultCode, String text) {
            if (listener != null) {
                // Concatenation turns a null text into the string "null", so listeners never
                // receive null here.
                listener.onFailed(resultCode, "" + text);
            }
        }
    };

    /**
     * Returns its argument so it can be used inline.
     */
    static int setPendingAction(int pendingAction) {
        RxFFmpegUtils.pendingAction = pendingAction;
        return pendingAction;
    }

    public static void bindRemoteService(Context context) {
        try {
            // Drops any earlier binding first so repeated calls do not stack connections.
            // Unbinding a connection that is not bound throws, which is why the exception is
            // ignored.
            context.unbindService(connection);
        } catch (Exception ignored) {

        }
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // onServiceConnected.
        context.bindService(new Intent(context, MixFileService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 转封装mp4 文件，通用格式
     * @param context ApplicationContext
     * @param inputVideo 输入的视频文件
     * @param inputAudio 输入的音频文件
     * @param outputPath 输出结果
     * @param listener ffmpeg命令侦听器
     */
    public static void mixStreams(Context context, String inputVideo, String inputAudio,
                                  String outputPath, RxFFmpegListener listener) {
        RxFFmpegUtils.listener = listener;
        // Read once into a local, so a disconnect between the check and the call cannot null it.
        IRemoteMixMethod service = remoteService;
        if (service != null) {
            // A RemoteException is printed, the binder is dropped so the next request binds again,
            // and the listener gets code -99.
            try {
                service.startMixTask(inputVideo, inputAudio, outputPath);
            } catch (RemoteException e) {
                e.printStackTrace();
                remoteService = null;
                if (listener != null) {
                    listener.onFailed(-99, "try");
                }
            }
        } else {
            setPendingAction(ACTION_MIX);
            bindRemoteService(context);
        }
    }

    /**
     * 转封装mp4 文件，通用格式
     *
     * @param inputVideo 输入的视频文件
     * @param inputAudio 输入的音频文件
     * @param outputPath 输出结果
     * @param listener   ffmpeg命令侦听器
     */
    public static void mixStreamsLocal(String inputVideo, String inputAudio,
                                       String outputPath, RxFFmpegListener listener) {

        // Builds ffmpeg -i video -i audio -c:v copy -c:a copy output. Streams are copied, not
        // re-encoded, and the container follows the extension of outputPath.
        FFmpegCommandList list = new FFmpegCommandList();
        list.append("-i");
        list.append(inputVideo);
        list.append("-i");
        list.append(inputAudio);
        list.append("-c:v");
        list.append("copy");
        list.append("-c:a");
        list.append("copy");
        list.append(outputPath);
        runCommandList(list, listener);
    }

    /**
     * 如果音频是aac ts ,需要转封装成aac mp4
     *
     * @param context    ApplicationContext
     * @param inputVideo 输入的视频文件
     * @param inputAudio 输入的音频文件
     * @param outputPath 输出结果
     * @param listener ffmpeg命令侦听器
     */
    public static void mixTsAacFile(Context context, String inputVideo, String inputAudio, String outputPath, int audioMode,
                                    RxFFmpegListener listener) {
        // Same bind-or-run path as mixStreams.
        RxFFmpegUtils.listener = listener;
        IRemoteMixMethod service = remoteService;
        if (service != null) {
            try {
                service.mixFileTsAac2Mp4(inputVideo, inputAudio, outputPath, audioMode);
            } catch (RemoteException e) {
                e.printStackTrace();
                remoteService = null;
                if (listener != null) {
                    listener.onFailed(-99, "try");
                }
            }
        } else {
            setPendingAction(ACTION_MIX);
            bindRemoteService(context);
        }
    }

    /**
     * 混合aac和TS
     * @param inputVideo 视频文件
     * @param inputAudio 音频文件
     * @param outputPath 本地转封装后的文件
     * @param audioMode 音频模式
     * @param listener ffmpeg处理侦听器
     */
    public static void mixTsAacFileLocal(String inputVideo, String inputAudio, String outputPath, int audioMode,
                                         RxFFmpegListener listener) {
        FFmpegCommandList list = new FFmpegCommandList();
        list.append("-i");
        list.append(inputVideo);
        list.append("-i");
        list.append(inputAudio);
        list.append("-c:v");
        list.append("copy");
        list.append("-c:a");
        list.append("copy");
        // aac_adtstoasc rewrites ADTS-framed AAC, as carried in TS, into the form MP4 stores. Any
        // other audioMode leaves the audio bitstream as it is.
        if (audioMode == 1) {
            list.append("-absf");
            list.append("aac_adtstoasc");
        }
        list.append(outputPath);
        runCommandList(list, listener);
    }

    /**
     * 执行命令列表
     * @param build 命令列表
     * @param listener ffmpeg处理侦听器
     */
    public static void runCommandList(FFmpegCommandList build, RxFFmpegListener listener) {
        runCommand2(build.build(), listener);
    }

    /**
     * 实际处理
     * @param commands 字符串命令数据
     * @param listener ffmpeg处理侦听器
     */
    public synchronized static void runCommand2(String[] commands, final RxFFmpegListener listener) {
        // Synchronized on the class, so only one thread at a time enters runCommand from here.
        // Every onResult is reported through onFailed with ffmpeg's result code, so listener must
        // not be null.
        FFmpegCmd.getInstance().runCommand(commands, new FFmpegCmdListener() {
            @Override
            public void onResult(int result, String text) {
                listener.onFailed(result, text);
            }
        }, listener);
    }

    /**
     * m3u8 文件转封装
     * @param context ApplicationContext
     * @param inputVideo 输入文件
     * @param outputPath 输出结果
     * @param audioMode 音频模式
     * @param listener ffmpeg处理侦听器
     */
    public static void transformM3U8File(Context context, String inputVideo, String outputPath, int audioMode,
                                         RxFFmpegListener listener) {
        // Same bind-or-run path as mixStreams.
        RxFFmpegUtils.listener = listener;
        IRemoteMixMethod service = remoteService;
        if (service != null) {
            try {
                service.transformM3U8ToMp4(inputVideo, outputPath, audioMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            setPendingAction(ACTION_MIX);
            bindRemoteService(context);
        }
    }

    /**
     * M3U8 文件转封装
     * @param inputVideo 输入文件
     * @param outputPath 输出结果
     * @param audioMode 音频模式
     * @param listener ffmpeg处理侦听器
     */
    public static void transformM3U8FileLocal(String inputVideo, String outputPath, int audioMode,
                                              RxFFmpegListener listener) {
        FFmpegCommandList list = new FFmpegCommandList();
        // An input option for the HLS demuxer, so it must come before -i. It lets playlist
        // segments have any file extension.
        list.append("-allowed_extensions");
        list.append("ALL");

        list.append("-i");
        list.append(inputVideo);
        list.append("-c");
        list.append("copy");
        if (audioMode == 1) {
            list.append("-absf");
            list.append("aac_adtstoasc");
        }
        list.append(outputPath);
        runCommandList(list, listener);
    }
}
