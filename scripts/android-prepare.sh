#!/usr/bin/env bash
# <basedir> <build dir> <framework-res.apk>: unpack AARs, classes.jar+libs/*.jar -> target/classes (test-only AARs:
# target/test-classes); aapt -> R.java (app + each AAR package with resources) + target/resources.ap_ for Robolectric.
set -euo pipefail
BASE=$1; TARGET=$2; FW=$3; AAR=$TARGET/aar; GEN=$TARGET/generated-sources/r
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
extract() { # <zip> <dir>, without META-INF; unzip exit 11 = exclude pattern matched nothing
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qqo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  else (cd "$2" && jar xf "$1") && rm -rf "$2/META-INF"; fi
}
unpack() { # <aar> <classes dir>; prints the unpacked dir
  local d="$AAR/unpacked/$(basename "$1" .aar)" j
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then rm -rf "$d"; extract "$1" "$d"; touch "$d/.done"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then extract "$j" "$2"; fi; done
  echo "$d"
}
main=()
for f in "$AAR"/main-files/*.aar; do main+=("$(unpack "$f" "$TARGET/classes")"); done
for f in "$AAR"/test-files/*.aar; do   # test-files holds every AAR: keep those not already in main
  if [ ! -e "$AAR/main-files/$(basename "$f")" ]; then unpack "$f" "$TARGET/test-classes" >/dev/null; fi
done
# card.io ships Java 7 class files (major 51) without StackMapTable: HotSpot throws VerifyError. Major 50 (Java 6)
# makes the JVM verify them by type inference instead.
find "$TARGET/classes/io/card" -name '*.class' 2>/dev/null | while read -r c; do
  if [ "$(od -An -tu1 -j7 -N1 "$c" | tr -d ' ')" = 51 ]; then printf '\x32' | dd of="$c" bs=1 seek=7 conv=notrunc status=none; fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
args=(-S "$BASE/src/main/res"); pkgs=()   # app res first = highest priority
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
for d in "${main[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${args[@]}" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep . | sort -u | paste -sd: -)" -F "$TARGET/resources.ap_"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java, resources.ap_ $(stat -c %s "$TARGET/resources.ap_") bytes"
