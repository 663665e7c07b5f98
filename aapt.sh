#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes (test
# scope to target/test-classes), their resources are linked with the app's by Debian's aapt,
# which writes R to target/r and the resource APK, assets included, to target/app.ap_.
set -e
cd "$(dirname "$0")"
res="" packages=""
for aar in target/aar/*/*.aar; do
  dir=target/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=target/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && out=target/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -J target/r -F target/app.ap_ -I /usr/share/android-framework-res/framework-res.apk
