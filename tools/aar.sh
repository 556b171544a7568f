#!/usr/bin/env bash
# Puts the AAR libraries on the class path and builds the resource table:
# unpacks each AAR's classes into target/classes, then runs aapt over the app's
# res/ and every AAR's res/ to make the R classes and target/resources.ap_ that
# Robolectric reads (DESIGN.md 1).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=() asset_args=() pkgs=(com.wp.commonlib com.wp.person com.pridavio.unblocklibs)
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
for aar in "$t"/aars/compile/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt of API 29 reads neither <id name=".."/> nor android:lStar (API 31)
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# test-scoped AARs (only their classes) go to the test class path
for aar in "$t"/aars/test/*.aar; do
  [ -e "$t/aars/compile/$(basename "$aar")" ] && continue
  dir="$t/aar/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" classes.jar -d "$dir" && unzip -qo "$dir/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${asset_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
abs=$(pwd)/$t
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$abs/resources.ap_
android_merged_manifest=$abs/../src/main/AndroidManifest.xml
android_custom_package=com.cydanix.app
PROPS
