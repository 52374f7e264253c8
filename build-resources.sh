#!/usr/bin/env bash
# Unpacks each .aar that Maven resolved (their classes go to target/classes), then has aapt
# make the R classes and the resource apk (resources and assets) that Robolectric loads.
# Called by pom.xml: build-resources.sh <target folder> <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
target=$1
res_args=() packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir" "$target/classes"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$2" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.apk"
