#!/bin/bash
# Called by exec-maven-plugin in generate-sources.
# 1) puts every unpacked AAR's classes.jar (and libs/*.jar) into target/classes
# 2) runs Debian's aapt on src/main/res + every AAR's res: R.java for the app package, every package in
#    EXTRA (colon list) and every AAR package, all with the same ids; plus the resource apk for Robolectric
# 3) compiles the R classes into target/classes
# 4) writes com/android/tools/test_config.properties onto the test class path
set -euo pipefail
BASE=$1; T=$2; FRAMEWORK=$3; EXTRA=${4:-}; ANDROID_ALL=${5:-}
AARS=$T/aars; GEN=$T/generated-sources/r; OUT=$T/android
mkdir -p "$T/classes" "$OUT" "$T/test-classes/com/android/tools"
# android-all 15 holds 4 META-INF/*.kotlin_module files of Kotlin 1.9 that make kotlinc 1.7 crash as soon as it looks
# up a stdlib top-level function: kotlinc gets a copy without them (the pom maps the path)
if [ -n "$ANDROID_ALL" ] && [ ! -f "$OUT/android-all-nokm.jar" ]; then
  cp "$ANDROID_ALL" "$OUT/android-all-nokm.jar.tmp" && zip -q -d "$OUT/android-all-nokm.jar.tmp" 'META-INF/*.kotlin_module' && mv "$OUT/android-all-nokm.jar.tmp" "$OUT/android-all-nokm.jar"
fi
stamp=$OUT/.stamp
if [ -f "$stamp" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$T/aar-files" -newer "$stamp" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf "$GEN" "$AARS"; mkdir -p "$GEN" "$AARS"
for f in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"; mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
done
S_ARGS=(-S "$BASE/src/main/res"); PKGS="$EXTRA"
for d in "$AARS"/*/; do
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//; s/"//')
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
# Kotlin 1.7 cannot parse .kotlin_module files written by Kotlin >= 1.9 (androidx.test:monitor 1.8.0):
# "InvalidProtocolBufferException: Protocol message contained an invalid tag (zero)". Drop those index files.
for m in "$T"/classes/META-INF/*.kotlin_module; do
  [ -f "$m" ] || continue
  read -r _ major minor _ <<< "$(od -An -t d4 --endian=big -N16 "$m")"
  if [ "$major" -gt 1 ] || [ "$minor" -ge 9 ]; then echo "android-res: dropping $(basename "$m") (metadata $major.$minor)"; rm -f "$m"; fi
done
PKGS=$(echo "$PKGS" | tr ':' '\n' | grep -v '^$' | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# aapt (v1) rejects AndroidX res (<id> tags in values, duplicate attrs in constraintlayout's styleables): use aapt2
# (same Debian package 'aapt'): compile every res dir to a flat zip, then link libs first and the app last as overlays.
FLAT=$OUT/flat; rm -rf "$FLAT"; mkdir -p "$FLAT"
i=0; for ((k=1; k<${#S_ARGS[@]}; k+=2)); do echo "$i ${S_ARGS[$k]}"; i=$((i+1)); done > "$OUT/res-dirs.txt"
xargs -P "$(nproc)" -L 1 sh -c 'aapt2 compile --dir "$1" -o "'"$FLAT"'/$0.zip"' < "$OUT/res-dirs.txt"
R_ARGS=(); n=$(wc -l < "$OUT/res-dirs.txt")
for ((k=n-1; k>=1; k--)); do R_ARGS+=(-R "$FLAT/$k.zip"); done   # libraries (lowest priority first)
R_ARGS+=(-R "$FLAT/0.zip")                                        # app res last = highest priority
echo "android-res: aapt2 link with $n res dirs, $(echo "$PKGS" | tr ':' '\n' | wc -l) extra packages"
aapt2 link -o "$OUT/resources.ap_" -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors "${ASSETS[@]}" --java "$GEN" --extra-packages "$PKGS" "${R_ARGS[@]}"
find "$GEN" -name R.java > "$OUT/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 11 -d "$T/classes" @"$OUT/r-sources.txt"
APP_PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | sed 's/package="//; s/"//')
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
touch "$stamp"
echo "android-res: done ($(wc -l < "$OUT/r-sources.txt") R classes)"
