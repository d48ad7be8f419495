#!/usr/bin/env bash
# The start command: runs com.example.MainActivity under Robolectric (the app's host) with the
# stand-ins of stubs/ and their local servers, draws the first screen into target/start-screen.png
# and prints the texts on it (also kept in target/start-screen.txt). See src/test/java/com/example/StartScreen.kt.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartScreen
echo "Picture of the first screen: target/start-screen.png"
cat target/start-screen.txt
