#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied to target/aars/<scope>/<artifactId>.aar
# into things Maven and Robolectric can use:
#   - classes.jar (and libs/*.jar) of compile/runtime AARs -> target/classes
#   - classes.jar (and libs/*.jar) of test-scope AARs      -> target/test-classes
#   - R.java for the app and for every AAR's package        -> target/generated-sources/r
#   - compiled resources (resources.arsc + res + manifest) -> target/resources.ap_
set -euo pipefail

BASEDIR="${1:?basedir}"
TARGET="${2:?build directory}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"

AARS="$TARGET/aars"
GEN="$TARGET/generated-sources/r"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$GEN" "$TARGET/tmp"  # tmp: java.io.tmpdir of the test JVM

res_args=()
packages=()
for scope in compile runtime test; do
  [ -d "$AARS/$scope" ] || continue
  if [ "$scope" = test ]; then dest="$TARGET/test-classes"; else dest="$TARGET/classes"; fi
  for aar in "$AARS/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue   # test-only AARs add no app resources
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
done
# The stand-ins' own resources (stubs/res), with an R for their package
if [ -d "$BASEDIR/stubs/res" ]; then
  res_args+=(-S "$BASEDIR/stubs/res")
  packages+=(com.google.android.gms)
fi
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

extra=$(IFS=:; echo "${packages[*]}")
cmd=(aapt package -f -m --auto-add-overlay
     -M "$BASEDIR/src/main/AndroidManifest.xml"
     -S "$BASEDIR/src/main/res" "${res_args[@]}"
     -I "$FRAMEWORK_RES"
     -J "$GEN"
     --extra-packages "$extra"
     -F "$TARGET/resources.ap_")
[ -d "$BASEDIR/src/main/assets" ] && cmd+=(-A "$BASEDIR/src/main/assets")
printf '%q ' "${cmd[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
"${cmd[@]}"
