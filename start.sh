#!/usr/bin/env bash
# Starts the app in its host, Robolectric: launches MainActivity as the launcher does (or the
# activity class named as the first argument), prints the texts on screen and saves a PNG of the
# window to target/start/screen.png (native graphics: x86_64 only).
# Usage: ./start.sh [fully.qualified.ActivityClass] [seconds to let the app settle]
set -euo pipefail
cd "$(dirname "$0")"
args=(-Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false)
[ $# -ge 1 ] && args+=("-Dstart.activity=$1")
[ $# -ge 2 ] && args+=("-Dstart.seconds=$2")
if [ "$(uname -m)" = x86_64 ]; then args+=(-Drobolectric.graphicsMode=NATIVE); fi
mvn -q -B test "${args[@]}" -Dsurefire.useFile=false
