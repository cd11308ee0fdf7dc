#!/bin/bash
# Unpacks the AAR dependencies into target/classes and runs aapt over the app's and their resources.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=(-S src/main/res); pk=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar); rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o ../../../$a)
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -q -o ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk+=($p)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $(IFS=:; echo "${pk[*]}")
