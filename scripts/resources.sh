#!/usr/bin/env bash
# Called by the build at generate-sources: unpacks the AARs that Maven copied to target/aar, puts
# their classes into target/classes, and runs aapt once over the app's and the AARs' resources to
# make the R classes and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-unpacked
mkdir -p $out/aar-unpacked $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in $out/aar/*.aar; do
  dir=$out/aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  -F $out/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.ralvobex.wetogether
PROPS
