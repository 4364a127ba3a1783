#!/bin/sh
# $1: the project's aar dependencies, ':'-separated. Unpacks each into target/aar/, merges its
# classes.jar (+ libs/*.jar) into target/classes, then one aapt run over app + library res/
# writes target/resources.ap_ and R.java for the app and for every library package with an R.txt.
set -e
[ -f target/resources.ap_ ] && [ -z "$(find pom.xml aar.sh AndroidManifest.xml res -newer target/resources.ap_)" ] && exit 0
rm -rf target/aar; S= P=
for f in $(echo "$1" | tr : ' '); do
  d=target/aar/$(basename $(dirname $(dirname $(dirname $f))))-$(basename $f .aar)
  mkdir -p $d && unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d target/classes; fi; done
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  if [ -s $d/R.txt ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
mkdir -p target/generated-sources/r
set -x
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res $S --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
