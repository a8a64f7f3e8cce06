#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources), after maven-dependency-plugin copied the AARs to
# target/aars/{compile,test}/*.aar. Unpacks each AAR, puts its classes.jar + libs/*.jar on the class path
# (target/classes, or target/test-classes for test-scope AARs such as androidx.test:monitor), then runs aapt:
# R.java for the app and for every AAR package with resources, and target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
for aar in target/aars/*/*.aar; do
  d=${aar%.aar}
  [ "$d" -nt "$aar" ] && continue                       # unpacked by an earlier run
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [[ $aar == target/aars/test/* ]] && out=target/test-classes || out=target/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
done
res=(-S src/main/res) pkgs=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
for d in target/aars/compile/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue     # many AARs ship an empty res/
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
apk=target/app.ap_ gen=target/generated-sources/r
[ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find src/main target/aars -path src/main/java -prune -o -newer "$apk" -print | head -1)" ] && exit 0
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
