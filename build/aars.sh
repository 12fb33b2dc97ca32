#!/bin/sh
# Puts the classes of every AAR on the class path: each main AAR's classes.jar and libs/*.jar are
# unzipped into target/classes, the test-only ones (those Robolectric brings) into target/test-classes.
# Each AAR is also unpacked whole under target/aar/ for the resource step (res/, assets/, R.txt).
set -e
target="$1"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar"
unpack() { # aar, classes dir
  name=$(basename "$1" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}
main=$(tr ':' ' ' < "$target/aars.main")
for aar in $main; do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' ' ' < "$target/aars.test"); do
  case " $main " in *" $aar "*) ;; *) unpack "$aar" "$target/test-classes" ;; esac
done
# SmartRefreshLayout 2.1.0 is built against the support library: its classes are jetified in place.
python3 "$(dirname "$0")/jetify.py" "$target/classes"
