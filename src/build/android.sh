#!/usr/bin/env bash
# Puts the AARs' classes on the class path and has aapt make R (the app's and one per library
# package) and the compiled resources, then writes Robolectric's test_config.properties.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/../.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aars/x"
res=(-S src/main/res -S stubs/res)
packages=com.evrozo.android.cameraview
for aar in "$t"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/x/$name
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"; done
    # androidx parts come for their classes only: their resources clash with the support library's
    case $name in androidx.*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
for aar in "$t"/aars/test/*.aar; do
    [ -f "$t/aars/main/$(basename "$aar")" ] && continue
    dir=$t/aars/x/$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.sj33333.patrol
END
