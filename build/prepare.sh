#!/usr/bin/env bash
# Prepares what Maven's compile needs (run by the pom in generate-sources; argument: the build directory):
#  1. links the first-commit files listed in build/sources/*.list into target/listed/java,
#     so that javac and kotlinc see those files and no others (no source path reaches the rest);
#  2. unpacks the AARs that maven-dependency-plugin copied: classes into target/classes
#     (test-scope AARs into target/test-classes), res/ and the package for aapt;
#  3. runs aapt: R classes for the app and each AAR, and target/resources.ap_ for Robolectric;
#  4. writes the test_config.properties that tells Robolectric where the resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
src=$base/src/main/java

rm -rf "$target/listed"
mkdir -p "$target/listed/java"
for list in "$base"/build/sources/*.list; do
  [ -e "$list" ] || continue
  grep -v '^\s*\(#\|$\)' "$list" | while read -r f; do
    mkdir -p "$target/listed/java/$(dirname "$f")"
    ln -sf "$src/$f" "$target/listed/java/$f"
  done
done

# R classes for the project's other packages that import R, beside the manifest's own
packages=(com.samsung.android.hostmanager com.samsung.android.uhm.framework app com.samsung.td.particlesystem com.samsung.android.weather.networkv1plugin)
res_args=()
unpack() { # aar, classes dir
  local aar=$1 dir=$target/aar-unpacked/$(basename "$1" .aar)
  rm -rf "$dir"; mkdir -p "$dir" "$2"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && (cd "$2" && unzip -q -o "$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" "$target/classes"
done
for aar in "$target"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$target/aar/$(basename "$aar")" ] && continue
  unpack "$aar" "$target/test-classes"
done

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$package
PROPS
