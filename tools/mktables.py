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
    s.box(60, 2, 2, 172, 84, tile)                       # dialog panel at (0, 88)
    s.frame(60, 2, 2, 172, 84, brown)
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


def bytes4d(areas):
    """GameUtil.loadByteGrid's format: a short count at each level, then the bytes."""
    out = struct.pack('>h', len(areas))
    for sections in areas:
        out += struct.pack('>h', len(sections))
        for rows in sections:
            out += struct.pack('>h', len(rows))
            for r in rows:
                out += struct.pack('>h', len(r)) + bytes(v & 255 for v in r)
    return out


# Room types: (w, h) in cells of 176x208 (11x13 tiles); GameState.roomSizes holds the same.
SIZES = [(1, 1), (2, 1), (1, 2)]
# Every area: rooms (type, x, y); doors per room (cell x, cell y, 8 right / 4 left / 1 top / 2 bottom);
# items per room (column, row, item id); markers: boss, painting and save rooms; enemies; shops.
ROOMS = [(0, 0, 0), (1, 1, 0), (2, 3, 0), (0, 3, 2), (0, 4, 0), (0, 5, 0)]
DOORS = [[(0, 0, 8)], [(0, 0, 4), (1, 0, 8)], [(0, 0, 4), (0, 0, 8), (0, 1, 1)], [(0, 0, 2)],
         [(0, 0, 4), (0, 0, 8)], [(0, 0, 4)]]
ITEMS = [[], [(5, 1, 3), (17, 8, 6)], [], [(8, 1, 4)], [], []]
# enemies per room (column, row, type): 3 walker, 4 flyer, 5 heavy
ENEMIES = [[], [(12, 1, 3), (8, 6, 4)], [(7, 1, 5)], [], [], []]
BOSS, PAINTING, SAVE = [4], [5], [3]
SHOP = [0]   # rooms with a merchant, in the Chapel
# events per room and area, fired on the first entry: scene text, dialogue, caption, a found weapon
# (80 + weapon), the texts of 58 and 136, and 133's message
EVENTS = {0: [[1], [2, 81], [3], [], [], []], 1: [[58, 133], [], [], [], [], []], 2: [[136], [82], [], [], [], []]}
for a in range(3, 10):
    EVENTS[a] = [[], [80 + a], [], [], [], []]
# per event: [0] unused, [1] layout 0..4, [2] text id (a byte: the events past 127 use 97 and 100)
EVENT_ROWS = {1: 0, 2: 1, 3: 3, 58: 4, 133: 1, 136: 4}
TEXT_OF = {133: 97, 136: 100}
EVENT_ROWS.update({80 + w: 4 for w in range(10)})
WALL, PLATFORM, BACK = 0, 1, 2


def room_tiles(kind, doors):
    """The room's layers: background, and the solid layer (walls, floor, ceiling, platforms)
    as (column, row, code) triples, code = sprite << 3 | transform; row 0 is the floor."""
    w, h = SIZES[kind][0] * 11, SIZES[kind][1] * 13
    solid = {}
    for c in range(w):
        solid[(c, 0)] = solid[(c, h - 1)] = WALL
    for r in range(h):
        solid[(0, r)] = solid[(w - 1, r)] = WALL
    for cx, cy, flags in doors:
        for r in range(cy * 13 + 1, cy * 13 + 4):
            if flags & 4:
                solid.pop((0, r), None)
            if flags & 8:
                solid.pop((w - 1, r), None)
        for c in range(cx * 11 + 4, cx * 11 + 7):
            if flags & 1:
                solid.pop((c, h - 1), None)
            if flags & 2:
                solid.pop((c, 0), None)
    # one-way platforms, three rows apart, left and right in turn, the last one under a top door
    for i, r in enumerate(range(4, h - 2, 3)):
        for c in (range(2, 6) if i % 2 == 0 else range(w - 6, w - 2)):
            solid.setdefault((c, r), PLATFORM)
    if h > 13:
        for c in range(3, 8):
            solid[(c, h - 4)] = PLATFORM
    back = [v for c in range(1, w - 1, 2) for r in range(1, h - 1, 2) for v in (c, r, BACK << 3)]
    return back, [v for (c, r), s in sorted(solid.items()) for v in (c, r, s << 3)]


def world():
    # Set 0: the hero. Box table [facing][variant] -> anim: 0 stand, 1 run, 2 jump, 3 fall,
    # 4 crouch, 5 attack, 6 dodge, 7 magic. Anchor at the feet, x in the middle.
    s = Set(0)
    body, blade, cape = s.image(0xE0D0C0), s.image(0xC0C0FF), s.image(0x802030)
    stand = [(s.sprite(body, 12, 28), -6, -28), (s.sprite(cape, 4, 20), -8, -24)]
    s.anim(0, *stand)
    s.anim(1, *stand)
    s.anim(2, (s.sprite(body, 12, 24), -6, -28), (s.sprite(cape, 4, 16), -8, -26))
    s.anim(3, *stand)
    s.anim(4, (s.sprite(body, 12, 16), -6, -16), (s.sprite(cape, 4, 10), -8, -14))
    s.anim(5, *(stand + [(s.sprite(blade, 22, 3), 6, -18)]))
    s.anim(6, (s.sprite(body, 14, 22), -7, -22))
    s.anim(8, (s.sprite(blade, 8, 8), -4, -4))                 # magic bolt
    s.boxes = [[[0, a] for a in range(9)] for facing in range(2)]
    s.write()

    # Sets 3..5: enemies (the set is the creature's type); box table [facing][variant] -> anim:
    # 0 moving, 1 hurt.
    for n, (w, h, rgb) in {3: (14, 24, 0xA04020), 4: (14, 10, 0x8040C0), 5: (20, 32, 0x206040)}.items():
        s = Set(n)
        s.box(0, -w // 2, -h, w, h, s.image(rgb))
        s.box(1, -w // 2, -h, w, h, s.image(0xFFFFFF))
        s.boxes = [[[0, 0], [0, 1]] for facing in range(2)]
        s.write()

    # Sets 11..19: the bosses, the set is the boss's id (GameState.BOSSES).
    for n in range(11, 20):
        s = Set(n)
        s.box(0, -14, -40, 28, 40, s.image([0x602080, 0x303030, 0x802010][n % 3]))
        s.box(1, -14, -40, 28, 40, s.image(0xFFFFFF))
        s.boxes = [[[0, 0], [0, 1]] for facing in range(2)]
        s.write()

    # Set 36: objects; box table [kind][0] -> anim: 0 item, 1 save statue, 2 painting, 3 merchant.
    s = Set(36)
    s.box(0, -6, -12, 12, 12, s.image(GREEN))
    s.box(1, -10, -40, 20, 40, s.image(BLUE))
    s.box(2, -20, -56, 40, 48, s.image(GOLD))
    s.box(3, -8, -30, 16, 30, s.image(0x40A0A0))
    s.boxes = [[[0, a]] for a in range(4)]
    s.write()

    # Set 37: tiles: 0 wall, 1 platform, 2 background.
    s = Set(37)
    s.sprite(s.image(0x707080), 16, 16)
    s.sprite(s.image(0x8A5A2A), 16, 16)
    s.sprite(s.image(0x2A2838), 16, 16)
    s.write()

    areas = []
    for a in range(10):
        layers = [room_tiles(k, d) for (k, x, y), d in zip(ROOMS, DOORS)]
        with open(os.path.join(OUT, 't%d.bin' % a), 'wb') as f:
            f.write(shorts2d([l[0] for l in layers]) + shorts2d([l[1] for l in layers]))
        areas.append([[[v for r in ROOMS for v in r]],
                      [[v for d in doors for v in d] for doors in DOORS],
                      [[v for i in items for v in i] for items in ITEMS],
                      [BOSS, PAINTING, SAVE],
                      [[1]],
                      [[v for e in enemies for v in e] for enemies in ENEMIES],
                      [SHOP if a == 0 else []],
                      EVENTS[a]])
    with open(os.path.join(OUT, 'maps.bin'), 'wb') as f:
        f.write(bytes4d(areas))
    with open(os.path.join(OUT, 'events.bin'), 'wb') as f:
        f.write(bytes4d([[[[0, EVENT_ROWS.get(e, 0), TEXT_OF.get(e, e)] for e in range(137)]]]))


WEAPONS = ['Кинжал', 'Короткий меч', 'Копьё', 'Топор', 'Меч молний', 'Хлыст ненависти', 'Молот', 'Коса',
           'Святой меч', 'Клинок надежды']
MAGIC = ['Огонь', 'Лёд', 'Молния', 'Ветер', 'Тьма', 'Свет', 'Яд', 'Камень', 'Кровь', 'Звезда']
ITEMS_TEXT = {3: ('Малое лечение', 'Возвращает 30 жизни.'), 4: ('Лечение', 'Возвращает 80 жизни.'),
              5: ('Бол. Лечение', 'Возвращает всю жизнь.'), 6: ('Эликсир', 'Возвращает всю магию.'),
              7: ('Свиток магии', 'Магия без затрат 30 секунд.'), 8: ('Камень снов', 'Переносит в Галерею Снов.')}
AREAS = ['Часовня', 'Галерея Снов', 'Растерянность', 'Боль', 'Грусть', 'Страх', 'Ненависть', 'Отчаяние', 'Злость', 'Надежда']
# charms 1..26: name, description, condition (GameState.charmMet decides them). Only I and III
# add to the attack of the weapon they are bound to; the others count for the collection alone.
NONE = 'Без действия: лишь считается в коллекции чар.'
CHARMS = [('Атака I', '+5% к атаке оружия.', 'Атака 50'),
          ('Атака III', '+15% к атаке оружия.', 'Собрать 90% оружия'),
          ('Свеча', NONE, 'Дар часовни'),
          ('Рама', NONE, 'Дар галереи'),
          ('Знак Смерти', NONE, 'Убить Смерть за 20 с.'),
          ('Холст', NONE, 'Дар картин'),
          ('Гнев II', NONE, 'Убить 1000 врагов'),
          ('Гнев III', NONE, 'Убить Бога войны за 20 с.'),
          ('Гнев I', NONE, 'Дар надежды'),
          ('Кольцо', NONE, 'Защита 30'),
          ('Знак Графа', NONE, 'Убить Графа за 20 с.'),
          ('Книга', NONE, 'Дар злости'),
          ('Мечта', NONE, 'Магия 150'),
          ('Знак Суккуба', NONE, 'Убить Суккуба за 20 с.'),
          ('Фонарь', NONE, 'Дар страха'),
          ('Сердце', NONE, 'Жизнь 300'),
          ('Охотник', NONE, 'Убить 5000 врагов'),
          ('Память I', NONE, 'Уровень 10'),
          ('Монета', NONE, 'Собрать 10000 золота'),
          ('Ключ', NONE, 'Открыть все картины'),
          ('Память II', NONE, 'Уровень 20'),
          ('Память III', NONE, 'Уровень 30'),
          ('Часы', NONE, 'Шесть часов игры'),
          ('Корона', NONE, 'Уровень 50'),
          ('Компас I', NONE, 'Карта открыта 500%'),
          ('Компас II', NONE, 'Карта открыта 900%')]
PAGES = ['Время игры', 'Враги', 'Картины', 'Карта', 'Оружие', 'Чары', 'Смерть', 'Бог войны', 'Граф', 'Суккуб']


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def strings(x):
    """Nested lists with a short count at each level and writeUTF strings at the leaves."""
    return utf(x) if isinstance(x, str) else struct.pack('>h', len(x)) + b''.join(strings(c) for c in x)


def texts():
    """/texts.bin, GameState.texts: [0][0][text][line] event texts, [1][0][row][id] the names and
    descriptions the screens read, [2][text][variant] {emote, dialogue}."""
    items = [''] * 48
    notes = [''] * 48
    for i, (name, note) in ITEMS_TEXT.items():
        items[i], notes[i] = name, note
    for a in range(2, 10):
        items[21 + a], notes[21 + a] = 'Карта: ' + AREAS[a], 'Открывает всю карту области.'
    for k, w in enumerate(WEAPONS):
        items[31 + k], notes[31 + k] = w, 'Оружие.'
    charm = lambda i: [''] + [c[i] for c in CHARMS]
    table = [charm(0), WEAPONS, MAGIC, ['Оружие: ' + w.lower() + '.' for w in WEAPONS], items, notes,
             charm(0), charm(1), [], charm(2), PAGES, WEAPONS]
    with open(os.path.join(OUT, 'texts.bin'), 'wb') as f:
        events = [['']] * 137
        events[1] = ['Часовня. Тишина, свечи и картина на дальней стене.']
        events[3] = ['Отсюда лестница ведет наверх.', 'Наверху - комната сохранения.']
        events[58] = ['Галерея Снов.', 'Каждая картина - дверь.', 'Открытые картины ждут.']
        events[100] = ['Растерянность.', 'Здесь все не то, чем кажется.']
        for w in range(10):
            events[80 + w] = [WEAPONS[w]]
        talk = [[['-1', '']]] * 137
        talk[2] = [['0', 'Путник, замок не отпускает тех, кто вошел.'], ['1', 'Найди картины - и найдешь выход.']]
        talk[97] = [['1', '']]
        f.write(strings([[events], [table], talk]))


def silence():
    """Half a second of silence, 8 kHz 8-bit mono WAV: the menu music placeholder."""
    n = 4000
    body = b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<I', n) + b'\x80' * n
    with open(os.path.join(OUT, 'music.wav'), 'wb') as f:
        f.write(b'RIFF' + struct.pack('<I', len(body)) + body)


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    ui()
    world()
    texts()
    silence()
