/*
 * Receives an ffmpeg command's integer result and its text in one call.
 */
package sg.weltatra.ffmpeg;

/**
 * desc  : ff处理结果
 */
public interface FFmpegCmdListener {
    void onResult(int result, String text);
}
