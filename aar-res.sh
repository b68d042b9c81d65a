#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): Maven puts no AAR on a class path, so each AAR's
# classes.jar is unzipped into target/classes; Debian's aapt compiles the app's res with every
# AAR's res into target/resources.ap_ and writes R for com.Welnonex and for each AAR's package;
# Robolectric finds that APK and the manifest through com/android/tools/test_config.properties.
set -eu
top=$(cd "$(dirname "$0")" && pwd)
cd "$top/target/aar"
res=(); pkgs=()
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$top/target/classes"
  if [ -d "$dir/res" ]; then
    res+=(-S "$PWD/$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
cd "$top"
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.Welnonex \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$top/target/resources.ap_" \
  "$top/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
