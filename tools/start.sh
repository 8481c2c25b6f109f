#!/usr/bin/env bash
# The start: Robolectric stands in for Android. Starts the app-detail stand-in server of stubs/ on
# this machine, points the app's service-address setting (app.detail.url) at it, then runs AppStart
# (src/test/java), which launches the manifest's MAIN/LAUNCHER activity as Android would, follows
# every activity the app starts, and prints each one's name with the PNG of its window (target/).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
log=target/app-detail-server.log
java -cp "target/classes:$(cat target/classpath.txt)" appdetail.AppDetailServer 0 > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do grep -q listening "$log" && break; sleep 0.1; done
url=$(grep -o 'http://[^ ]*' "$log" | head -n1)
echo "app-detail stand-in server: $url"
mvn -q -B surefire:test -Dtest=AppStart -Dapp.detail.url="$url"
