#!/usr/bin/env bash
# Unpacks the androidx AARs (classes onto the class path, res for aapt), makes R with Debian's aapt
# and writes Robolectric's test_config.properties.
set -euo pipefail
T=target; X=$T/aar-x; rm -rf $X $T/generated-sources/r; mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d=$X/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in $T/test-aars/*.aar; do unzip -qo "$a" classes.jar -d $X/t && unzip -qo $X/t/classes.jar -d $T/test-classes -x 'META-INF/*'; done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/app.ap_
P=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  "$P/$T/app.ap_" "$P/src/main/AndroidManifest.xml" "$P/src/main/assets" > $T/test-classes/com/android/tools/test_config.properties
