package sg.weltatra.ffmpeg;

import java.util.ArrayList;

/**
 * Argument list for FFmpegCmd.exec. The native side treats it as ffmpeg's argv, so it starts with
 * the program name, and "-y" lets ffmpeg overwrite an existing output without asking on stdin.
 */
public class FFmpegCommandList extends ArrayList<String> {

    public FFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public FFmpegCommandList append(String arg) {
        add(arg);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
