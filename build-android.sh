#!/usr/bin/env bash
# Build step for Maven (phase generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar, links the app's and the libraries' resources with Debian's aapt (R.java for every
# package, target/app.ap_ for Robolectric), and compiles native-lib for this machine.
# Argument: the JDK home (for the JNI headers).
set -euo pipefail
cd "$(dirname "$0")"
java_home="$1"
[ -f "$java_home/include/jni.h" ] || java_home="$(dirname "$java_home")"
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/native"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../$aar")
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes" && jar xf "../../$j")
  done
  rm -rf "$out/classes/META-INF"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/app.ap_"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$out/native/libnative-lib.so" src/main/cpp/native-lib.c
