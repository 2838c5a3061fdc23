#!/usr/bin/env bash
# Starts the local Parse back end (idempotent): PostgreSQL, then parse-server (server.js) in the
# background on the address of config.json (http://127.0.0.1:1337/parse), then the seed.
# When a server already answers there with this app id it only re-runs the (idempotent) seed and
# returns 0. Installs what is missing: PostgreSQL from Debian (apt-get), node_modules (npm ci).
# Output of the server: logs/server.out (and parse-server's own logs in logs/).
set -euo pipefail

here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cd "$here"
config="${BACKEND_CONFIG:-$here/config.json}"
export BACKEND_CONFIG="$config"
mkdir -p run logs

log() { echo "[start.sh] $*"; }
die() { echo "[start.sh] ERROR: $*" >&2; exit 1; }

command -v node >/dev/null || die "node is not installed (Node 20 is expected)"
command -v curl >/dev/null || die "curl is not installed"

# One start at a time.
exec 9>"$here/run/start.lock"
flock -w 180 9 || die "another start.sh is still running"

# Settings from the config file.
eval "$(node -e '
  const c = JSON.parse(require("fs").readFileSync(process.argv[1], "utf8"));
  const db = new URL(c.databaseURI);
  const ident = s => { if (!/^[A-Za-z0-9_]+$/.test(s)) throw new Error("unsupported name in databaseURI: " + s); return s; };
  const out = {
    APP_ID: c.appId,
    MASTER_KEY: c.masterKey,
    SERVER_URL: c.serverURL.replace(/\/+$/, ""),
    DB_USER: ident(decodeURIComponent(db.username)),
    DB_PASS: decodeURIComponent(db.password),
    DB_NAME: ident(db.pathname.replace(/^\//, "")),
    DB_HOST: db.hostname || "127.0.0.1",
    DB_PORT: db.port || "5432",
    PORT: c.port || 1337,
  };
  for (const [k, v] of Object.entries(out)) console.log(`${k}=${JSON.stringify(String(v))}`);
' "$config")"

HEALTH_URL="$SERVER_URL/health"

healthy() {
  local body
  body="$(curl -fsS --max-time 2 "$HEALTH_URL" 2>/dev/null)" || return 1
  [[ "$body" == *'"status":"ok"'* ]]
}

# 200 when the server answering is ours (it knows this app id and master key), 403 otherwise.
app_status() {
  curl -s -o /dev/null -w '%{http_code}' --max-time 3 \
    -H "X-Parse-Application-Id: $APP_ID" -H "X-Parse-Master-Key: $MASTER_KEY" "$SERVER_URL/serverInfo" || true
}

run_seed() {
  node "$here/seed.js" || die "seed failed"
}

if healthy; then
  status="$(app_status)"
  [ "$status" = "200" ] || die "a server answers at $SERVER_URL but not for app id $APP_ID (HTTP $status)"
  run_seed
  log "already running: $SERVER_URL (app id $APP_ID)"
  exit 0
fi

# fd 9 (the lock) is closed for every command that may leave a daemon behind (apt-get's postinst
# and `service` start PostgreSQL), so that no daemon keeps the lock.
as_root() {
  if [ "$(id -u)" -eq 0 ]; then "$@" 9>&-; else sudo -n "$@" 9>&-; fi
}
as_postgres() {
  if [ "$(id -u)" -eq 0 ]; then (cd / && runuser -u postgres -- "$@" 9>&-); else (cd / && sudo -n -u postgres "$@" 9>&-); fi
}

# PostgreSQL: install, start, role and database.
if ! command -v psql >/dev/null || ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  log "installing PostgreSQL (apt-get)"
  export DEBIAN_FRONTEND=noninteractive
  as_root apt-get install -y postgresql >/dev/null || { as_root apt-get update >/dev/null && as_root apt-get install -y postgresql >/dev/null; } \
    || die "apt-get install postgresql failed"
fi
if [ -z "$(pg_lsclusters -h 2>/dev/null)" ]; then
  pg_version="$(ls /usr/lib/postgresql | sort -V | tail -n 1)"
  log "creating PostgreSQL cluster $pg_version/main"
  as_root pg_createcluster "$pg_version" main >/dev/null
fi
if ! pg_isready -q -h "$DB_HOST" -p "$DB_PORT"; then
  log "starting PostgreSQL"
  as_root service postgresql start >/dev/null
  for _ in $(seq 1 30); do pg_isready -q -h "$DB_HOST" -p "$DB_PORT" && break; sleep 1; done
  pg_isready -q -h "$DB_HOST" -p "$DB_PORT" || die "PostgreSQL does not answer on $DB_HOST:$DB_PORT"
fi

psql_admin() { as_postgres psql -X -q -v ON_ERROR_STOP=1 -p "$DB_PORT" "$@"; }
if [ "$(psql_admin -tAc "SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'")" != "1" ]; then
  log "creating role $DB_USER"
  psql_admin -v pw="$DB_PASS" <<SQL
CREATE ROLE "$DB_USER" LOGIN PASSWORD :'pw';
SQL
fi
if [ "$(psql_admin -tAc "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'")" != "1" ]; then
  log "creating database $DB_NAME"
  psql_admin -c "CREATE DATABASE \"$DB_NAME\" OWNER \"$DB_USER\""
fi

# Node packages: npm ci when they are missing or older than package-lock.json.
if [ ! -d "$here/node_modules/parse-server" ] || [ "$here/package-lock.json" -nt "$here/node_modules/.package-lock.json" ]; then
  log "installing node packages (npm ci)"
  (cd "$here" && npm ci --no-audit --no-fund --loglevel=error) || die "npm ci failed"
fi

# parse-server, in the background in its own session so that it outlives this script.
pidfile="$here/run/server-$PORT.pid"
export BACKEND_PIDFILE="$pidfile"
server_alive() { # pid: a live process running this server.js
  local cmd
  [ -n "$1" ] && cmd="$(tr '\0' ' ' 2>/dev/null <"/proc/$1/cmdline")" && [[ "$cmd" == *"$here/server.js"* ]]
}
if [ -f "$pidfile" ] && server_alive "$(cat "$pidfile")"; then
  launcher="$(cat "$pidfile")"
  log "server process $launcher exists; waiting for it"
else
  log "starting parse-server (log: logs/server.out)"
  rm -f "$pidfile" # server.js writes its own pid there
  echo "---- $(date -Is) start" >>"$here/logs/server.out"
  setsid nohup node "$here/server.js" >>"$here/logs/server.out" 2>&1 </dev/null 9>&- &
  launcher=$!
fi

for _ in $(seq 1 60); do
  healthy && break
  if ! kill -0 "$launcher" 2>/dev/null && ! server_alive "$(cat "$pidfile" 2>/dev/null)"; then
    tail -n 30 "$here/logs/server.out" >&2 || true
    die "parse-server exited during start (see logs/server.out)"
  fi
  sleep 1
done
healthy || { tail -n 30 "$here/logs/server.out" >&2 || true; die "no healthy answer from $HEALTH_URL within 60 s"; }
status="$(app_status)"
[ "$status" = "200" ] || die "the server at $SERVER_URL does not answer for app id $APP_ID (HTTP $status)"

run_seed
log "running: $SERVER_URL (app id $APP_ID, pid $(cat "$pidfile" 2>/dev/null))"
