#!/usr/bin/env bash
# Resource pipeline, run by Maven in generate-sources (pom.xml): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path, links the
# app's and the libraries' resources with Debian's aapt (v1) into target/resources.ap_, writes R
# for the app and every library package, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt" "$T/aar-unpacked"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    # Test-only AARs (androidx.test) go on the test class path only.
    case "$name" in androidx.test.*) classes="$T/test-classes" ;; *) classes="$T/classes" ;; esac
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 rejects values entries of the form <id name="x"/>.
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' || true
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
        done
        touch "$dir/.done"
    fi
    case "$name" in androidx.test.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
# Linked again only when a resource or the manifest changed; written aside, then moved, so a test
# run that is reading the package meanwhile never sees half of one.
if [ ! -f "$T/resources.ap_" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$T/resources.ap_" | head -1)" ]; then
    rm -rf "$T/aapt-tmp" && mkdir -p "$T/aapt-tmp/gen"
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
        -I "$FRAMEWORK" \
        -J "$T/aapt-tmp/gen" -F "$T/aapt-tmp/resources.ap_" \
        --extra-packages "$extra"
    rm -rf "$T/generated-sources/aapt" && mv "$T/aapt-tmp/gen" "$T/generated-sources/aapt"
    mv -f "$T/aapt-tmp/resources.ap_" "$T/resources.ap_"
fi

cat > "$T/test_config.tmp" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calridor.futbolMLS
EOF
mv -f "$T/test_config.tmp" "$T/test-classes/com/android/tools/test_config.properties"
