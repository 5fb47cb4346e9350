#!/usr/bin/env python3
"""Makes the unpacked AAR resources readable by aapt1 (aapt2-era forms it rejects).

1. values: <id name="x"/> becomes <item type="id" name="x"/>;
2. values: a framework attribute (android:...) loses its format; an attr repeated in one
   declare-styleable is kept once;
3. layouts: "@id/ becomes "@+id/.
"""
import glob, os, re, sys

root = sys.argv[1]
for f in glob.glob(os.path.join(root, '*', 'res', 'values*', '*.xml')):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'<attr([^>]*?)\sformat="[^"]*"([^>]*?name="android:[^"]*")', r'<attr\1\2', t)
    t = re.sub(r'<attr(\s+name="android:[^"]*")\s+format="[^"]*"', r'<attr\1', t)

    def dedupe(m):
        seen, kept = set(), []
        for line in re.split(r'(?=<attr )', m.group(2)):
            n = re.match(r'<attr\s+name="([^"]+)"\s*/>', line.strip())
            if n and n.group(1) in seen:
                line = line.replace(n.group(0), '', 1)
            elif n:
                seen.add(n.group(1))
            kept.append(line)
        return m.group(1) + ''.join(kept) + m.group(3)
    t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, t, flags=re.S)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
for f in glob.glob(os.path.join(root, '*', 'res', 'layout*', '*.xml')):
    s = open(f, encoding='utf-8').read()
    t = s.replace('"@id/', '"@+id/')
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
