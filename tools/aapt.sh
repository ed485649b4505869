#!/usr/bin/env bash
# Unpacks each AAR that Maven copied, puts its classes where javac and the tests find them, and makes R.java
# and the resource table (resources.ap_) with Debian's aapt from src/main/res and every AAR's res/.
# Usage: aapt.sh <AAR dir> <R source dir> <resources.ap_> <classes dir> <test classes dir>
set -euo pipefail
aars=$(realpath "$1"); gen=$2; apk=$3; classes=$(realpath -m "$4"); testclasses=$(realpath -m "$5")
cd "$(dirname "$0")/.."
mkdir -p "$gen" "$classes" "$testclasses"
args=(); packages=(com.smart.photo com.smart.general com.igexin.push)
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    target=$classes; case "$(basename "$aar")" in androidx.test.*) target=$testclasses ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF)
    done
  fi
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk" --extra-packages "$extra"
