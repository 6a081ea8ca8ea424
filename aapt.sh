#!/bin/sh
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied into target/aar-files,
# puts their classes into target/classes, and has Debian's aapt make R (app + every library package with
# resources) and target/resources.ap_ from src/main/res and the libraries' res, against framework-res.apk.
set -e
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/aapt
for f in $T/aar-files/*.aar; do
    n=$T/aar/$(basename "$f" .aar)
    [ -d "$n" ] && continue
    unzip -qo "$f" -d "$n"
    [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
done
if [ -f $T/resources.ap_ ] && [ -z "$(find pom.xml aapt.sh src/main/AndroidManifest.xml src/main/res src/main/assets -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
    exit 0
fi
S=""; P=""
for d in $T/aar/*; do
    [ -d "$d/res" ] && S="$S -S $d/res"
    [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
rm -rf $T/generated-sources/aapt/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
    -I "$FW" -J $T/generated-sources/aapt --extra-packages "${P#:}" -F $T/resources.ap_
