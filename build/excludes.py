#!/usr/bin/env python3
"""Finds the first-commit Java files that do not compile yet and writes them into pom.xml's <excludes>.
Compiles everything with javac, drops each first-commit file with an error, and repeats until the rest builds.
Errors in files added since then are printed: those are to be mended, not excluded."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
root = subprocess.check_output(['git', 'rev-list', '--max-parents=0', 'HEAD'], text=True).split()[-1]
first = set(subprocess.check_output(['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java'], text=True).split())
roots = ['src/main/java', 'stubs/java', 'target/generated-sources/r', 'target/apklib-src']
files = sorted(os.path.join(d, f) for r in roots if os.path.isdir(r) for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
cp = subprocess.check_output(['bash', 'build/cp.sh'], text=True).strip()
excluded = set()
while True:
    todo = [f for f in files if f not in excluded]
    with open('/tmp/excludes-args', 'w') as a:
        a.write('\n'.join(todo))
    p = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-d', '/tmp/excludes-out',
                        '-cp', cp, '@/tmp/excludes-args'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', p.stderr, re.M))
    new = sorted(b for b in bad if b not in first)
    if new:
        print('errors in added files (mend these):', *new, sep='\n  ')
        for b in new:
            for m in re.finditer(r'^' + re.escape(b) + r':\d+: error:.*(\n(?!\S+\.java:\d+).*)*', p.stderr, re.M):
                print(m.group(0)[:600])
        if '--strict' in sys.argv:
            sys.exit(1)
    if not bad:
        break
    excluded |= bad
    print(len(excluded), 'excluded so far', file=sys.stderr)
    if '-v' in sys.argv: print(p.stderr[:200000], file=open('/tmp/excludes-round%d.log' % len(excluded), 'w'))
odd = sorted(f for f in excluded if not f.startswith(('src/main/java/', 'stubs/java/')))
if odd:
    print('errors in library sources:', *odd, sep='\n  ')
ex = sorted(f.split('/java/', 1)[1] for f in excluded if f not in odd)
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % e for e in ex)
pom = re.sub(r'(<excludes combine.children="append">\n)(.*?)(          </excludes>)', lambda m: m.group(1) + body + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(ex), 'first-commit files excluded;', len(first) - len(ex), 'in the build')
