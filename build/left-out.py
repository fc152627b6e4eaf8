#!/usr/bin/env python3
"""Remakes left-out.txt: compiles (main and tests), puts every file the compilers name in an error
on the list, and repeats until the build passes. With --empty it starts from an empty list, so
every file that compiles now comes off it; otherwise it starts from the current list.

Run from the project's root: python3 build/left-out.py [--empty]
"""
import os
import re
import subprocess
import sys

root = os.getcwd()
# Second copies that stay out, so that one copy is built: Room's kapt generates this DAO's
# implementation; the support screen's content stands in SupportMainScreenContent.kt.
copies = {'src/main/java/com/lordedex/api/impl/cache/condition/VehicleConditionDao_Impl.java',
          'src/main/java/app/support/sections/SupportMainScreenContentKt.kt'}
left = set(copies) if '--empty' in sys.argv else {l.strip() for l in open('left-out.txt') if l.strip()}
pattern = re.compile(re.escape(root) + r'/target/src-(main|test)/([^:\s\[]+\.(?:kt|java))')
while True:
    with open('left-out.txt', 'w') as out:
        out.writelines(path + '\n' for path in sorted(left))
    run = subprocess.run(['mvn', '-B', '-ntp', '-o', 'test-compile'], capture_output=True, text=True)
    if run.returncode == 0:
        break
    failing = {f'src/{m.group(1)}/java/{m.group(2)}'
               for line in run.stdout.splitlines() if 'ERROR' in line or line.startswith('e: ')
               for m in pattern.finditer(line)}
    if not failing - left:
        sys.exit(run.stdout[-4000:] + '\nThe build fails with no file to leave out.')
    left |= failing
    print(f'{len(left)} left out', flush=True)
print(f'compiles; {len(left)} left out')
