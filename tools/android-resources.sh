#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class paths and
# has aapt build R (for the app and every library package) and the resource APK for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar/unpacked
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/aar/test-classes" "$target/generated-sources/r"

unpack() { # $1: aar folder, $2: classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: an empty jar (only META-INF)
      [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ "$2" = "$target/classes" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}

res_args=()
packages=()
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/aar/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets -I "$framework" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
