#!/usr/bin/env bash
# Back office: create-user.sh <email> <password> [firstName lastName] [--signed]
# Starts the local back end when it is not running, then runs create-user.js (see there).
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
bash "$here/start.sh" >&2
exec node "$here/create-user.js" "$@"
