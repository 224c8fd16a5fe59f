#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs
# Debian's aapt to make R.java for the app and its libraries, plus the resource apk Robolectric loads.
set -euo pipefail
T="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
ANDROID_ALL="$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
X="$T/aar-x"
LIST="$(ls "$T"/aars/*/)"
# Unpack again only when the set of AARs changed; the unpacked library resources are rewritten where aapt v1
# rejects them (ids, framework attr formats, percentage dimens, forward @id references, aapt2 macros).
if [ "$LIST" != "$(cat "$X/.unpacked" 2>/dev/null)" ]; then
rm -rf "$X"
mkdir -p "$X" "$T/classes" "$T/test-classes"

unpack() { # aar, class output dir
  local d="$X/$(basename "$1" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$1")
  if [ -f "$d/classes.jar" ]; then (cd "$2" && jar xf "$d/classes.jar"); fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  rm -rf "$2/META-INF/"*.SF "$2/META-INF/"*.RSA "$2/META-INF/"*.DSA
  return 0
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
find "$X" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' \
  -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find "$X" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
for d in "$X"/*/res; do python3 "$BASE/build/expand-macros.py" "$d"; done
echo "$LIST" > "$X/.unpacked"
fi
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"

# The app's resources first, then each library's (rewritten above where aapt v1 rejects their constructs).
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$X"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# framework-res.apk is API 29: a stub "android" package declares the newer framework attrs at their real ids.
STUB="$T/android-attr-stub"
if [ ! -f "$STUB/stub.apk" ]; then
  rm -rf "$STUB" && mkdir -p "$STUB/res/values"
  aapt dump resources "$FRAMEWORK" | sed -n 's/.*resource 0x\([0-9a-f]*\) android:attr\/\([A-Za-z0-9_]*\).*/\1 \2/p' > "$STUB/framework-attrs.txt"
  aapt dump resources "$FRAMEWORK" | grep -o 'android:color/[A-Za-z0-9_]*' | sort -u > "$STUB/framework-colors.txt"
  LAST=$(cut -d' ' -f1 "$STUB/framework-attrs.txt" | grep '^0101' | sort | tail -1)
  {
    echo '<resources>'
    javap -cp "$ANDROID_ALL" -constants 'android.R$attr' | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' |
      while read -r name id; do
        hex=$(printf '%08x' "$id")
        # aapt v1 knows these two names already and refuses them
        if [[ "$hex" > "$LAST" && "$name" != pathAdvancedPattern && "$name" != systemUserOnly ]] &&
           ! grep -q " $name\$" "$STUB/framework-attrs.txt"; then
          echo "  <attr name=\"$name\"/><public type=\"attr\" name=\"$name\" id=\"0x$hex\"/>"
        fi
      done
    # framework colours newer than API 29 (material's dynamic palette), as plain grey
    javap -cp "$ANDROID_ALL" -constants 'android.R$color' | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' |
      while read -r name id; do
        if ! grep -q "android:color/$name\$" "$STUB/framework-colors.txt"; then
          echo "  <color name=\"$name\">#ff808080</color><public type=\"color\" name=\"$name\" id=\"0x$(printf '%08x' "$id")\"/>"
        fi
      done
    echo '</resources>'
  } > "$STUB/res/values/attrs.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
  aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -I "$FRAMEWORK" -F "$STUB/stub.apk"
fi

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -I "$STUB/stub.apk" \
  "${RES_ARGS[@]}" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | { grep -v 'ResourceType W' || true; }
exit "${PIPESTATUS[0]}"
