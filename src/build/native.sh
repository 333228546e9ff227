#!/usr/bin/env bash
# Builds the native log library that commonutils/HmcLog loads (stand-in source: stubs/native/hmclog.c)
set -euo pipefail
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o target/native/libHuaweiMediaCreativity.so stubs/native/hmclog.c
