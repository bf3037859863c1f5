#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars (classes onto the class path,
# res/ for aapt), then runs Debian's aapt: R for the app and for each AAR package, and the
# resources APK (with src/main/assets) that Robolectric loads through test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" classes.jar -d "$target/aar-res/$name"
    # exit code 11: a classes.jar with nothing but META-INF
    unzip -qo "$target/aar-res/$name/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    package=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    packages+=("$package")
    if unzip -Z1 "$aar" | grep '^res/.*[^/]$' >/dev/null; then
        unzip -qo "$aar" 'res/*' -d "$target/aar-res/$name"
        res_args+=(-S "$target/aar-res/$name/res")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=akamai.com.akamaimpulse
PROPS
