#!/usr/bin/env bash
# Installs what the build needs (aapt, the framework resources), starts the back-end stand-in
# (stubs/backend, which the tests talk to), then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
bash stubs/backend/start.sh
mvn -B -ntp clean verify "$@"
