#!/bin/bash
# Unzips each library's classes, compiles all resources into one apk and writes R classes.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path "*/values*/*.xml" -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path "*/layout*/*.xml" -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
for a in $T/test-aars/*.aar; do unzip -qo "$a" classes.jar -d "${a%.aar}" && unzip -qo "${a%.aar}/classes.jar" -d $T/test-classes -x 'META-INF/*'; done
extra=$(printf '%s\n' "${pkgs[@]}" com.cgn.tata | grep -vx -e androidx.recyclerview -e androidx.lifecycle.runtime | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
P
