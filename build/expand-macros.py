#!/usr/bin/env python3
"""aapt v1 does not know aapt2's <macro> resources: replace each @macro/NAME reference by the macro's value
and drop the macro definitions (usage: expand-macros.py RES_DIR)."""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
macro = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
values = {}
for path in files:
    with open(path, encoding="utf-8") as f:
        values.update(macro.findall(f.read()))
if values:
    for path in files:
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: values.get(m.group(1), m.group(0)), macro.sub("", text))
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)
