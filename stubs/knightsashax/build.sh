#!/bin/sh
# Builds the stand-in plug-in jar (com.galvoza.knightsashax.GameXScreen and TXT) against the
# compiled game and puts it where the game looks for it: lib/knightsashax.jar under the project
# root, the working directory of a run. It must not go on the program's classpath.
# Usage (after mvn compile): sh stubs/knightsashax/build.sh [game classes dir=target/classes]
# Remove lib/knightsashax.jar to run without the plug-in.
set -e
cd "$(dirname "$0")/../.."
classes=${1:-target/classes}
work=$(mktemp -d)
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$work/cp.txt" >/dev/null
javac --release 17 -encoding UTF-8 -d "$work/out" -cp "$classes:$(cat "$work/cp.txt")" \
    stubs/knightsashax/src/com/galvoza/knightsashax/*.java
mkdir -p lib
jar cf lib/knightsashax.jar -C "$work/out" com
rm -rf "$work"
echo "built lib/knightsashax.jar"
