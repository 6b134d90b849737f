#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar/<scope>/ (classes
# onto the class path, resources for aapt), then has aapt make every R class and target/resources.ap_.
set -e
cd target
rm -rf aars && mkdir -p aars classes test-classes generated-sources/r
res=() pkgs=com.app.gujaratidictionary:com.ironsource.sdk.mediation
for aar in aar/*/*.aar; do
  d=aars/$(basename "$aar" .aar) out=classes
  [[ $aar == aar/test/* ]] && out=test-classes
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$out"; done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects these three forms: rewrite them in the unpacked copies.
    find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
rm -rf aar
