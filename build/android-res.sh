#!/usr/bin/env bash
# Android build steps that Maven lacks, run from a module's folder by the exec plugin.
#   main: unpack the module's AARs (target/aars/main), put their jars in target/classes, and run aapt
#         on the manifest, the module's res and assets, EXTRA_RES/EXTRA_ASSETS and each AAR's res,
#         writing R for the manifest's package, EXTRA_PACKAGES and every AAR's package.
#   test: put the jars of the test AARs (target/aars/test) in target/test-classes.
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of .aar files, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]  # 11: the jar has no META-INF
    done
  done
  return 0
}

if [ "$1" = test ]; then
  unpack target/aars/test target/test-classes
  exit 0
fi

unpack target/aars/main target/classes
res=(-S src/main/res)
for d in ${EXTRA_RES:-}; do res+=(-S "$d"); done
packages=${EXTRA_PACKAGES:-}
for dir in target/aar/*/; do
  [ -d "$dir" ] || continue
  base=$(basename "$dir")
  [ -e "target/aars/main/$base.aar" ] || continue
  # The androidx AARs that play-services brings define again, in other formats, the attributes of
  # the support libraries: their R is made from the support libraries' resources.
  case $base in androidx.*) ;; *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res") ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages $pkg"
done
assets=()
for d in src/main/assets ${EXTRA_ASSETS:-}; do [ -d "$d" ] && assets+=(-A "$d"); done
mkdir -p target/generated-sources/r
extra=$(echo $packages | tr ' ' ':')
aapt package -f -m --auto-add-overlay ${ID_MODE:-} -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J target/generated-sources/r -F target/resources.ap_ \
  ${extra:+--extra-packages "$extra"}
