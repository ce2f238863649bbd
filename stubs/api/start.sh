#!/usr/bin/env bash
# Stand-in of the app's HTTP API (the real server cannot be had here): starts stubs/api/ApiServer.java
# on https://127.0.0.1:443 in the background (log target/api-stub.log, pid target/api-stub.pid).
# Usage from the repo root: bash stubs/api/start.sh   (stop with: bash stubs/api/stop.sh)
set -u
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/../.." && pwd)"
cd "$ROOT"
API=stubs/api
PORT="${API_STUB_PORT:-443}"
NAMES="api.example mobile-api.example fleet-api.example transit.example trips.example tracking.example tripmonitor.example tripserver.example mobile.example mobile-services.example"
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
mkdir -p target

if [ -f target/api-stub.pid ] && kill -0 "$(cat target/api-stub.pid)" 2>/dev/null; then
  echo "API stand-in already running (pid $(cat target/api-stub.pid))"
  exit 0
fi

if [ ! -f "$API/keystore.p12" ]; then
  SAN="$(for n in $NAMES localhost; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1"
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext "SAN=$SAN" -storetype PKCS12 -keystore "$API/keystore.p12" \
    -storepass changeit -keypass changeit >target/keytool.log 2>&1 || { cat target/keytool.log >&2; echo "keytool failed" >&2; exit 1; }
fi

if [ ! -f "$GSON" ]; then
  mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1 || { echo "cannot fetch gson" >&2; exit 1; }
fi

nohup java -cp "$GSON" "$API/ApiServer.java" "$API" >target/api-stub.log 2>&1 &
echo $! >target/api-stub.pid

for _ in $(seq 1 60); do
  if ! kill -0 "$(cat target/api-stub.pid)" 2>/dev/null; then
    echo "API stand-in exited; see target/api-stub.log" >&2; tail -n 20 target/api-stub.log >&2; rm -f target/api-stub.pid; exit 1
  fi
  code="$(curl -s -k -o /dev/null -w '%{http_code}' --max-time 2 --resolve "api.example:$PORT:127.0.0.1" \
    -d transportername= "https://api.example:$PORT/api/Values/GetTransporterName" 2>/dev/null)"
  if [ "$code" = "200" ]; then
    echo "API stand-in up on https://127.0.0.1:$PORT (pid $(cat target/api-stub.pid))"; exit 0
  fi
  sleep 1
done
echo "API stand-in did not answer within 60 s; see target/api-stub.log" >&2
exit 1
