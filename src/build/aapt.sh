#!/usr/bin/env bash
# Runs after maven-dependency-plugin copied every AAR to target/aars/<groupId>.<artifactId>.aar
#  - AAR classes (classes.jar, libs/*.jar) -> target/classes (so javac and surefire see them)
#  - aapt v1: R.java for the app package + every AAR package that has resources, and target/app.ap_
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
B=$(pwd); T=$B/target; GEN=$T/generated-sources/aapt
# start clean: stale classes/dirs from an earlier dependency set must not linger
rm -rf "$GEN" "$T/classes"; mkdir -p "$GEN" "$T/classes"
find "$T/aars" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
RES=(); PKGS=()
for a in "$T"/aars/*.aar; do
  d=${a%.aar}/
  mkdir -p "$d"; (cd "$d" && jar xf "$a") && rm -f "$a"   # copy-dependencies re-copies it next build
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
  done
  if [ -d "$d"res ]; then
    # resources for API 30+ name framework resources that API 29's framework-res.apk lacks: drop them
    find "$d"res -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]\(-.*\)?' -exec rm -rf {} +
    # aapt v1 (API 29) dialect: no <id name=../> tag, no format= on android: attrs inside declare-styleable
    find "$d"res -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt v1 does not resolve forward references to ids declared later: make every @id/ a @+id/
    find "$d"res -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES+=(-S "${d}res")
  fi
  if [ -s "$d"R.txt ]; then
    PKGS+=("$(tr '\n' ' ' < "$d"AndroidManifest.xml | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
  fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"
PKGS+=(com.huawei.hms.videoeditor.ui)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/app.ap_"
