#!/usr/bin/env bash
# Does what Android's build would before javac: puts each library AAR's classes on the class path,
# makes R for the app and every library from all their resources with aapt, and tells Robolectric
# where the compiled resources and the manifest are.
set -euo pipefail
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes/com/android/tools" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*' 2> /dev/null
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # Debian's aapt (Android 10) reads no <id/> elements, no attributes newer than its platform,
        # no format on a platform attribute in a styleable, and no id used before it is defined.
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]+" name="android:#<attr name="android:#g' \
            -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' {} +
        ids=$( (grep -rhoE '"@id/[A-Za-z0-9_]+"' "$dir/res" || true) | cut -d/ -f2 | tr -d '"' | sort -u \
            | comm -23 - <( (grep -rhoE 'type="id" name="[^"]+"' "$dir/res" || true) | cut -d'"' -f4 | sort -u))
        [ -z "$ids" ] || printf '<resources>%s</resources>\n' "$(printf '<item type="id" name="%s"/>' $ids)" \
            > "$dir/res/values/aapt_ids.xml"
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    -F "$out/resources.apk" --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.apk" > "$out/classes/com/android/tools/test_config.properties"
