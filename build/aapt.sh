#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Needs Debian's aapt + android-framework-res.
#   $1 = ${project.basedir}  $2 = ${project.build.directory}  $3 = ${java.home}  $4 = extra R packages a:b:c
# 1. unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test} and puts their
#    classes.jar (+ libs/*.jar) on the class path: main -> target/classes, test -> target/test-classes;
# 2. runs aapt v1 on src/main/res + the AARs' res/ (as overlays) -> R.java for the app package, the
#    extra packages and every AAR package with resources (R.txt not empty); target/app.ap_ for Robolectric.
set -euo pipefail
BASE=$1 OUT=$2 JAR="$3/bin/jar" EXTRA=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "ERROR: Debian's aapt and/or $FW are missing." >&2
  echo "ERROR: install them with:  apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# 1. AARs -> exploded dirs -> classes on the class path (unzip if present: ~10x faster than jar xf)
extract() { if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }
for scope in main test; do
  dest="$OUT/classes"; [ "$scope" = test ] && dest="$OUT/test-classes"
  mkdir -p "$dest"
  [ -d "$OUT/aar/$scope" ] || continue
  find "$OUT/aar/$scope" -name '*.aar' | sort | while read -r aar; do
    x="${aar%.aar}"
    rm -rf "$x"; mkdir -p "$x"
    extract "$aar" "$x"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

# 2. aapt
GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
RES=(-S "$BASE/src/main/res")
PKGS="$EXTRA"
while read -r m; do
  d=$(dirname "$m")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS="${PKGS:+$PKGS:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
  fi
done < <(find "$OUT/aar/main" -name AndroidManifest.xml | sort)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  --extra-packages "$PKGS" \
  --output-text-symbols "$OUT" \
  -F "$OUT/app.ap_"

# a class the first commit already holds (e.g. com/lorravan/emportal/Manifest.java) gets no generated twin
find "$GEN" -name '*.java' | while read -r g; do
  if [ -f "$BASE/src/main/java/${g#$GEN/}" ]; then rm -f "$g"; fi
done
