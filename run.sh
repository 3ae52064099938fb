#!/usr/bin/env bash
# Starts MyCube: ./run.sh [port] (default 8080), then open http://127.0.0.1:PORT/mycube
# Settings: MYCUBE_DATA, the data folder (default ./data); MYCUBE_USB, the USB device tree
# (default: a copy of the stand-in tree stubs/usb in launch/target/usb); MYCUBE_CS, the DCC
# command station host:port (default: the stand-in CommandStationServer, started here on 2560).
set -euo pipefail
cd "$(dirname "$0")"
port="${1:-8080}"
data="$(realpath -m "${MYCUBE_DATA:-data}")"
plugins=launch/target/plugins
if [ ! -f "$plugins/org.d2002.mytrain.core.jar" ]; then
	mvn -q -B -DskipTests package
fi
conf=launch/target/configuration
rm -rf "$conf" && mkdir -p "$conf" "$data"
usb="${MYCUBE_USB:-}"
if [ -z "$usb" ]; then
	usb=launch/target/usb
	rm -rf "$usb" && cp -r stubs/usb "$usb"
fi
usb="$(realpath "$usb")"
cs="${MYCUBE_CS:-}"
if [ -z "$cs" ]; then
	cs=127.0.0.1:2560
	java -cp "$plugins/org.d2002.util.jar" org.d2002.stubs.commandstation.CommandStationServer 2560 &
	trap 'kill $! 2>/dev/null' EXIT
fi
bundles=""
for jar in "$plugins"/*.jar; do
	name=$(basename "$jar" .jar)
	case "$name" in
		org.eclipse.osgi) continue ;;
		org.apache.felix.scr|org.eclipse.equinox.common) start="@2:start" ;;
		org.eclipse.core.runtime|org.eclipse.equinox.http.jetty|org.eclipse.equinox.http.registry|org.eclipse.equinox.http.servlet|org.eclipse.rap.rwt.osgi|org.eclipse.rap.ui|org.d2002.mytrain.core|org.d2002.mytrain.cube.dcc|org.d2002.mytrain.cube.camera|org.d2002.mytrain.cube.cabview) start="@start" ;;
		*) start="" ;;
	esac
	bundles="$bundles${bundles:+,}reference:file:$(realpath "$jar")$start"
done
cat > "$conf/config.ini" <<CONF
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.ignoreApp=true
osgi.noShutdown=true
org.eclipse.equinox.http.jetty.http.host=127.0.0.1
CONF
java -Dorg.osgi.service.http.port="$port" -Dmycube.data="$data" \
	-Dmycube.usb.root="$usb/devices" -Dmycube.usb.dev="$usb/dev" \
	-Dmycube.commandstation.host="${cs%:*}" -Dmycube.commandstation.port="${cs##*:}" \
	-jar "$plugins/org.eclipse.osgi.jar" -configuration "$conf" -data "$data/workspace" -consoleLog
