#!/usr/bin/env bash
# Links src/main/res and the npm packages' assets into target/e24.ap_ at the ids that R.java holds.
set -euo pipefail
cd target
# androidx.test:monitor's classes for the tests: Maven leaves its AAR off the class path
jar xf dependency/monitor-*.aar classes.jar
# R's fields as stable ids; in a style's name R's '_' stands for '.'
awk '/static final class/ { type = $5 } /static int/ { name = $4; if (type == "style") gsub("_", ".", name)
  sub(";", "", $6); print "com.lanviro.e24:" type "/" name " = " $6 }' ../src/main/java/com/lanviro/e24/R.java > stable-ids.txt
mkdir -p npm res/raw res/drawable && cd npm
for p in @expo/vector-icons@14.0.4 expo-router@3.5.24 @react-navigation/elements@1.3.31; do
  d=node_modules/${p%@*}
  [ -d $d ] || { mkdir -p $d; tar xzf $(npm pack --silent $p) -C $d --strip-components 1; }
done
# into ../res/$1 under R's name: the path lower-cased, '/' made '_', all but a-z, 0-9 and '_' dropped
copy() {
  for f in "${@:2}"; do cp $f ../res/$1/$(tr A-Z/ a-z_ <<< ${f%.*} | tr -cd a-z0-9_).${f##*.}; done
}
copy raw node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf
copy drawable node_modules/expo-router/assets/*.png node_modules/@react-navigation/elements/src/assets/back-icon{,-mask}.png
cd ..
aapt2 compile --dir ../src/main/res -o main.zip
aapt2 compile --dir res -o npm.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
  --stable-ids stable-ids.txt -o e24.ap_ main.zip npm.zip
