#!/usr/bin/env bash
# Android resource/AAR preparation for a Maven build (no Android SDK, no Gradle).
# Called by exec-maven-plugin in the `initialize` phase, after maven-dependency-plugin
# wrote the ordered lists of resolved AAR files. It also stages the sources: every file of
# src/main/java and stubs/*/ (but stubs/server), less the pom's left-out list (ANDROID_LEFTOUT), is linked into
# target/src-main, the compile root.
#
#   android-prep.sh <project basedir> <build dir (target)> <app package>
#
# Needs: bash, unzip, perl, Debian's `aapt` (package aapt; built for amd64 and arm64 alike)
# and a framework to link against: Debian's framework-res.apk (package android-framework-res,
# Android 10 / API 29) by default, or ANDROID_FRAMEWORK_RES=<any apk/jar with resources.arsc>.
set -euo pipefail

BASE=$1
OUT=$2
APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

ANDROID=$OUT/android
EXPLODED=$OUT/aar
GEN_R=$OUT/generated-sources/r
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes

command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

# Stage the sources: one symlink a file, so that a left-out file is simply not linked.
SRC=$OUT/src-main
rm -rf "$SRC"; mkdir -p "$SRC"
read -r -a LEFTOUT <<< "$(echo ${ANDROID_LEFTOUT:-})"
staged=0; skipped=0
for root in "$BASE/src/main/java" "$BASE"/stubs/*/; do
  [ -d "$root" ] || continue
  # stubs/server is the backend's stand-in: it runs beside the app (test class path), not in it
  [ "$root" = "$BASE/stubs/server/" ] && continue
  root=${root%/}
  while IFS= read -r -d '' f; do
    rel=${f#"$root"/}
    for p in "${LEFTOUT[@]}"; do
      [[ $rel == "$p"* ]] && { skipped=$((skipped + 1)); continue 2; }
    done
    mkdir -p "$SRC/$(dirname "$rel")"
    ln -s "$f" "$SRC/$rel"
    staged=$((staged + 1))
  done < <(find "$root" -type f \( -name '*.kt' -o -name '*.java' \) -print0)
done
echo "android-prep: staged $staged source files, $skipped left out"

rm -rf "$EXPLODED" "$GEN_R"
mkdir -p "$ANDROID" "$EXPLODED" "$GEN_R" "$CLASSES" "$TEST_CLASSES"

# Ordered AAR lists written by dependency:build-classpath (':'-separated, may be empty)
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$ANDROID/aars-main.txt")
mapfile -t ALL_AARS  < <(read_list "$ANDROID/aars-test.txt")

declare -A IS_MAIN=()
for a in "${MAIN_AARS[@]}"; do IS_MAIN[$a]=1; done

RES_ARGS=()
EXTRA_PKGS=()

# Unpack the code of one exploded AAR (classes.jar + libs/*.jar) into a class dir.
unpack_code() {
  local dir=$1 dest=$2 j rc
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    # -o overwrite; skip jar manifests, module-info and multi-release trees (they collide,
    # and a module-info.class in the output dir would make it look like a named module)
    rc=0
    unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' \
      2> >(grep -v 'caution: excluded filename not matched' >&2) || rc=$?
    [ $rc -le 1 ] || { echo "android-prep: unzip $j failed ($rc)" >&2; exit 1; }
  done
}

# Rewrite what aapt2-era AARs contain and Debian's aapt (v1) rejects.
fix_res() {
  local res=$1 f
  [ -d "$res" ] || return 0
  for f in "$res"/values*/*.xml; do
    [ -f "$f" ] || continue
    perl -0pi -e '
      # 1. <id name="x"/>  ->  <item type="id" name="x"/>   (aapt: "Found tag id where item is expected")
      s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
      s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
      # 2. android: attrs inside declare-styleable may not carry a format in aapt v1
      #    (aapt: Attribute "android:translationX" has already been defined)
      s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")}{$1$2}g;
      s{(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
      # 3. <dimen name="x">30%</dimen>: aapt v1 says "Fraction types not allowed" (material >= 1.5)
      s{<dimen(\s+name="[^"]*")\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item$1 type="dimen" format="fraction">$2</item>}g;
    ' "$f"
  done
}

aar_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n1; }

for aar in "${ALL_AARS[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  fix_res "$dir/res"
  if [ -n "${IS_MAIN[$aar]:-}" ]; then
    unpack_code "$dir" "$CLASSES"
    # resources of this library take part in the link (in Maven's resolution order;
    # aapt gives the first -S directory precedence, the app's own res comes first)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS+=(-S "$dir/res")
    fi
    # an R class is needed for every library whose code references its own R
    # (its R.txt lists the symbols; an empty/missing R.txt means no R class)
    pkg=$(aar_pkg "$dir")
    if [ -n "$pkg" ] && [ -s "$dir/R.txt" ] && [ "$pkg" != "$APP_PKG" ]; then
      EXTRA_PKGS+=("$pkg")
    fi
  else
    # test-only AARs (androidx.test:monitor, espresso-idling-resource from Robolectric)
    unpack_code "$dir" "$TEST_CLASSES"
  fi
done

# aapt v1 does not know <macro> (material >= 1.6: "Found tag macro where item is expected").
# Expand them like aapt2 does: substitute every @macro/NAME by its value, drop the <macro> items.
expand_macros() {
  local dirs=("$@") macros
  macros=$(mktemp)
  for d in "${dirs[@]}"; do
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d" --include='*.xml' 2>/dev/null || true
  done | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|\1\t\2|' > "$macros"
  [ -s "$macros" ] || { rm -f "$macros"; return 0; }
  echo "android-prep: expanding $(wc -l < "$macros") <macro> resources"
  for d in "${dirs[@]}"; do
    { grep -rlE '@macro/|<macro ' "$d" --include='*.xml' 2>/dev/null || true; } | while read -r f; do
      MACROS=$macros perl -0pi -e '
        BEGIN { local $/ = "\n"; open(my $m, "<", $ENV{MACROS}) or die; while (<$m>) { chomp; my ($k,$v)=split /\t/,$_,2; $M{$k}=$v } }
        s{^[ \t]*<macro name="[^"]+">[^<]*</macro>[ \t]*\n}{}mg;
        for my $i (1..5) { s{\@macro/([A-Za-z0-9_.]+)}{ exists $M{$1} ? $M{$1} : "\@macro/$1" }ge }
      ' "$f"
    done
  done
  rm -f "$macros"
}
LIB_RES_DIRS=()
for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do LIB_RES_DIRS+=("${RES_ARGS[$i]}"); done
[ ${#LIB_RES_DIRS[@]} -gt 0 ] && expand_macros "${LIB_RES_DIRS[@]}"

APP_RES=()
[ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
# aapt takes one assets folder: the app's assets and those of each main AAR (libphonenumber's
# metadata, say) are merged into one, the app's winning
MERGED_ASSETS=$ANDROID/assets
rm -rf "$MERGED_ASSETS"; mkdir -p "$MERGED_ASSETS"
for aar in "${MAIN_AARS[@]}"; do
  d=$EXPLODED/$(basename "$aar" .aar)/assets
  [ -d "$d" ] && cp -r "$d/." "$MERGED_ASSETS/"
done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$MERGED_ASSETS/"
ASSETS=()
[ -n "$(ls -A "$MERGED_ASSETS")" ] && ASSETS=(-A "$MERGED_ASSETS")

# aapt v1 cannot resolve "@id/x" that is used before "@+id/x" in the same file
# (material 1.4.0: No resource found that matches the given name (at 'checkedButton' with
# value '@id/material_clock_period_am_button')). Declare every @+id up front, as the lowest
# precedence overlay.
IDS_RES=$ANDROID/ids-res
rm -rf "$IDS_RES"; mkdir -p "$IDS_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for d in "${APP_RES[@]}" "${RES_ARGS[@]}"; do
    [ "$d" = -S ] && continue
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$d" --include='*.xml' 2>/dev/null || true
  done | sed 's|@+id/||' | sort -u | sed 's|.*|    <item type="id" name="&"/>|'
  echo '</resources>'
} > "$IDS_RES/values/ids.xml"
RES_ARGS+=(-S "$IDS_RES")

# the app's own packages that import an R class of their own (made from the same res/)
if [ -n "${ANDROID_EXTRA_PACKAGES:-}" ]; then
  IFS=: read -r -a APP_EXTRA <<< "$ANDROID_EXTRA_PACKAGES"
  EXTRA_PKGS+=("${APP_EXTRA[@]}")
fi
EXTRA=()
if [ ${#EXTRA_PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(IFS=:; echo "${EXTRA_PKGS[*]}" | tr ':' '\n' | sort -u | paste -sd:)")
fi

cp "$BASE/src/main/AndroidManifest.xml" "$ANDROID/AndroidManifest.xml"

# Non-final R fields by default (like AGP library R classes). ANDROID_R_FINAL=1 makes them
# final constants (needed for Java `switch` on R ids); both were run green here.
NONCONST=(--non-constant-id)
[ "${ANDROID_R_FINAL:-0}" = 1 ] && NONCONST=()

echo "android-prep: linking $(( ${#RES_ARGS[@]} / 2 )) library res dirs, R for $APP_PKG + ${#EXTRA_PKGS[@]} library packages"
"$AAPT" package -f -m \
  --auto-add-overlay \
  "${NONCONST[@]}" \
  -M "$ANDROID/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  "${EXTRA[@]}" \
  -J "$GEN_R" \
  -F "$ANDROID/resources.ap_"

# Robolectric (4.18.1 DefaultManifestFactory) reads exactly these keys from
# com/android/tools/test_config.properties on the test class path:
#   android_merged_manifest, android_resource_apk, android_custom_package
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ANDROID/AndroidManifest.xml
android_resource_apk=$ANDROID/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prep: R.java in $GEN_R, resources apk $ANDROID/resources.ap_"
