#!/usr/bin/env python3
"""Prints the first-commit source files that are not in the pom's build lists, grouped by folder
(for the README's list of what is not yet in)."""
import os, subprocess
inside = set(subprocess.run(['python3', 'build/srclist.py', 'list'], capture_output=True, text=True).stdout.split())
groups = {}
for r, _, fs in os.walk('src/main/java'):
    for f in sorted(fs):
        p = os.path.join(r, f)
        if p.endswith(('.kt', '.java')) and p not in inside:
            groups.setdefault(os.path.relpath(r, 'src/main/java'), []).append(f)
for d in sorted(groups):
    print(f'- `{d}/`: ' + ', '.join(groups[d]))
