#!/bin/bash
# Run by exec-maven-plugin in generate-sources (cwd = project dir).
# Copies src/main/java and stubs/ into target/src, the one source root that kapt, kotlinc and javac compile,
# less the files listed in build/left-out.txt (paths under src/main/java that do not compile yet).
set -euo pipefail
t=target/src; rm -rf $t; mkdir -p $t
cp -r src/main/java/. $t/
[ -d stubs ] && cp -r stubs/. $t/
{ grep -vE "^\s*(#|$)" build/left-out.txt || true; } | while read -r f; do rm -f "$t/$f"; done
