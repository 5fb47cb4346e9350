#!/usr/bin/env python3
"""srclist.py [list|add|remove] paths...  (run in the project root). Keeps the pom's two file lists.
Kotlin list: every .kt and .java file under src/main/java in the build. Java list: the .java ones."""
import sys, re, os
p=open('pom.xml').read()
KS='<!-- files in the build -->\n'; KE='          </sourceDirs>'
JS='<!-- Java files in the build -->\n'; JE='            </includes>'
def section(s,a,b):
    i=s.index(a)+len(a); j=s.index(b,i); return i,j
i,j=section(p,KS,KE)
cur=[re.sub(r'\s*</?sourceDir>','',l).strip() for l in p[i:j].splitlines() if l.strip()]
cur=[c.replace('${main}/','src/main/java/') for c in cur]
cmd=sys.argv[1] if len(sys.argv)>1 else 'list'
args=[a.rstrip('/') for a in sys.argv[2:]]
files=[]
for a in args:
    if os.path.isdir(a):
        for r,_,fs in os.walk(a):
            files+= [os.path.join(r,f) for f in fs if f.endswith(('.kt','.java'))]
    else: files.append(a)
if cmd=='list':
    print('\n'.join(cur)); sys.exit()
s=set(cur)
if cmd=='add': s|=set(files)
elif cmd=='remove': s-=set(files)
cur=sorted(c for c in s if os.path.exists(c))
kt=''.join(f'            <sourceDir>{c.replace("src/main/java/","${main}/")}</sourceDir>\n' for c in cur)
p=p[:i]+kt+p[j:]
i,j=section(p,JS,JE)
jv=''.join(f'              <include>{c[len("src/main/java/"):]}</include>\n' for c in cur if c.endswith('.java'))
if not jv: jv='              <include>none</include>\n'
p=p[:i]+jv+p[j:]
open('pom.xml','w').write(p)
print(len(cur),'files')
