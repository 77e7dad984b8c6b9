#!/usr/bin/env bash
# Called by the pom (maven-antrun-plugin) in generate-sources / generate-test-sources.
#   android-prep.sh AARS_DIR
# 1. unpacks each AARS_DIR/<name>.aar (copied there by maven-dependency-plugin) into AARS_DIR/<name>/
# 2. unless UNPACK_ONLY=1: one aapt (v1) run over our res trees plus every AAR's res/ that
#    writes R.java for the app package, for EXTRA_PACKAGES and for every AAR's package,
#    and the resource APK that Robolectric loads.
# Environment (set by the pom): JAVA_HOME AAPT FRAMEWORK_RES MANIFEST R_DIR RES_APK APP_RES EXTRA_PACKAGES
set -euo pipefail
export LC_ALL=C   # stable sort/comm order
aars_dir=$1

# AARs built with aapt2 use value syntax that aapt v1 rejects; rewrite the unpacked copies:
#  * <id name="x"/>                       -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  * <attr format="f" name="android:x"/>  -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
fix_values_for_aapt1() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  #  * aapt v1 can't resolve a forward "@id/x" whose "@+id/x" comes later in the same file:
  #    declare every id the AAR creates in a values file of its own
  local ids
  ids=$(comm -23 <(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$1/res" | sed 's#@+id/##' | sort -u || true) \
                 <(cat "$1"/res/values*/*.xml 2>/dev/null | grep -oE '<item type="id" name="[^"]*"' \
                   | sed -E 's/.*name="([^"]*)"/\1/' | sort -u || true))
  if [ -n "$ids" ]; then
    mkdir -p "$1/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      printf '    <item type="id" name="%s"/>\n' $ids; echo '</resources>'; } > "$1/res/values/aapt1-ids.xml"
  fi
}

# ---- 1. unpack AARs (unzip if installed -- much faster than a JVM per AAR -- else the JDK's jar) ----
jar_tool="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
[ -x "$jar_tool" ] || jar_tool=jar
extract() { if command -v unzip >/dev/null; then unzip -q -o "$1"; else "$jar_tool" xf "$1"; fi; }
shopt -s nullglob
for aar in "$aars_dir"/*.aar; do
  dir=${aar%.aar}
  sum=$(cksum < "$aar")
  if [ "$(cat "$dir/.unpacked-from" 2>/dev/null)" != "$sum" ]; then   # new or changed AAR
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && extract "$aar")
    fix_values_for_aapt1 "$dir"
    echo "$sum" > "$dir/.unpacked-from"
  fi
done
[ "${UNPACK_ONLY:-0}" = 1 ] && exit 0

# ---- 2. aapt ----
: "${AAPT:=aapt}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(manifest_package "$MANIFEST")

args=(); pkgs=(${EXTRA_PACKAGES:-})
for r in $APP_RES; do [ -d "$r" ] && args+=(-S "$r"); done
for dir in "$aars_dir"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  # an AAR needs an R class of its own when its R.txt lists anything
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(manifest_package "$dir/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

stamp="$R_DIR/.aapt-stamp"
if [ -f "$stamp" ] && [ -f "$RES_APK" ] && [ "$(cat "$stamp")" = "$extra" ] \
   && [ -z "$(find "$MANIFEST" $APP_RES "$aars_dir"/*/ -newer "$stamp" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RES_APK")"
echo "aapt: $(( ${#args[@]} / 2 )) res dirs, R packages: $app_pkg:$extra"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${args[@]}" \
  --extra-packages "$extra" -J "$R_DIR" -F "$RES_APK"
# the app keeps its own Manifest.java (the permission names); aapt's copy of it would be a duplicate class
find "$R_DIR" -name Manifest.java -delete
echo "$extra" > "$stamp"
