#!/usr/bin/env bash
# Starts PostgreSQL and the Parse Server on 127.0.0.1:1337 in the background, unless it answers already.
set -e
cd "$(dirname "$0")"
url=http://127.0.0.1:1337/parse/health
if curl -sf "$url" >/dev/null; then exit 0; fi
[ -d node_modules ] || npm ci --no-audit --no-fund
pg_ctlcluster 15 main start 2>/dev/null || true
until pg_isready -q -h 127.0.0.1; do sleep 1; done
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='upoa'\"" | grep -q 1 ||
  su postgres -c "psql -c \"CREATE ROLE upoa LOGIN PASSWORD 'upoa'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='upoa'\"" | grep -q 1 ||
  su postgres -c "createdb -O upoa upoa"
mkdir -p ../target
nohup node index.js > ../target/parse-server.log 2>&1 &
for i in $(seq 60); do
  curl -sf "$url" >/dev/null && exit 0
  sleep 1
done
echo "Parse Server did not answer; see target/parse-server.log" >&2
exit 1
