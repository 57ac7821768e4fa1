#!/usr/bin/env bash
# Stand-in for a GPS mouse (a device): makes a pseudo-terminal with socat at PORT and writes a
# $GPGGA sentence with a correct checksum for the given position once a second.
#   usage: bash stubs/gps-maus.sh PORT BREITE LAENGE   (decimal degrees, e.g. /dev/ttyUSB0 52.25 13.75)
set -eu
if [[ ${1:-} == --senden ]]; then
  read -r nmea_breite ns nmea_laenge ew < <(awk -v b="$2" -v l="$3" 'BEGIN {
    ns = b < 0 ? "S" : "N"; ew = l < 0 ? "W" : "E"; b = b < 0 ? -b : b; l = l < 0 ? -l : l
    printf "%02d%07.4f %s %03d%07.4f %s\n", int(b), (b - int(b)) * 60, ns, int(l), (l - int(l)) * 60, ew }')
  while true; do
    inhalt="GPGGA,$(date -u +%H%M%S).00,$nmea_breite,$ns,$nmea_laenge,$ew,1,08,0.9,40.0,M,0.0,M,,"
    summe=0
    for ((i = 0; i < ${#inhalt}; i++)); do
      printf -v code '%d' "'${inhalt:i:1}"
      summe=$((summe ^ code))
    done
    printf '$%s*%02X\r\n' "$inhalt" "$summe"
    sleep 1
  done
fi
[[ $# -eq 3 ]] || { echo "usage: $0 PORT BREITE LAENGE" >&2; exit 2; }
exec socat pty,raw,echo=0,link="$1" EXEC:"bash $(realpath "$0") --senden $2 $3"
