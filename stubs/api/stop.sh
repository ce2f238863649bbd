#!/usr/bin/env bash
# Stand-in of the app's HTTP API (the real server cannot be had here): stops the server started by start.sh.
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/../.." && pwd)"
PIDFILE="$ROOT/target/api-stub.pid"
if [ -f "$PIDFILE" ]; then
  PID="$(cat "$PIDFILE")"
  if kill "$PID" 2>/dev/null; then
    for _ in $(seq 1 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.25; done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID" 2>/dev/null
    echo "API stand-in stopped (pid $PID)"
  else
    echo "API stand-in was not running"
  fi
  rm -f "$PIDFILE"
else
  echo "API stand-in was not running (no $PIDFILE)"
fi
