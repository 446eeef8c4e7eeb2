#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in $1/aars into $1/aar/<artifactId>/ (classes, res/, manifest)
# and merges its classes.jar and libs/*.jar into the module's class folder $2.
set -euo pipefail
target=$1 classes=$2
mkdir -p "$classes"
for f in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$f" .aar)"
  [ -d "$dir" ] && [ "$dir" -nt "$f" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF'
  done
done
exit 0
