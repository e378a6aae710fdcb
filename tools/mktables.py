#!/usr/bin/env python3
"""Writes the game's tables and placeholder art into src/main/resources.

/dN.bin: set N as GameState.loadSet reads it: the sprite rows [image, sx, sy, w, h]
(GameUtil.readShort2D), the animations, each a list of piece rows [sprite, dx, dy, transform]
(readShort3D), then the box table (readShort3D). Counts and values are big-endian shorts.
/iN_K.png: image K of set N, one plain colour, sized to the sprite rows that use it.
Run from the project root: python3 tools/mktables.py
"""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'resources')


def png(path, w, h, rgb):
    row = b'\0' + bytes(((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255)) * w
    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))


def shorts2d(rows):
    out = struct.pack('>h', len(rows))
    for r in rows:
        out += struct.pack('>h', len(r)) + b''.join(struct.pack('>h', v) for v in r)
    return out


class Set:
    def __init__(self, n, anims=0):
        self.n, self.colours, self.sprites, self.anims, self.boxes = n, [], [], [[] for _ in range(anims)], []

    def image(self, rgb):
        self.colours.append(rgb)
        return len(self.colours) - 1

    def sprite(self, img, w, h, at=None):
        row = [img, 0, 0, w, h]
        if at is None:
            self.sprites.append(row)
            return len(self.sprites) - 1
        while len(self.sprites) <= at:
            self.sprites.append(None)
        self.sprites[at] = row
        return at

    def anim(self, a, *pieces):
        while len(self.anims) <= a:
            self.anims.append([])
        self.anims[a] += [list(p) + [0] * (4 - len(p)) for p in pieces]

    def box(self, a, x, y, w, h, img):
        """A filled box from image img, placed at (x, y) from the anchor."""
        self.anim(a, (self.sprite(img, w, h), x, y))

    def frame(self, a, x, y, w, h, img, t=2):
        """An outline of thickness t around the rectangle (x, y, w, h) from the anchor."""
        self.box(a, x - t, y - t, w + 2 * t, t, img)
        self.box(a, x - t, y + h, w + 2 * t, t, img)
        self.box(a, x - t, y, t, h, img)
        self.box(a, x + w, y, t, h, img)

    def write(self):
        rows = [r or [0, 0, 0, 1, 1] for r in self.sprites]
        with open(os.path.join(OUT, 'd%d.bin' % self.n), 'wb') as f:
            f.write(shorts2d(rows))
            for table in (self.anims, self.boxes):
                f.write(struct.pack('>h', len(table)) + b''.join(shorts2d(a) for a in table))
        for i, rgb in enumerate(self.colours):
            used = [r for r in rows if r[0] == i] or [[i, 0, 0, 1, 1]]
            png(os.path.join(OUT, 'i%d_%d.png' % (self.n, i)), max(r[1] + r[3] for r in used),
                max(r[2] + r[4] for r in used), rgb)


PARCHMENT, BROWN, GOLD, RED, BLUE, GREEN, DARK = 0xD8C090, 0x4A3520, 0xF0C850, 0xC02020, 0x2040C0, 0x30A040, 0x201810


def digits(s, first, img):
    """Digits 0..9 as seven-segment anims first..first+9, 4x7 px, from bars of image img."""
    segs = {'a': (0, 0, 4, 1), 'b': (3, 0, 1, 4), 'c': (3, 3, 1, 4), 'd': (0, 6, 4, 1),
            'e': (0, 3, 1, 4), 'f': (0, 0, 1, 4), 'g': (0, 3, 4, 1)}
    lit = ['abcdef', 'bc', 'abged', 'abgcd', 'fgbc', 'afgcd', 'afgedc', 'abc', 'abcdefg', 'abcdfg']
    for d in range(10):
        for c in lit[d]:
            x, y, w, h = segs[c]
            s.box(first + d, x, y, w, h, img)


def ui():
    # Set 27: panels, frames, arrows, soft keys, digits; sprites 10 and 27 are the panel tiles.
    s = Set(27, 62)
    tile, brown, gold, red = s.image(PARCHMENT), s.image(BROWN), s.image(GOLD), s.image(RED)
    s.sprite(tile, 16, 16, at=10)
    s.sprite(red, 4, 4, at=20)
    s.sprite(tile, 16, 16, at=27)
    for a in range(5):                                   # tabs I..V
        s.box(a, 0, 0, 24, 14, gold)
    s.frame(5, 4, 5, 167, 82, brown)                     # panel 5 at (0, 105)
    s.box(6, 0, 0, 30, 14, gold)                         # left soft key
    s.box(7, 0, 0, 30, 14, gold)                         # right soft key
    s.box(8, -4, -4, 8, 8, gold)                         # arrows: left, right, down, up
    s.box(9, -4, -4, 8, 8, gold)
    s.box(10, -4, -4, 8, 8, gold)
    s.box(11, -4, -4, 8, 8, gold)
    s.box(14, -8, -4, 16, 8, brown)                      # ornament
    s.frame(24, 0, 0, 36, 39, gold)                      # portrait frame
    s.box(25, 0, 0, 3, 26, brown)                        # scroll track
    s.box(26, 0, 0, 48, 14, brown)                       # list header
    s.frame(27, 10, 5, 125, 50, brown)                 # panels 27, 28, 29 at (15, 134 / 154 / 174)
    s.frame(28, 10, 5, 125, 90, brown)
    s.frame(29, 10, 5, 125, 130, brown)
    s.box(30, 0, 0, 48, 14, brown)                       # header
    s.box(31, 0, 0, 40, 14, gold)                        # buy / sell tabs
    s.box(32, 0, 0, 40, 14, gold)
    s.frame(34, 2, 3, 169, 171, brown)                   # panel 34 at (0, 198)
    s.frame(35, 0, 0, 162, 152, brown)                   # minimap frame
    s.box(36, 0, 0, 64, 14, brown)                       # menu button
    s.box(37, -1, 0, 5, 5, gold)                         # scroll thumb
    digits(s, 39, gold)
    s.frame(60, 0, 0, 150, 60, brown)                    # dialog frame
    s.box(61, 0, 0, 176, 40, brown)                      # bottom text panel
    s.write()

    # Set 26: HUD panels and the coin.
    s = Set(26, 359)
    dark, gold = s.image(DARK), s.image(GOLD)
    s.box(130, 0, 0, 36, 30, dark)
    s.box(131, 0, -20, 176, 20, dark)
    s.box(237, 0, -20, 176, 20, dark)
    s.box(358, -4, 0, 4, 4, gold)
    s.write()

    # Set 28: icons of weapons, items and charms; 47 the empty slot, 48 the equipped marker.
    s = Set(28, 49)
    grey, gold = s.image(0x909090), s.image(GOLD)
    for a in range(47):
        s.box(a, 0, 0, 16, 16, grey)
    s.frame(47, 1, 1, 14, 14, grey, 1)
    s.box(48, -3, 0, 3, 14, gold)
    s.write()

    # Set 31: the name plate, emotes and boss faces.
    s = Set(31, 11)
    dark = s.image(DARK)
    for a in range(11):
        s.box(a, 0, 0, 24, 14, dark)
    s.write()

    # Set 33: the main menu: 8 the picture with its six entries, 1..6 the frame on each entry.
    s = Set(33, 11)
    tile, brown, gold = s.image(PARCHMENT), s.image(BROWN), s.image(GOLD)
    s.box(8, -60, -56, 120, 112, tile)
    for e in range(6):
        s.box(10, -45, -45 + 16 * e, 90, 10, brown)
        s.frame(1 + e, -50, -48 + 16 * e, 100, 16, gold)
    s.write()

    # Set 34: the frame of the loading bar; set 35: the background tile.
    s = Set(34)
    s.sprite(s.image(BLUE), 31, 24)
    s.write()
    s = Set(35)
    s.sprite(s.image(0x2A1F18), 16, 16)
    s.write()

    for i, (w, h, rgb) in enumerate([(120, 60, RED), (140, 100, BLUE), (100, 60, BROWN), (96, 20, RED)], 1):
        png(os.path.join(OUT, 'logo%d.png' % i), w, h, rgb)


def silence():
    """Half a second of silence, 8 kHz 8-bit mono WAV: the menu music placeholder."""
    n = 4000
    body = b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<I', n) + b'\x80' * n
    with open(os.path.join(OUT, 'music.wav'), 'wb') as f:
        f.write(b'RIFF' + struct.pack('<I', len(body)) + body)


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    ui()
    silence()
