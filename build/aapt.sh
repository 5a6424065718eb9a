#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aar, puts their classes on the class
# path (androidx.test ones, which Robolectric needs only at test time, on the test class path) and
# makes R and the resources APK (with the assets) from src/main/res and the AARs' res with Debian's aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/unaar"
res_args=() packages=()
while IFS= read -r aar; do
    rel=${aar#"$target/aar/"}
    dir="$target/unaar/${rel//\//_}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in */androidx/test/*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done < <(find "$target/aar" -name '*.aar' | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
