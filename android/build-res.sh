#!/bin/bash
# build-res.sh BASEDIR TARGET_DIR EXTRA_PACKAGES(colon-separated, own non-manifest packages)
# Compiles the app's and every AAR's resources with Debian's aapt into TARGET/resources.ap_, generates
# R.java for the manifest package, the extra own packages and every AAR package that has resources, and
# writes Robolectric's build-system config TARGET/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
app=$1 target=$2 extra=${3:-}
aars=$target/aars
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
manifest=$app/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$app/src/main/res")            # first -S wins on conflicts: app before libraries
pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" -I "$fw" \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
