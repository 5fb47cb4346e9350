#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path, runs Jetifier on the pre-AndroidX ones, fixes their
# resources for aapt1 and runs aapt: R for the app and every library package, and the resource package
# that Robolectric loads.  Usage: prepare.sh <target dir> <classes dir> <jetifier class path>
set -e
target=$1; classes=$2; jcp=$3
aar=$target/aar; out=$target/aapt
mkdir -p $target/native
for lib in c++_shared marsxlog; do
  [ -f $target/native/lib$lib.so ] || gcc -shared -fPIC -o $target/native/lib$lib.so stubs/native/empty.c
done
mkdir -p $out/gen $classes
for f in $aar/*.aar; do
  d=${f%.aar}
  [ -d $d ] && continue
  case $(basename $f) in
    refresh-*) java -cp "$jcp" build/Jetify.java $f $f.jetified && mv $f.jetified $f ;;
  esac
  mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $classes -x META-INF/MANIFEST.MF
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $classes -x META-INF/MANIFEST.MF; done
  true
done
python3 build/aapt-compat.py $aar
S=''; P=''
for d in $aar/*/; do
  [ -d $d/res ] || continue
  S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && P="$P:$p"
done
P="$P:net.melvirel.android"  # the app id's R: four screens import it
A=""; [ -d src/main/assets ] && A="-A src/main/assets"  # the app's assets go into the resource package
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/gen --extra-packages ${P#:} -F $out/resources.ap_
