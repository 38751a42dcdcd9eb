#!/usr/bin/env bash
# The resource step of the build (run by Maven in generate-sources): Debian's aapt2 compiles the
# app's and the AARs' resources and links them into target/resources.ap_, keeping the ids of the
# first commit's R.java, and writes the libraries' R classes to target/generated-sources/r.
# Each AAR's classes.jar is unpacked into target/classes for javac and Surefire.
set -euo pipefail
cd "$(dirname "$0")"
APP=com.welridex.bulgarian.bulgarianholidays
T=target
rm -rf $T/aar-x $T/res-zips $T/generated-sources/r
mkdir -p $T/aar-x $T/res-zips $T/generated-sources/r $T/classes

libs=()
packages=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $T/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $T/res-zips/$name.zip
        libs+=($T/res-zips/$name.zip)
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
done

aapt2 compile --dir src/main/res -o $T/res-zips/app.zip

# One stable id a constant of R.java; style names take dots where R has underscores
awk -v app=$APP '/static final class/ { type = $5 }
    /static final int/ { name = $5; id = $7; sub(";", "", id); if (type == "style") gsub("_", ".", name);
        print app ":" type "/" name " = " id }' src/main/java/com/welridex/bulgarian/bulgarianholidays/R.java \
    > $T/stable-ids.txt

aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    -o $T/resources.ap_ "${libs[@]}" -R $T/res-zips/app.zip --auto-add-overlay \
    --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --stable-ids $T/stable-ids.txt

# The first commit's R.java is the app's R
rm -f $T/generated-sources/r/com/welridex/bulgarian/bulgarianholidays/R.java
