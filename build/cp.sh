#!/usr/bin/env bash
# Prints a class path for compiling by hand (helpers' quick checks): the jars Maven resolved, plus target/classes.
cd "$(dirname "$0")/.."
echo "$(tr ':' '\n' < target/cp.txt | grep '\.jar$' | paste -sd:):$PWD/target/classes"
