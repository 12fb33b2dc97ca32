#!/bin/sh
# Builds the native stand-in of FFmpegCmd's libraries (stubs/native) into <target>/native with the
# machine's gcc; the tests load them from there (surefire's java.library.path).
set -e
OUT="$1/native"
JDK="$JAVA_HOME"
if [ -z "$JDK" ] || [ ! -f "$JDK/include/jni.h" ]; then
  JDK="$(dirname "$(readlink -f "$(which javac)")")/.."
fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$OUT/libffmpeg-cmd.so" stubs/native/ffmpeg_cmd.c -lpthread
gcc -shared -fPIC -O2 -o "$OUT/libffmpeg-core.so" stubs/native/ffmpeg_core.c
