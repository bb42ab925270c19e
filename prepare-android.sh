#!/usr/bin/env bash
# Android resource/aar preparation, run by Maven (exec-maven-plugin, generate-sources phase) after
# maven-dependency-plugin has copied every .aar dependency to target/aar/main (compile scope) or
# target/aar/test (test scope) and kotlin-android-extensions-*.jar to target/kae/.
#  1. installs aapt, android-framework-res and unzip from Debian if missing
#  2. unpacks each aar; its classes.jar (+ libs/*.jar) goes into target/classes (main) or
#     target/test-classes (test), which Maven already puts on the compile/test classpath
#  3. aapt: R.java for the app and for every aar package that has resource symbols (R.txt),
#     plus target/resources.ap_ (binary resources + manifest) for Robolectric
#  4. writes com/android/tools/test_config.properties (Robolectric's build-system API) to test-classes
#  5. un-shades the kotlin-android-extensions compiler plugin for kotlin-maven-plugin
#  6. mirrors src/main/java into target/ksrc for kotlinc, leaving out the files that match the
#     pom's kotlin.excludes (passed as KOTLIN_EXCLUDES): kotlin-maven-plugin has no excludes
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "prepare-android: installing aapt android-framework-res unzip" >&2
  apt-get update -qq >&2
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >&2
fi

res_args=(-S src/main/res)   # first -S wins: app resources override library ones
pkgs=()
for kind in main test; do
  classes=$T/classes
  if [ $kind = test ]; then classes=$T/test-classes; fi
  mkdir -p "$classes"
  for aar in "$T/aar/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    if [ $kind = main ]; then
      if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
      if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
    fi
  done
done

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FW" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS

java tools/Unshade.java "$T"/kae/kotlin-android-extensions-*.jar "$T/kotlin-android-extensions-unshaded.jar"

rm -rf "$T/ksrc"
set -f   # the patterns are matched below, not expanded here
(cd src/main/java && find . -type f) | while read -r f; do
  f=${f#./}
  for p in ${KOTLIN_EXCLUDES:-}; do [[ $f == $p ]] && continue 2; done
  mkdir -p "$T/ksrc/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/ksrc/$f"
done
set +f
