#!/usr/bin/env bash
# repeatedly compile (offline) and drop files with errors from the pom lists
cd ${1:-.}
for i in $(seq 1 15); do
  mvn -q -B -o compile > /tmp/prune.log 2>&1 && { echo "clean after $i"; exit 0; }
  bad=$(grep -oE '(\[ERROR\] |^e: )?file:///[^:]+' /tmp/prune.log | sed -E 's#.*file://##' | sort -u | sed "s#^$PWD/##")
  bad2=$(grep -oE '^\[ERROR\] /[^:]+\.java' /tmp/prune.log | sed 's/\[ERROR\] //' | sort -u | sed "s#^$PWD/##")
  [ -z "$bad$bad2" ] && { echo "no file errors"; tail -30 /tmp/prune.log; exit 1; }
  echo "round $i: dropping $(echo $bad $bad2 | wc -w)"
  python3 build/srclist.py remove $bad $bad2 >/dev/null
done
