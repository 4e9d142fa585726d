#!/bin/bash
# Unpacks the AARs' classes into target/classes; aapt makes R, compiled there too, and target/res.apk.
set -e
rm -rf target/aar target/gen && mkdir -p target/aar target/gen target/classes
res=() pkgs=()
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/res.apk
javac -nowarn -d target/classes $(find target/gen -name R.java)
