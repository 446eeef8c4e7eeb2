#!/usr/bin/env bash
# Starts the program in its host: builds it, then Robolectric creates CheckApplication and launches
# the manifest's launcher activity (MainActivity), with the backend stand-in on loopback. Writes the
# screen to app/target/start/screen.png and prints the text on it.
#   tools/start.sh                 the main page
#   tools/start.sh tab=Task        a tab (Check, Note, Task, Clock); any <extra>=<value> is passed on
#   tools/start.sh click=同意       taps a text on the screen once it is up (repeatable, in order)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -pl app -am test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Dui.skip=true -Dstart.args="$*"
