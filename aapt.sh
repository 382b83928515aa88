#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR dependency into target/aar/.
# 1. puts each AAR's classes.jar (and libs/*.jar) into target/classes, so javac, kotlinc and surefire see them;
# 2. links app res + all AAR res with Debian's aapt (v1) against framework-res.apk (API 29);
# 3. compiles the generated R.java files into target/classes;
# 4. writes the Robolectric test_config.properties into target/test-classes.
set -euo pipefail
T=${1:-target}
AAR=$T/aar
GEN=$T/generated-sources/r
rm -rf "$GEN" && mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"
res=(-S src/main/res)
pkgs=()
for a in "$AAR"/*.aar; do
  d=${a%.aar}/
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$a")")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$(realpath "$OLDPWD/$j")" && rm -rf META-INF/MANIFEST.MF)
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    # aapt2-only syntax in AAR values -> aapt v1 syntax: <id name=x/>, and a format on a reused android: attr
    find "$d"res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 does not accept forward references to ids declared later with @+id
    find "$d"res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "${d}res")
  fi
  if [ -s "$d"R.txt ]; then
    p=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.elvozo.pro' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$GEN" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.elvozo.pro
P
