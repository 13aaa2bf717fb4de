#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR in target/aar/.
#  (a) every AAR's classes.jar + libs/*.jar -> target/classes (so javac, kotlinc and surefire see them)
#  (b) aapt1 compiles app res + all AAR res into target/resources.ap_ and R.java for every AAR package
#  (c) checks the hand-written app R.java against aapt's ids, then drops aapt's app R.java
set -euo pipefail
cd "$(dirname "$0")/.."
IDS=tools/res-ids.py
APP_PKG=com.talvofen.border
FW=/usr/share/android-framework-res/framework-res.apk
T=target
GEN=$T/generated-sources/r

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/aars" "$T/empty-assets"
rm -rf "$GEN"; mkdir -p "$GEN"

# target/aar/ holds exactly this build's AARs (copy-dependencies; emptied at the end of this script).
# Unzip each one once into target/aars/<name>/, patch its res for aapt1, put its classes in target/classes.
keep=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aars/$n; keep+=("$n")
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -d "$d/res" ] && python3 "$IDS" fix-res "$d/res"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    touch "$d/.done"
  fi
done
# drop AARs no longer in the dependency set (their classes stay in target/classes until mvn clean)
for d in "$T"/aars/*/; do
  n=$(basename "$d"); [[ " ${keep[*]} " == *" $n "* ]] || rm -rf "$d"
done

res=() resdirs=() pkgs=()
for n in "${keep[@]}"; do
  d=$T/aars/$n
  [ -d "$d/res" ] && res+=(-S "$d/res") && resdirs+=("$d/res")
  # an R class only for AARs that have resources (non-empty R.txt); the others never reference R
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*="\(.*\)"/\1/')
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=src/main/assets; [ -d "$assets" ] || assets=$T/empty-assets
APP_R_SRC=src/main/java/${APP_PKG//.//}/R.java

# public.xml generated from the hand-written R.java (the single source of the app's ids)
rm -rf "$T/public-res"
python3 "$IDS" public-xml "$APP_R_SRC" "$T/public-res" src/main/res "${resdirs[@]}"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S "$T/public-res" -S src/main/res "${res[@]}" \
  -A "$assets" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"

# aapt1 insists on attr = type 0x01: swap the type ids back to the hand-written ones
python3 "$IDS" swap "$APP_R_SRC" "$T/resources.ap_" $(find "$GEN" -name R.java) "$T/R.txt"

# every id in the hand-written R.java must equal aapt's; then drop aapt's app R.java
APP_R=$GEN/${APP_PKG//.//}/R.java
python3 "$IDS" check "$APP_R" "$APP_R_SRC"
rm -f "$APP_R"
rm -rf "$T/aar"
