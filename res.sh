#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that the dependency plugin
# copied to target/aar, puts their classes on the class paths, makes R and target/resources.apk
# with Debian's aapt, and tells Robolectric where the app's manifest, resources and assets are.
set -euo pipefail
t=$PWD/target
u=$t/aar/unpacked
rm -rf "$u" "$t/generated-sources/r"
mkdir -p "$u" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    d=$u/$(basename "$(dirname "$aar")")-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $aar in */test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null
    done
    [ "$classes" = "$t/classes" ] && [ -d "$d/res" ] || continue
    # aapt 10 takes <item type="id"/> where the AARs write <id/>
    # and it has no android:lStar (API 31) in Debian's framework-res: that index is lStar's, below
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"
find "$t/generated-sources/r" -name R.java -exec sed -i \
    's/^\(\s*public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.apk
EOF
