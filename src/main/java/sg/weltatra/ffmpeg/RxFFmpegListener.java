package sg.weltatra.ffmpeg;

/**
 * desc  : 进度
 */
public interface RxFFmpegListener {
    /**
     * 处理进度
     */
    void onProgress(int progress, long progressTime);

    /**
     * 处理成功
     */
    void onSuccess();

    /**
     * 处理失败
     */
    void onFailed(int resultCode, String text);

    /**
     * 打印ffmpeg的信息
     *
     * @param text ffmpeg的日志信息
     */
    void onMessage(String text);
}
