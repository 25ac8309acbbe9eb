#!/usr/bin/env bash
# Run by the pom in target/: unpacks the AARs onto the class path, makes R and the resources APK
# with Debian's aapt, and writes Robolectric's test_config.properties.
# Arguments: the project folder, the framework-res.apk to link against.
set -e
base=$1
mkdir -p classes test-classes/com/android/tools generated-sources/r tmp
unpack() {
    for a in "$1"/*.aar; do
        rm -rf "$a.d"
        unzip -qo "$a" -d "$a.d"
        for j in "$a.d"/classes.jar "$a.d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -x META-INF/MANIFEST.MF -d "$2"; fi
        done
    done
}
unpack aars classes
unpack test-aars test-classes
pkgs=$(sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' aars/*.aar.d/AndroidManifest.xml | sort -u | paste -sd:)
res=$(for d in aars/*.aar.d/res; do echo "-S $d"; done)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I "$2" -J generated-sources/r --extra-packages "$pkgs" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lorvitro.liveapp.freeapi2\n' \
    "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
