#!/bin/bash
# Puts the classes of the AARs on the class paths and links the app's and the AARs' resources
# with Debian's aapt into R classes and target/resources.ap_ (see ../shared/BUILD-NOTES.md).
set -euo pipefail
base=$1; target=$2; aars=$3; rdir=$4
res_args=(); packages=""
mkdir -p "$target/classes" "$target/test-classes" "$rdir"
for scope in runtime test; do
  [ -d "$aars/$scope" ] || continue
  classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$classes"
    done
    if [ "$scope" = runtime ] && [ -d "$dir/res" ]; then
      # aapt v1 does not know aapt2's <id name=".."/> tag
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
      packages+="$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):"
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$target/resources.ap_"
