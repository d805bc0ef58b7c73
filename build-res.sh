#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every unpacked AAR on the class
# path (target/classes), compiles the app's resources with theirs into R.java and a resource APK,
# and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
base=$1
out=$2
res=()
pkgs=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$out"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    manifest=$dir/AndroidManifest.xml
    # AndroidX (brought by Firebase) renames the support library's resources; only the latter's
    # are compiled, and AndroidX's R classes are made from them.
    case $(basename "$dir") in androidx.*) ;; *) if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi ;; esac
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$out/classes"; fi
    done
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
