#!/bin/sh
# Run by Maven in generate-sources: unpacks the Support Library AARs that dependency:copy-dependencies
# put under target/aar, puts their classes on the class paths, and makes R with aapt.
# $1: the framework's resources (Debian's framework-res.apk).
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/tmp $T/generated-sources/r
res=""
pkgs="com.dallara.view"
for scope in main test; do
    into=$T/classes
    [ $scope = test ] && into=$T/test-classes
    for aar in $(find $T/aar/$scope -name '*.aar' 2>/dev/null | sort); do
        dir=${aar%.aar}
        [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $into; fi
        done
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res="$res -S $dir/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
    --auto-add-overlay --extra-packages "$pkgs" -I "$1" -F $T/resources.ap_
# The project keeps its own Manifest.java.
rm -f $T/generated-sources/r/com/dallara/*/Manifest.java
