#!/usr/bin/env bash
# Starts PostgreSQL on this machine (Debian's package, installed where missing) and loads the
# schema into the database xpos24.
#   bash db.sh           start the server; create xpos24 with its schema if it is not there
#   bash db.sh --fresh   the same, but drop xpos24 first: an empty database with the seed rows
# Settings: PGHOST, PGPORT, PGUSER, PGPASSWORD (default localhost, 5432, postgres, none);
# XPOS_PGDATA is the data folder of the server this script starts (default /var/tmp/xpos-pgdata).
set -e
cd "$(dirname "$0")"
export PGHOST=${PGHOST:-localhost} PGPORT=${PGPORT:-5432} PGUSER=${PGUSER:-postgres}
data=${XPOS_PGDATA:-/var/tmp/xpos-pgdata}

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 || ! command -v psql >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

# Debian's own cluster, where it runs on the port, takes no login without a password: stop it
if [ "$(id -u)" = 0 ] && "$bin/pg_isready" -q -h "$PGHOST" -p "$PGPORT" && ! psql -d postgres -c "" 2>/dev/null; then
  pg_lsclusters -h | awk -v p="$PGPORT" '$3 == p && $4 == "online" {print $1, $2}' |
    while read -r ver name; do pg_ctlcluster "$ver" "$name" stop; done
fi
if ! "$bin/pg_isready" -q -h "$PGHOST" -p "$PGPORT"; then
  if [ ! -s "$data/PG_VERSION" ]; then
    mkdir -p "$data"
    [ "$(id -u)" = 0 ] && chown postgres "$data"
    as_pg "$bin/initdb" -D "$data" -U "$PGUSER" --auth=trust -E UTF8 --no-locale >/dev/null
  fi
  as_pg "$bin/pg_ctl" -D "$data" -l "$data/server.log" -o "-p $PGPORT -k /tmp" -w start >/dev/null
fi

if [ "$1" = "--fresh" ]; then
  PGOPTIONS="-c client_min_messages=warning" psql -q -d postgres -c "DROP DATABASE IF EXISTS xpos24 WITH (FORCE)"
fi
if [ -z "$(psql -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname='xpos24'")" ]; then
  psql -q -d postgres -c "CREATE DATABASE xpos24"
  psql -q -v ON_ERROR_STOP=1 -d xpos24 -f src/main/resources/xpos24.sql
fi
echo "PostgreSQL ready on $PGHOST:$PGPORT, database xpos24"
