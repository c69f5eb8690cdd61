#!/usr/bin/env python3
"""Writes brand/src/main/res/values/public.xml: pins every name that the given R files
(com/obvavan/mobile/R.java, R.2.java, R$drawable.java, R$color.java) list and the resources define,
at the given number, so that aapt keeps them. Run it after a build of brand (it reads the unpacked
AARs' res under brand/target/aar) whenever resources are added."""
import glob, os, re

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
given_dir = os.path.join(root, 'brand/src/main/java/com/obvavan/mobile')
field = re.compile(r'public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);')

given = {}  # (type, name) -> id
for path, fixed in [('R.java', None), ('R.2.java', None), ('R$drawable.java', 'drawable'), ('R$color.java', 'color')]:
    kind = fixed
    for line in open(os.path.join(given_dir, path), encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m and not fixed and m.group(1) != 'R':
            kind = m.group(1)
        m = field.search(line)
        if m and kind:
            given[(kind, m.group(1))] = int(m.group(2), 0)

res_dirs = [os.path.join(root, 'brand/src/main/res'), os.path.join(root, 'style/src/main/res')]
res_dirs += sorted(glob.glob(os.path.join(root, 'brand/target/aar/*/res')))
defined = set()
for res in res_dirs:
    for folder in glob.glob(os.path.join(res, '*')):
        kind = os.path.basename(folder).split('-')[0]
        for f in glob.glob(os.path.join(folder, '*')):
            name = os.path.basename(f).split('.')[0]
            if kind != 'values':
                defined.add((kind, name))
            if f.endswith('.xml'):
                text = open(f, encoding='utf-8', errors='replace').read()
                if os.path.basename(f) == 'public.xml' and res == res_dirs[0]:
                    continue
                defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
                for tag, attrs in re.findall(r'<(\w+)((?:\s+[\w:]+="[^"]*")*)\s*/?>', text):
                    a = dict(re.findall(r'([\w:]+)="([^"]*)"', attrs))
                    if 'name' in a and tag in ('item', 'color', 'dimen', 'drawable'):
                        defined.add((a.get('type', tag) if tag == 'item' else tag, a['name'].replace('.', '_')))

pins = sorted((k, n, v) for (k, n), v in given.items() if (k, n) in defined)
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Written by build/pins.py: the given resource numbers that the resources define. -->',
       '<resources>']
out += ['    <item type="id" name="%s"/>' % n for k, n, v in pins if k == 'id']
out += ['    <public type="%s" name="%s" id="0x%08x"/>' % p for p in pins]
out.append('</resources>')
with open(os.path.join(root, 'brand/src/main/res/values/public.xml'), 'w') as f:
    f.write('\n'.join(out) + '\n')
print('%d of %d given names pinned' % (len(pins), len(given)))
