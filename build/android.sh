#!/usr/bin/env bash
# The Android build steps that Maven lacks (run by the pom from the project root):
#   main: unpacks the AARs copied to target/aar/main, puts their classes in target/classes and
#         links all resources with Debian's aapt into R (target/generated-sources/r) and
#         target/resources.ap_;
#   test: puts the test AARs' classes in target/test-classes and writes Robolectric's config.
set -euo pipefail
t=target
unpack() { # aar folder, classes folder -> unpacked folder on stdout
  for aar in "$1"/*/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
      done
    fi
    echo "$d"
  done
}
case $1 in
main)
  res=(-S src/main/res) packages=()
  for d in $(unpack $t/aar/main $t/classes); do
    [ -d "$d/res" ] || continue
    # aapt v1 rejects <id name="x"/> in values.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
  mkdir -p $t/generated-sources/r
  aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
  ;;
test)
  mkdir -p $t/test-classes/com/android/tools
  unpack $t/aar/test $t/test-classes > /dev/null
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=minovik.io.android\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
  ;;
esac
