#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes and res), then lets Debian's aapt make R and resources.ap_.
set -eu
t=$1
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aarres" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
for a in "$t"/aar/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "$t/aarx/$n"
  if unzip -qo "$a" classes.jar -d "$t/aarx/$n" 2>/dev/null; then
    unzip -qo "$t/aarx/$n/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
  if unzip -Z1 "$a" | grep -q '^res/.'; then
    unzip -qo "$a" 'res/*' -d "$t/aarres/$n"
    res+=(-S "$t/aarres/$n/res")
  fi
done
for a in "$t"/aartest/*.aar; do
  unzip -qo "$a" classes.jar -d "$t/aartest" && unzip -qo "$t/aartest/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.compat \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/com/quanotro/ddps/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quanotro.ddps
P
