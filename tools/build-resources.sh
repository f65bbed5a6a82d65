#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt2 (no Gradle here):
# unpacks the AARs that Maven copied to target/aars, puts their classes on the class path,
# compiles their res/ and src/main/res, links them against framework-res.apk with the ids of the
# committed R.java (--stable-ids), writes the library R classes and target/resources.ap_.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
APP=com.talletia.fwainstallwizard
rm -rf $T/aar $T/res-zips $T/generated-sources/aapt
mkdir -p $T/aar $T/res-zips $T/generated-sources/aapt $T/classes $T/test-classes

# stable ids from the committed R (styleable left out; Style_Name -> Style.Name)
awk -v pkg=$APP '
  /public static final class / { type = $5; next }
  type != "styleable" && /public static final int / {
    name = $5; val = $7; sub(/;/, "", val)
    if (type == "style") { while (match(name, /_[A-Z]/)) name = substr(name, 1, RSTART - 1) "." substr(name, RSTART + 1) }
    printf "%s:%s/%s = 0x%08x\n", pkg, type, name, val
  }' src/main/java/com/talletia/fwainstallwizard/R.java > $T/stable-ids.txt

extra=()
libs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -qo "$aar" -d "$dir"
  case "$name" in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o $T/res-zips/$name.zip
    libs+=(-R $T/res-zips/$name.zip)
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra+=(--extra-packages "$pkg")
  fi
done

app=()
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o $T/res-zips/app.zip
  app=(-R $T/res-zips/app.zip)
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt2 link -o $T/resources.ap_ -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${assets[@]}" --stable-ids $T/stable-ids.txt \
  --java $T/generated-sources/aapt --custom-package com.talletia.fwainstallwizard.generated \
  "${extra[@]}" --output-text-symbols $T/R.txt "${libs[@]}" "${app[@]}"
# the app's own R is the committed one
rm -rf $T/generated-sources/aapt/com/talletia
