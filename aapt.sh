#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their
# resources (with the fixes that aapt v1 needs) are linked with src/main/res into
# target/resources.ap_, and the library R classes are written to target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d $t/classes
    [ -d "$dir/res" ] || continue
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name="([^"]*)"[^/]*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
    if [ -s "$dir/R.txt" ]; then
        mkdir -p "$dir/res/values"
        { echo '<resources>'
          awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt"
          echo '</resources>'; } > "$dir/res/values/aapt_ids.xml"
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    res+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
    --custom-package "${packages[0]}" --extra-packages "$extra"
