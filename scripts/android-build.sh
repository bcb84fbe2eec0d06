#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied into target/aars: their
# classes go into target/classes, their resources (rewritten for Debian's aapt 10, API 29) are
# linked with the app's res/ into target/resources.ap_ and the R classes of every package. Also
# writes BuildConfig and the config through which Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
aars=target/aars libs=target/android-libs gen=target/generated-sources/android
rm -rf "$libs" "$gen"
mkdir -p "$libs" "$gen" target/classes/com/android/tools

packages=() res_dirs=()
for aar in "$aars"/*.aar; do
  dir=$libs/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    rm -rf "$dir"/res/*-v3[0-9]*
    res_dirs+=("$dir/res")
  fi
done
rm -rf "$aars"

# aapt 10 reads neither <id name=""/>, nor format= on android: attributes in a styleable,
# nor a bare percentage as a dimension, nor a forward @id/ reference in a layout.
python3 - "${res_dirs[@]}" <<'PY'
import pathlib, re, sys
for res in sys.argv[1:]:
    for f in pathlib.Path(res).glob('*/*.xml'):
        text = orig = f.read_text(encoding='utf-8')
        if f.parent.name.startswith('values'):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != orig:
            f.write_text(text, encoding='utf-8')
PY

# Leftmost -S wins: the app first, then the libraries that use others before those they use.
ordered=()
for first in material appcompat-1 appcompat-resources; do
  for d in "${res_dirs[@]}"; do [[ $d == *"/$first"* ]] && ordered+=("$d"); done
done
for d in "${res_dirs[@]}"; do [[ " ${ordered[*]} " == *" $d "* ]] || ordered+=("$d"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(printf -- '-S %s ' "${ordered[@]}") -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F target/resources.ap_

mkdir -p "$gen/com/lanlenor/shabdavaibhav"
cat > "$gen/com/lanlenor/shabdavaibhav/BuildConfig.java" <<JAVA
package com.lanlenor.shabdavaibhav;

public final class BuildConfig {
  public static final String FLAVOR = "shabdavaibhav";
}
JAVA
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.lanlenor.shabdavaibhav
PROPS
