"""Jetifier's step for the AndroidX build: ARouter 1.5.2 was compiled against the support library,
so its classes name android.support types that AndroidX moved. This rewrites those names in the
class files' constant pools (the only place a class file spells them), as Jetifier does.
usage: jetify.py <classes dir>"""
import os
import struct
import sys

MOVED = {
    b'android/support/v4/app/ActivityCompat': b'androidx/core/app/ActivityCompat',
    b'android/support/v4/app/ActivityOptionsCompat': b'androidx/core/app/ActivityOptionsCompat',
    b'android/support/v4/app/Fragment': b'androidx/fragment/app/Fragment',
}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(text):
    for old, new in MOVED.items():
        for end in (b';', b'$', b'.'):
            text = text.replace(b'L' + old + end, b'L' + new + end)
        if text == old or text.startswith(old + b'$'):
            text = new + text[len(old):]
    return text


def jetify(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = rename(data[i + 3:i + 3 + length])
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
            n += tag in (5, 6)
        n += 1
    return bytes(out + data[i:])


for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith('.class'):
            path = os.path.join(root, name)
            data = open(path, 'rb').read()
            if b'android/support/v4/app/' in data:
                new = jetify(data)
                if new != data:
                    open(path, 'wb').write(new)
