#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars that the dependency plugin copied, puts their
# classes on the class path and makes every R class and the resource apk in one aapt run.
set -eu
t=target
unpack() { # unpack <aar folder> <classes folder>
    for a in "$1"/*.aar; do
        d=$t/aar/$(basename "$a" .aar)
        mkdir -p "$d" "$2"
        unzip -qo "$a" -d "$d"
        unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
    done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes

res=() packages=com.zenvero.commonlibrary
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$packages"
