#!/bin/bash
# Run by the pom (exec-maven-plugin, generate-sources) as: bash build/aar.sh ${project.build.directory}
# 1) unzips every resolved AAR; its classes go to target/classes (test-only AARs: target/test-classes)
# 2) aapt compiles app + AAR resources into target/resources.ap_ and the app's R.java
# 3) writes an R class for each AAR package (its own R.txt symbols, ids from the merged table)
# 4) points Robolectric at the compiled resources (com/android/tools/test_config.properties)
set -euo pipefail
B=$1; FW=/usr/share/android-framework-res/framework-res.apk; G=$B/generated-sources/aapt
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
rm -rf $B/aar/x $G; mkdir -p $B/aar/x $B/classes $B/test-classes/com/android/tools $G
MAIN=" $(tr ':' ' ' < $B/aar/main.txt) "; S=(); LIBS=(); A=()
for f in $(tr ':' ' ' < $B/aar/test.txt); do
  d=$B/aar/x/$(basename $f .aar); unzip -qo $f -d $d
  out=$B/test-classes; [[ $MAIN == *" $f "* ]] && out=$B/classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done || true
  [ $out = $B/classes ] || continue
  [ -d $d/res ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && LIBS+=($d)
done
[ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I $FW -J $G --output-text-symbols $B/aar -F $B/resources.ap_
for d in "${LIBS[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); mkdir -p $G/${p//.//}
  sort -s -k2,2 $d/R.txt | awk -v pkg=$p '
    NR==FNR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2" "$3]=v; next }
    FNR==1 { print "package " pkg ";\npublic final class R {" }
    !(($2" "$3) in val) { next }
    $2 != t { if (t != "") print "  }"; t=$2; print "  public static final class " t " {" }
    { print "    public static final " $1 " " $3 " = " val[$2" "$3] ";" }
    END { if (t != "") print "  }"; print "}" }' $B/aar/R.txt - > $G/${p//.//}/R.java
done
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_resource_apk=$B/resources.ap_" > $B/test-classes/com/android/tools/test_config.properties
