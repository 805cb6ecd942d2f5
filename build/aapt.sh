#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks each AAR that Maven copied, puts its classes in the
# class folder, then builds R for the project and every AAR (one aapt call, consistent ids) and the
# resource package that Robolectric reads.
# Arguments: the AAR folder, the class folder, the R source folder, the .ap_ to write.
set -euo pipefail
aars=$1; classes=$2; out=$3; apk=$4
cd "$(dirname "$0")/.."
mkdir -p "$classes" "$out"
args=(); pkgs=()
for aar in "$aars"/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the support library's res repeats androidx core's attributes in older formats: its R takes them
    [ -d "$d/res" ] && [[ "$p" != android.support.* ]] && args+=(-S "$d/res")
    [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch --custom-package unnamed \
    ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$apk"
