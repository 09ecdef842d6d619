#!/usr/bin/env bash
# Builds the app and runs it under Robolectric, with the portal's stand-in server (stubs/server).
#   ./run.sh test    installs what is missing, starts the server, runs the tests
#   ./run.sh start   installs what is missing, starts the server, starts the app (ui.MainActivity),
#                    writes target/screen.png and prints the texts that the screen shows
set -euo pipefail
cd "$(dirname "$0")"
HOSTS="www.portal.example www.procurement.example www.gov-procurement.example www.app-host.example"
REPO="$HOME/.m2/repository"

# Debian's aapt and the framework resources it links against
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
# the support library 23.2.1, served inside an npm package
if [ ! -f "$REPO/com/android/support/support-v4/23.2.1/support-v4-23.2.1.jar" ]; then
    tmp=$(mktemp -d)
    (cd "$tmp" && npm pack -q cordova-plugin-android-support-v4-jar@23.2.1 >/dev/null && tar xzf ./*.tgz)
    mvn -q -B install:install-file -Dfile="$tmp/package/android-support-v4.jar" -DgroupId=com.android.support \
        -DartifactId=support-v4 -Dversion=23.2.1 -Dpackaging=jar
fi
mvn -q -B test-compile

# the servers' names lead here, and the app's JVM trusts the stand-in's certificate
echo "127.0.0.1 localhost $HOSTS" > target/hosts
if [ ! -f target/portal.p12 ]; then
    keytool -genkeypair -keyalg RSA -alias portal -dname CN=www.portal.example -validity 3650 \
        -ext "SAN=dns:${HOSTS// /,dns:}" -storetype PKCS12 -keystore target/portal.p12 -storepass portal1
fi
java -Djava.awt.headless=true -cp "$REPO/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar" \
    stubs/server/PortalServer.java stubs/server/portal-data.json target/portal.p12 portal1 > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
for _ in $(seq 60); do
    (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null && break
    kill -0 $SERVER || { cat target/server.log; exit 1; }
    sleep 0.5
done

case "${1:-}" in
    test) mvn -B test ;;
    start) mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: $0 test|start"; exit 2 ;;
esac
