#!/usr/bin/env bash
# Compiles the app's manifest and res/ together with every library AAR's res/ into target/resources.ap_ with
# Debian's aapt, writes the libraries' R classes into the sources, and tells Robolectric where both are.
# Debian's framework-res.apk is API 29, so library folders qualified v30+ and android:lStar are left out; glance-appwidget's
# layout-v33 stays in: its layouts, which Glance looks up by name from Android 13, use only attributes API 29 knows.
# Usage: android-resources.sh <src/main> <unpacked AARs> <target>
set -euo pipefail
main=$1 aars=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android-res
rm -rf "$work" && mkdir -p "$work/lib-res" "$target/src-main"
args=() packages=()
for lib in "$aars"/*/; do
  [ -f "$lib/AndroidManifest.xml" ] || continue
  name=$(basename "$lib")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -d "$lib/res" ] || continue
  out=$work/lib-res/$name
  mkdir -p "$out"
  for dir in "$lib"/res/*/; do
    case $(basename "$dir") in layout-v33) ;; *-v3[0-9]*|*-v[4-9][0-9]*) continue ;; esac
    cp -r "$dir" "$out/"
  done
  find "$out" -name '*.xml' -exec sed -i -E 's/ android:lStar="[^"]*"//g; /<attr name="android:lStar" *\/>/d; s/<id name=/<item type="id" name=/g' {} +
  args+=(-S "$out") packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
for pkg in com.prileza.check.list "${packages[@]}"; do mkdir -p "$work/r/${pkg//.//}"; done
# The Compose resources go in as assets too: Compose reads their fonts through the AssetManager.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" -A "$main/resources" "${args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$work/r" -F "$target/resources.ap_"
# The app keeps its own R.java from the sources; only the libraries' R classes are added.
rm -f "$work/r/com/prileza/check/list/R.java"
cp -r "$work/r/." "$target/src-main/"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.prileza.check.list
PROPS
