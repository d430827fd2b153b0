#!/bin/sh
# Joins the module's AAR libraries (classes into target/classes, resources to aapt) and makes R with
# Debian's aapt. Run by Maven (root pom, profile "android") in the module folder; $1 = framework-res.apk.
set -e
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for f in $T/aar-files/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
    for x in "$d"/res/values*/*.xml; do
      [ -f "$x" ] && sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$x"
    done
  fi
  # the old support libraries (for SmartRefreshLayout's classes) repeat androidx's attrs: their classes only
  case "$n" in *-28.0.0) continue ;; esac
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
[ -d src/main/assets ] && RES="$RES -A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
  -I "$1" -F $T/resources.ap_ ${PKGS:+--extra-packages ${PKGS#:}}
