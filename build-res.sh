#!/bin/sh -e
# Unpacks the AARs' classes into target/classes, then links the resources with aapt:
# R for the app and for the three androidx packages whose ids ComponentActivity reads,
# and target/res.apk, which Robolectric reads.
cd target
for a in aar/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d classes
done
# This aapt reads ids written as <item type="id">, not as <id>.
sed -i 's/<id name/<item type="id" name/' aar/*/res/values/values.xml
mkdir -p r
aapt package -f -m --auto-add-overlay -J r -F res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets \
  -S aar/lifecycle-runtime/res -S aar/lifecycle-viewmodel/res -S aar/savedstate/res \
  --extra-packages androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate \
  -I /usr/share/android-framework-res/framework-res.apk
javac -nowarn -d classes $(find r -name R.java)
