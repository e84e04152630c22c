#!/usr/bin/env bash
# Does for Maven what the Android build would: puts the classes of the AARs that Maven copied to
# target/aar on the class path (main ones in target/classes, test ones in target/test-classes),
# links src/main/res with the AARs' res/ through Debian's aapt into R.java and target/app.ap_, and
# tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        unzip -p "$aar" classes.jar > "$target/aar/classes.jar"
        unzip -qo "$target/aar/classes.jar" -d "$2"
    done
    rm -f "$target/aar/classes.jar"
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_args=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$target/aar/res/$name"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$target/aar/res/$name" 2>/dev/null || true
    [ -d "$target/aar/res/$name/res" ] || continue
    res_args+=(-S "$target/aar/res/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/res/$name/AndroidManifest.xml" | head -n 1)")
done

mkdir -p "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/app.ap_
android_merged_assets=$PWD/$target/assets
android_custom_package=tfm.alarconf.gigsworld
PROPERTIES
