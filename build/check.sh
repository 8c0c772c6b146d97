#!/usr/bin/env bash
# Quick compile check by hand: build/check.sh OUTDIR FILE... compiles the files (and what they use, from the
# source roots) into OUTDIR without touching target/; errors come on stderr.
cd "$(dirname "$0")/.."
out="$1"; shift; mkdir -p "$out"
javac -nowarn -proc:none -Xmaxerrs 5000 -encoding UTF-8 -d "$out" -cp "$(bash build/cp.sh)" \
  -sourcepath src/main/java:stubs/java:target/generated-sources/r:target/apklib-src "$@"
