#!/usr/bin/env bash
# Unpacks each AAR (classes into the class folders), then makes R.java for the app and each
# AAR package, and the resource APK Robolectric reads.
# $1: folder the AARs were copied to, $2: Maven's target folder.
set -euo pipefail
aars=$1; out=$2; root=$(cd "$(dirname "$0")/.." && pwd)
args=(); pkgs=()
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
for f in "$aars"/*.aar; do
  d=${f%.aar}; name=$(basename "$d")
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$f")
    if [ -f "$d/classes.jar" ]; then
      case "$name" in *.monitor-*) dest="$out/test-classes";; *) dest="$out/classes";; esac
      (cd "$dest" && jar xf "$d/classes.jar" && rm -rf META-INF)
    fi
  fi
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  case "$name" in *.support-compat-*|*.support-media-compat-*) continue;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --extra-packages "$extra" -F "$out/app.ap_"
# Robolectric finds the manifest and the resource APK through this file on the test class path.
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selveno.fastdoor\n' \
  "$root/src/main/AndroidManifest.xml" "$out/app.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
