#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AARs, puts their classes in
# target/classes, has Debian's aapt make R for the app, the SDK and each library with resources,
# and writes the test config through which Robolectric finds the resources.
set -eu
framework=$1
t=target
mkdir -p $t/aars $t/classes $t/generated-sources/r $t/classes/com/android/tools
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p $t/aars/$n; unzip -qo "$f" -d $t/aars/$n
done
for j in $t/aars/*/classes.jar $t/aars/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'
done
pkgs=com.seldara.android; res=()
for d in $t/aars/*; do
  if [ -d $d/res ]; then
    pkgs=$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    res+=(-S $d/res)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $pkgs -S src/main/res "${res[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.BellaNia.EarnCash\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
