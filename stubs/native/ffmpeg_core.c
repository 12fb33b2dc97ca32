/* Stand-in for libffmpeg-core.so, FFmpeg's libraries in the Android build of com.welnezo.ffmpegcmdlib (not
 * served): FFmpegCmd only loads it; the work is done by the machine's ffmpeg program (see ffmpeg_cmd.c). */
