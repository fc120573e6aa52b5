#!/usr/bin/env bash
# The start: builds, then runs the backend replacement (stubs/server) and the app under Robolectric,
# driven from this terminal (see README). Port: -Dsportydy.server.port (default 18080) via START_OPTS.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile < /dev/null
cp=target/test-classes:target/classes:$(cat target/android/cp-test.txt)
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false ${START_OPTS:-} -cp "$cp" \
  org.junit.runner.JUnitCore com.app.sportydy.AppTerminal
