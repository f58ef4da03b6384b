#!/bin/bash
# Run by Maven (generate-sources) from the project dir, after copy-dependencies put the AARs in
# target/aars/main (runtime) and target/aars/all (runtime + test).
# 1. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#    target/test-classes), keeping META-INF/*.kotlin_module.
# 2. Copies each AAR's res dir, patched for aapt v1 (the AARs are built for aapt2).
# 3. Runs aapt v1: R.java for the app and every AAR package with resources, and target/resources.ap_
#    (resources + assets) for Robolectric.
set -euo pipefail
# aapt v1 patches (the resources are written for aapt2):
# - <id name="x"/> is aapt2 shorthand for <item type="id" name="x"/>
# - a framework attr re-declared in a declare-styleable may not carry a format
# - layouts may name an id before it is declared (aapt2 allows it): use @+id/ throughout
patch_res() {
  find "$@" -path '*/values*/*.xml' -exec perl -pi -e '
    s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/(<attr [^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
    s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
  ' {} +
  find "$@" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
}

T=target
A=$T/aars
mkdir -p $T/tmp  # java.io.tmpdir of the tests (Robolectric native runtime)
if [ ! -f $A/.done ] || [ -n "$(find pom.xml $A/main $A/all -newer $A/.done -print -quit)" ]; then
  rm -rf $A/x $A/res
  mkdir -p $A/x $A/res $T/classes $T/test-classes
  : > $A/packages
  for f in $A/all/*.aar; do
    n=$(basename "$f" .aar)
    x=$A/x/$n
    unzip -q -o "$f" -d "$x"
    out=$T/classes
    [ -f "$A/main/$n.aar" ] || out=$T/test-classes
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
    done
    [ "$out" = $T/classes ] || continue
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      cp -r "$x/res" "$A/res/$n"
    fi
    if [ -s "$x/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> $A/packages
    fi
  done
  patch_res $A/res
  touch $A/.done
fi

# The app's res goes through the same patches, in a copy (aapt errors name that copy's files).
rm -rf $A/app-res
res=()
if [ -d src/main/res ]; then cp -r src/main/res $A/app-res && patch_res $A/app-res && res+=(-S $A/app-res); fi
for d in $A/res/*/; do res+=(-S "${d%/}"); done
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
R=$T/generated-sources/r
rm -rf $R && mkdir -p $R
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $R --extra-packages "$(sort -u $A/packages | paste -sd:)" -F $T/resources.ap_
