#!/usr/bin/env bash
# 1. unzips every AAR that maven-dependency-plugin:copy-dependencies put in <build>/aars/<artifact>/
#    and <build>/test-aars/<artifact>/ in place (classes.jar, res/, R.txt, AndroidManifest.xml ...)
# 2. runs Debian's aapt (v1) over the app resources plus the res/ of every main AAR.
#    Produces R.java files (app + one per library package that has resources) and a resource
#    APK (<build>/resources.ap_) for Robolectric.
# usage: android-res.sh <project basedir> <build dir> <app package> [<more packages of the app>]
set -euo pipefail
BASE="$1"; OUT="$2"; APP_PKG="$3"; APP_EXTRA="${4:-}"
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
AARS="$OUT/aars"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$OUT/generated-sources/r"
APK="$OUT/resources.ap_"

for f in "$AARS"/*/*.aar "$OUT"/test-aars/*/*.aar; do
  [ -e "$f" ] || continue
  unzip -qo "$f" -d "$(dirname "$f")"
done

# aapt1 rejects three things that aapt2 (Gradle) accepts; rewrite the unpacked copies:
#  - the <id name="x"/> shorthand (lifecycle-runtime/-viewmodel 2.3, savedstate 1.1)
#      -> <item type="id" name="x"/>
#  - a format on a framework attribute inside <declare-styleable> (constraintlayout 2.x:
#    <attr format="dimension" name="android:translationX"/>): aapt1 reports
#    'Attribute "android:translationX" has already been defined' -> drop the format
#  - a forward reference "@id/x" to an id declared later in the same file (material 1.4 layouts):
#    aapt1 reports 'No resource found that matches the given name' -> "@+id/x"
# The app's own res/ is copied to <build>/app-res and gets the same treatment.
rm -rf "$OUT/app-res"; cp -r "$BASE/src/main/res" "$OUT/app-res"
for r in "$OUT/app-res" "$AARS"/*/res; do
  [ -d "$r" ] || continue
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
      -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
done

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$OUT/app-res")   # app resources first: leftmost -S wins
pkgs=()
for d in "$AARS"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class is only needed for libraries that declare resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
  fi
done
[ -n "$APP_EXTRA" ] && pkgs+=("$APP_EXTRA")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK"
