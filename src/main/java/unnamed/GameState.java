package unnamed;

import game.Assets;
import game.Creature;
import game.GameData;
import game.GameUtil;
import game.Hero;
import game.SoundManager;
import game.Unit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The engine that GameScreen drives: update() runs one tick on the game thread, render() draws
 * the current screen through the canvas inside paint(). screen[0] is the current screen,
 * screen[1] the one that settings and help return to.
 */
public class GameState {
    /** Milliseconds of one frame. */
    public static int frameTime = 50;
    public int frameDelay = frameTime;

    static final int LOADING = 0, SOUND = 1, PICTURE = 2, INTRO = 3, TITLE = 4, MAIN_MENU = 5,
            SETTINGS = 6, WORLD = 7, HELP = 8, CREDITS = 9, PAUSE = 10, STATUS = 11, MAP = 12, SHOP = 13, ENCHANT = 29;
    /** The sets that ship tables (/dN.bin) and placeholder images (/iN_K.png). */
    static final int[] SETS = {34, 35, 26, 27, 28, 31, 33, 0, 3, 4, 5, 11, 12, 13, 14, 15, 16, 17, 18, 19, 36, 37};
    static final int HELP_PAGES = 3;

    GameScreen canvas;
    public GameData data = new GameData();
    public Image[][] imageSets = new Image[41][];
    /** The animations per set, the same table as data.subFrames. */
    public short[][][][] animations = data.subFrames;
    /** [1] the title, [2] the full-screen picture, [3] and [4] the intro. */
    public Image[] logos = new Image[5];
    public Assets assets = new Assets();
    public SoundManager sound;
    Object music;

    public int[] screen = new int[2];
    /** [0] frames of the intro and title (the canvas's counters), [4] the credits scroll. */
    public int[] counters = new int[5];
    /** Script and state variables: [6] infinite magic, [12] found weapon, [43] dialogue variant, [73] title layer, [87]/[88] chapter title. */
    public int[] vars = new int[100];
    public int[] settings = new int[11];
    public Random random = new Random();
    public boolean paused;

    /** Main-menu selection, [0][0] 0..5. */
    public byte[][] mainMenu = new byte[1][1];
    /** 1 while the main menu asks to delete the save. */
    public int confirmDelete;
    public int helpPage;
    public int loadStep;
    public String[][] hints = {{"Загрузка..."}, {"Замок ждет вас."}};

    // Play state that the canvas reads.
    public Hero hero = new Hero();
    public Unit current = new Unit();
    /** The room's creatures; in a boss room the boss is [0]. */
    public Creature[] creatures = new Creature[0];
    public Assets scroll = new Assets();
    public int[][] equip = new int[10][10];
    public int[] weaponXp = new int[10];
    public int[] weaponAttack = {10, 14, 18, 22, 26, 30, 36, 42, 50, 60};
    public int[] weaponLevelBonus = {100, 115, 130, 150, 175};
    public int[] attackBonus = new int[1];
    public int[][] charmBonuses = new int[27][2];
    public int[] charmIcons = new int[27];
    public int[] portraits = new int[10];
    public byte[] itemIcons = new byte[48];
    public int[] itemKinds = new int[48];
    public int[] itemTextIndex = new int[48];
    public int[] itemCounts = new int[48];
    public int[] prices = {0, 0, 0, 50, 120, 300, 100, 500, 800, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 400, 0, 0, 0, 0, 0,
            200, 350, 500, 700, 900, 1200, 1500, 2000, 2600, 3300, 0, 0, 0, 0, 0, 0, 0};
    public int[][] itemStats = new int[10][12];
    public int[] weapons = new int[10];
    public int[][] pictures = new int[9][1];
    public int[] areaPercents = new int[10];
    public int[] playTime = new int[2];
    public int[] kills = new int[1];
    public int[] records = new int[17];
    public int[] amounts = new int[9];
    public int mapIndex;
    public int useResult;
    public int menuLevel;
    public int[] menuTypes = new int[4];
    public int[] menuCursor = new int[4];
    public byte[][][] menuItems = new byte[4][1][1];
    /** Story messages: [0..8] a painting opened (shown with "0 - continue"), [9] event 133's words. */
    public String[][] messages = {{"Галерея Снов открыта."}, {"Растерянность открыто."}, {"Боль открыто."},
            {"Грусть открыто."}, {"Страх открыто."}, {"Ненависть открыто."}, {"Отчаяние открыто."}, {"Злость открыто."},
            {"Надежда открыто."}, {"Голос: картины помнят каждого, кто в них вошел."}};
    /** [10] the message of event 133. */
    public int[] messageIds = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9};
    /** [0][0][text][line] event texts, [1][0][row][id] the screens' names and descriptions, [2][text][variant] {emote, dialogue}. */
    public String[][][][] texts;
    /** Per weapon row: [0] owned, [1] kind, [2] level, [3 + 2c] charm slot c open, [4 + 2c] its charm. */
    public byte[][] weaponTable = new byte[10][9];
    /** [charm][0]: 1 once the charm's condition is met (charms 1..26). */
    public short[][] charmState = new short[27][1];
    // The status menu (screen 11): tabs I..V are ids 21..25 in menuTypes[0].
    public byte[] tabs = {21, 22, 23, 24, 25};
    public int tab;
    /** [0][0] the cursor of the tab's list. */
    public byte[][] cursor = new byte[1][1];
    /** 0 the list, 2 the "use?" prompt, 3 the result; equipResult 0 equipped, 1 already equipped. */
    public byte menuMode, equipResult;
    public int usedItem;
    public byte[] charmIds = new byte[26];
    public byte[] pageIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    // The shop (screen 13): tab ids 27 buy, 28 sell; state 0 the list, 1 the quantity, 3 the result;
    // shopDialog 1 asks to confirm in state 1 and is the result message in state 3.
    public byte[] shopTabs = {27, 28};
    public int shopTab;
    public byte shopState, shopDialog;
    public byte[] goods = {3, 4, 5, 6, 7, 8, 25, 32, 33, 34};
    static final int HELD_LIMIT = 9, MERCHANT_X = 130;
    // Enchanting (screen 29): the weapon row and its free slot; enchantState 0 the list (with
    // enchantSub 1 the cancel warning), 2 the confirmation, 3 the result (enchantSub 1: no money).
    public int enchantWeapon, enchantSlot;
    public byte enchantState, enchantSub;
    /** Per event: [1] layout 0..4 (scene text, dialogue, caption, world text, found weapon), [2] text id. */
    public byte[][] events;
    /** The event shown over the world (0 none), the frames it has shown, and which events have fired. */
    public int event;
    public short eventPhase;
    public byte[] eventsDone = new byte[137];
    /** The story message shown with "0 - continue", or -1. */
    public int story = -1;
    /** The boss of each area (ids 11..19; the Gallery has none) and the weapon each boss guards. */
    static final int[] BOSSES = {11, 0, 12, 13, 14, 15, 16, 17, 18, 19};
    static final int[] BOSS_WEAPONS = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    public int[] bossDone = new int[10];
    /** 0 none, 1 the boss's info, 2 the fight, 3 its time; recordResult 1 for a new record. */
    public int bossState, bossTimer;
    public short recordResult;
    public byte[][] monsterStats = new byte[1][2];

    // The world: the current area is mapIndex. data.maps[area] holds [0][0] the rooms (type, x, y
    // in cells), [1][room] the doors (cell x, cell y, 8 right / 4 left / 1 top / 2 bottom),
    // [2][room] the items (column, row, id), [3] the boss, painting and save rooms, [4][0][0]
    // the area that the painting leads to. data.tiles[0] and [1] are the area's background and
    // solid layers, one row of (column, row, code) triples per room.
    static final int CELL_W = 176, CELL_H = 208, TILE = 16;
    static final int RUN = 4, GRAVITY = 2, JUMP = 16, DOUBLE_JUMP = 12, FALL = 12, DODGE = 6;
    static final int MAGIC_COST = 5, HERO_W = 12, HERO_H = 28, CROUCH_H = 16, OBJECTS = 36, TILES = 37;
    static final int LEVEL_UP = 1, WEAPON_UP = 2, GAME_OVER = 3, HURT_FRAMES = 20, KILL_XP = 10;
    /** Per creature type: life, attack, exp, gold, speed, flies (1), width, height. */
    public int[][] monsterTable = new int[26][];
    {
        monsterTable[3] = new int[]{20, 12, 20, 5, 1, 0, 14, 24};
        monsterTable[4] = new int[]{12, 10, 15, 3, 2, 1, 14, 10};
        monsterTable[5] = new int[]{50, 20, 50, 15, 1, 0, 20, 32};
        int[] bossAttack = {32, 60, 96, 80, 144, 224, 320, 176, 288};
        for (int b = 0; b < 9; b++) {
            monsterTable[11 + b] = new int[]{150 + 250 * b, bossAttack[b], 200 * (b + 1), 300 * (b + 1), 2, 0, 28, 40};
        }
    }
    /** The dialog over the world (LEVEL_UP, WEAPON_UP, GAME_OVER) or 0; a weapon level-up waits behind a level-up. */
    public int dialog, pendingDialog;
    /** Old and new values for drawLevelUpDialog ([2] old, [0] new) and drawWeaponUpgradeDialog. */
    public Unit levelUp = new Unit(), weaponUp = new Unit();
    public int oldTier, hurtTimer;
    static final int STAND = 0, RUN_ANIM = 1, JUMP_ANIM = 2, FALL_ANIM = 3, CROUCH = 4, ATTACK = 5, DODGE_ANIM = 6, BOLT = 8;
    /** (w, h) in cells per room type. */
    public byte[] roomSizes = {1, 1, 2, 1, 1, 2};
    /** 1 for each room of each area that the hero has entered. */
    public byte[][] visited = new byte[10][];
    /** [0] boss, [1] painting, [2] save rooms, per area. */
    public byte[][][] markers = new byte[3][10][];
    /** Per area, one group per room with items: {room}, then {column, row, id, taken}. */
    public byte[][][][] mapmarks = new byte[10][][][];
    public int[] entered = new int[10];
    /** The pause menu's five entries and its selection: map, back to the game, help, settings, main menu. */
    public byte[] pauseEntries = {0, 1, 2, 3, 4};
    public byte[] pauseSelection = new byte[1];
    /** The full map's scroll, in cells: the cell in its middle. */
    public int mapX, mapY;
    public int room;
    /** The room's solid layer as a grid: 1 wall, 2 one-way platform. */
    byte[][] grid;
    public boolean showMap;
    public int tick, vy, sideVx, jumps, attackTimer, dodgeTimer, dropTimer, lastFive = -100, lastEight = -100;
    public boolean onGround, crouching;
    public Unit[] bolts = new Unit[4];

    private final int[] pressed = new int[16];
    private int pressedCount;

    public GameState(GameScreen canvas) {
        this.canvas = canvas;
        canvas.setCounters(counters);
        assets.icons = new int[]{8, 9, 10, 11, 48, 12, 13, 14, 15, 16, 17, 18};
        for (int i = 0; i < 48; i++) {
            itemTextIndex[i] = i;
            itemKinds[i] = Math.min(i, 10);
            charmIcons[i % 27] = i % 27;
            itemIcons[i] = (byte) (i % 47);
        }
        for (int i = 0; i < 26; i++) {
            charmIds[i] = (byte) (i + 1);
        }
        // attack bonus in percent of the attack charms I and III (the weapons tab counts charm ids 0..2 only)
        int[] attackCharms = {1, 5, 2, 15};
        for (int i = 0; i < attackCharms.length; i += 2) {
            charmBonuses[attackCharms[i]][1] = attackCharms[i + 1];
        }
        for (int w = 0; w < 10; w++) {
            portraits[w] = 27 + w;
            itemStats[w][11] = w;
        }
        assets.imageSet = 33;
        assets.overlaySet = 27;
        for (int i = 0; i < equip.length; i++) {
            for (int j = 0; j < equip[i].length; j++) {
                equip[i][j] = -1;
            }
        }
    }

    // ------------------------------------------------------------------ loop and keys

    public void update() {
        int[] keys;
        synchronized (pressed) {
            keys = new int[pressedCount];
            System.arraycopy(pressed, 0, keys, 0, pressedCount);
            pressedCount = 0;
        }
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
        switch (screen[0]) {
            case LOADING:
                load();
                break;
            case PICTURE:
                if (++counters[0] > 30) {
                    show(INTRO);
                }
                break;
            case INTRO:
                if (++counters[0] > 20) {
                    show(TITLE);
                }
                break;
            case TITLE:
                if (++counters[0] >= 35) {
                    show(MAIN_MENU);
                }
                break;
            case WORLD:
                if (!paused) {
                    updateWorld();
                }
                break;
            case CREDITS:
                // The canvas scrolls counters[4] and sets it back below 0 once the list has passed.
                if (counters[4] < 0) {
                    show(MAIN_MENU);
                }
                break;
        }
    }

    public void render() {
        switch (screen[0]) {
            case LOADING:
                if (imageSets[34] != null) {
                    canvas.drawProgress(imageSets, 0, 0, loadStep, SETS.length + 1);
                    canvas.drawText(hints, loadStep * hints.length / (SETS.length + 2));
                }
                break;
            case SOUND:
                canvas.drawSoundPrompt(imageSets, data.sprites, animations);
                break;
            case PICTURE:
                canvas.drawImageOrNone(logos, 2);
                break;
            case INTRO:
                canvas.drawIntro(logos);
                break;
            case TITLE:
                canvas.drawTitle(logos);
                break;
            case MAIN_MENU:
                canvas.drawMainMenu(mainMenu[0], mainMenu, confirmDelete, assets, imageSets, data.sprites, animations);
                break;
            case SETTINGS:
                canvas.drawSettings(imageSets, sound, data.sprites, animations);
                break;
            case HELP:
                canvas.drawPage(imageSets, assets, helpPage, HELP_PAGES, data.sprites, animations);
                break;
            case CREDITS:
                canvas.drawCredits(imageSets, data.sprites, animations);
                break;
            case WORLD:
                renderWorld();
                break;
            case STATUS:
                renderStatus();
                break;
            case SHOP:
                renderShop();
                break;
            case ENCHANT:
                canvas.drawEnchantDialog(imageSets, charmIds, assets, charmState, enchantState, enchantSub, cursor, hero, texts[1][0], data.sprites, animations);
                break;
            case PAUSE:
                canvas.drawMenu(imageSets, pauseEntries, pauseSelection, data.sprites, animations);
                break;
            case MAP:
                drawMap(0, mapX, mapY);
                break;
        }
    }

    /** The area's map: node 0 full screen, 1 the overlay, with the cell (startX, startY) in its middle. */
    void drawMap(int node, int startX, int startY) {
        byte[] rooms = rooms();
        canvas.drawMap(imageSets, node, assets, markers, rooms, data.maps[mapIndex][1], visited[mapIndex], roomSizes,
                rooms[room * 3 + 1] * CELL_W + current.x, rooms[room * 3 + 2] * CELL_H + current.y, startX, startY,
                mapmarks[mapIndex], null, data.sprites, animations);
    }

    /** Called first on a key press; the press is handled on the game thread in update(). */
    public void onKeyDown(int keyCode) {
        synchronized (pressed) {
            if (pressedCount < pressed.length) {
                pressed[pressedCount++] = keyCode;
            }
        }
    }

    public void onKeyUp(int keyCode) {
    }

    /** Keeps which keys are held: down 1 on press, 0 on release. */
    public void handleKey(int keyCode, int down) {
        int bit = keyBit(keyCode);
        held = down == 1 ? held | bit : held & ~bit;
    }

    /** Bits of the held keys, by keyBit. */
    public int held;

    static int keyBit(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 1 << (keyCode - '0');
        }
        return keyCode < 0 && keyCode >= -7 ? 1 << (9 - keyCode) : 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    void show(int next) {
        if (next == SETTINGS || next == HELP || next == MAP) {
            screen[1] = screen[0];
        }
        screen[0] = next;
        counters[0] = 0;
        if (next == MAIN_MENU && sound != null) {
            sound.play(music, 2, 1, -1, 0);
        }
    }

    static boolean isUp(int k) {
        return k == '2' || k == -1;
    }

    static boolean isDown(int k) {
        return k == '8' || k == -2;
    }

    static boolean isLeft(int k) {
        return k == '4' || k == -3;
    }

    static boolean isRight(int k) {
        return k == '6' || k == -4;
    }

    static boolean isFire(int k) {
        return k == '5' || k == -5;
    }

    void press(int k) {
        switch (screen[0]) {
            case SOUND:
                if (isFire(k) || k == -6 || k == -7) {
                    if (k == -7) {
                        for (int id = 0; id < SoundManager.soundState[0].length; id++) {
                            SoundManager.mute(id);
                        }
                    }
                    show(PICTURE);
                }
                break;
            case TITLE:
                if (isFire(k)) {
                    show(MAIN_MENU);
                }
                break;
            case MAIN_MENU:
                if (confirmDelete == 1) {
                    confirmDelete = 0;
                    if (isFire(k) || k == -6) {
                        deleteSave();
                        newGame();
                    }
                } else if (isUp(k)) {
                    mainMenu[0][0] = (byte) ((mainMenu[0][0] + 5) % 6);
                } else if (isDown(k)) {
                    mainMenu[0][0] = (byte) ((mainMenu[0][0] + 1) % 6);
                } else if (isFire(k) || k == -6) {
                    pick(mainMenu[0][0]);
                }
                break;
            case SETTINGS:
                if (isLeft(k) || isRight(k)) {
                    SoundManager.adjustState((byte) 1, isRight(k));
                    SoundManager.saveState();
                } else if (k == -7) {
                    screen[0] = screen[1];
                }
                break;
            case HELP:
                if (isLeft(k) && helpPage > 0) {
                    helpPage--;
                } else if (isRight(k) && helpPage < HELP_PAGES - 1) {
                    helpPage++;
                } else if (k == -7) {
                    screen[0] = screen[1];
                }
                break;
            case CREDITS:
                show(MAIN_MENU);
                break;
            case WORLD:
                if (!paused) {
                    worldKey(k);
                }
                break;
            case STATUS:
                statusKey(k);
                break;
            case SHOP:
                shopKey(k);
                break;
            case ENCHANT:
                enchantKey(k);
                break;
            case PAUSE:
                if (isUp(k) || isDown(k)) {
                    pauseSelection[0] = (byte) ((pauseSelection[0] + (isUp(k) ? 4 : 1)) % 5);
                } else if (isFire(k) || k == -6) {
                    pausePick(pauseSelection[0]);
                } else if (k == -7) {
                    screen[0] = WORLD;
                }
                break;
            case MAP:
                byte[] bounds = GameScreen.mapScrollBounds[mapIndex];
                if (isLeft(k)) {
                    mapX = Math.max(mapX - 1, bounds[2]);
                } else if (isRight(k)) {
                    mapX = Math.min(mapX + 1, bounds[3]);
                } else if (isUp(k)) {
                    mapY = Math.min(mapY + 1, bounds[0]);
                } else if (isDown(k)) {
                    mapY = Math.max(mapY - 1, bounds[1]);
                } else if (k == -7) {
                    screen[0] = screen[1];
                }
                break;
        }
    }

    /** The pause menu's entries; help, settings and the map come back to it. */
    void pausePick(int entry) {
        switch (entry) {
            case 0:
                byte[] bounds = GameScreen.mapScrollBounds[mapIndex];
                mapX = Math.max(bounds[2], Math.min(bounds[3], heroCellX()));
                mapY = Math.max(bounds[1], Math.min(bounds[0], heroCellY()));
                show(MAP);
                break;
            case 1:
                screen[0] = WORLD;
                break;
            case 2:
                helpPage = 0;
                show(HELP);
                break;
            case 3:
                show(SETTINGS);
                break;
            case 4:
                show(MAIN_MENU);
                break;
        }
    }

    /** The held items the inventory lists: the usable 3..8 and the area maps 23..30. */
    byte[] heldItems() {
        byte[] list = new byte[14];
        int n = 0;
        for (int id = 3; id <= 30; id++) {
            if ((id <= 8 || id >= 23) && itemCounts[id] > 0) {
                list[n++] = (byte) id;
            }
        }
        byte[] inventory = new byte[n];
        System.arraycopy(list, 0, inventory, 0, n);
        return inventory;
    }

    /** The weapon rows the hero owns. */
    byte[] ownedWeapons() {
        int n = 0;
        for (int w = 0; w < weaponTable.length; w++) {
            n += weaponTable[w][0] > 0 ? 1 : 0;
        }
        byte[] owned = new byte[n];
        for (int w = 0, i = 0; w < weaponTable.length; w++) {
            if (weaponTable[w][0] > 0) {
                owned[i++] = (byte) w;
            }
        }
        return owned;
    }

    int tabLength() {
        return tab == 1 ? ownedWeapons().length : tab == 2 ? heldItems().length : tab == 3 ? charmIds.length : tab == 4 ? pageIds.length : 1;
    }

    void openStatus(int t) {
        screen[0] = STATUS;
        tab = t;
        menuMode = 0;
        cursor[0][0] = 0;
        relayout();
    }

    /** Tells the canvas's marquees what the tab's cursor shows. */
    void relayout() {
        menuLevel = 0;
        menuTypes[0] = tabs[tab];
        menuCursor[0] = cursor[0][0];
        byte[] ids = tab == 3 || screen[0] == ENCHANT ? charmIds : pageIds;
        menuItems[0] = new byte[ids.length][];
        for (int i = 0; i < ids.length; i++) {
            menuItems[0][i] = new byte[]{ids[i]};
        }
        canvas.updateLayout();
    }

    void statusKey(int k) {
        int n = tabLength();
        if (menuMode != 0) {
            if (menuMode == 2 && (isFire(k) || k == -6)) {
                useItem(heldItems()[cursor[0][0]]);
                menuMode = 3;
            } else if (menuMode == 3 && (isFire(k) || k == -6) || menuMode == 2 && k == -7) {
                menuMode = 0;
                cursor[0][0] = (byte) Math.max(0, Math.min(cursor[0][0], tabLength() - 1));
            }
        } else if (k == -7) {
            screen[0] = WORLD;
        } else if (isLeft(k) || isRight(k)) {
            openStatus((tab + (isLeft(k) ? 4 : 1)) % 5);
        } else if ((isUp(k) || isDown(k)) && n > 0) {
            cursor[0][0] = (byte) ((cursor[0][0] + (isUp(k) ? n - 1 : 1)) % n);
            relayout();
        } else if (k == -6 && tab == 1 && freeSlot(ownedWeapons()[cursor[0][0]]) >= 0) {
            enchantWeapon = ownedWeapons()[cursor[0][0]];
            enchantSlot = freeSlot(enchantWeapon);
            enchantState = enchantSub = 0;
            screen[0] = ENCHANT;
            cursor[0][0] = 0;
            relayout();
        } else if (isFire(k) || k == -6) {
            if (tab == 1) {
                int w = ownedWeapons()[cursor[0][0]];
                equipResult = (byte) (w == hero.equipped ? 1 : 0);
                equip(w);
                menuMode = 3;
            } else if (tab == 2 && n > 0 && heldItems()[cursor[0][0]] <= 8) {
                menuMode = 2;
            }
        }
    }

    /** The weapon in row w becomes the one the hero fights with. */
    void equip(int w) {
        hero.equipped = (byte) w;
        hero.weaponIndex = w;
        hero.classIndex = weaponTable[w][1];
        hero.levelInfo = hero.classIndex;
        hero.tier = weaponTable[w][2];
        // the charms bound to the weapon and their attack bonus
        attackBonus[0] = 0;
        for (int c = 0; c < 3; c++) {
            hero.charms[c] = weaponTable[w][3 + 2 * c] > 0 ? weaponTable[w][4 + 2 * c] : 0;
            attackBonus[0] += charmBonuses[hero.charms[c]][1];
        }
    }

    /** The first charm slot that the weapon's level has opened and that is still free, or -1. */
    int freeSlot(int w) {
        for (int c = 0; c < 3; c++) {
            if (weaponTable[w][2] > c && weaponTable[w][3 + 2 * c] == 0) {
                return c;
            }
        }
        return -1;
    }

    void enchantKey(int k) {
        boolean yes = isFire(k) || k == -6;
        if (enchantState == 3) {
            if (yes) {
                openStatus(1);
            }
        } else if (enchantState == 2) {
            if (yes) {
                int cost = charmCost(hero.charms, canvas.getWeaponColor(hero.levelInfo, 0), charmIds[cursor[0][0]]);
                enchantState = 3;
                enchantSub = (byte) (hero.gold[0] < cost ? 1 : 0);
                if (enchantSub == 0) {
                    hero.gold[0] -= cost;
                    weaponTable[enchantWeapon][3 + 2 * enchantSlot] = 1;
                    weaponTable[enchantWeapon][4 + 2 * enchantSlot] = charmIds[cursor[0][0]];
                    equip(hero.weaponIndex);
                }
            } else if (k == -7) {
                enchantState = 0;
            }
        } else if (enchantSub == 1) {
            if (yes) {
                enchantSub = 0;
            } else if (k == -7) {
                // the slot is lost for good
                weaponTable[enchantWeapon][3 + 2 * enchantSlot] = -1;
                openStatus(1);
            }
        } else if (isUp(k) || isDown(k)) {
            cursor[0][0] = (byte) ((cursor[0][0] + (isUp(k) ? charmIds.length - 1 : 1)) % charmIds.length);
            relayout();
        } else if (yes && charmState[charmIds[cursor[0][0]]][0] == 1) {
            enchantState = 2;
        } else if (k == -7) {
            enchantSub = 1;
        }
    }

    /** The sell list: held items 3..8, then the owned weapon rows. */
    byte[] sellList() {
        byte[] items = sellItems(), owned = ownedWeapons(), list = new byte[items.length + owned.length];
        System.arraycopy(items, 0, list, 0, items.length);
        System.arraycopy(owned, 0, list, items.length, owned.length);
        return list;
    }

    byte[] sellItems() {
        byte[] inventory = heldItems();
        int n = 0;
        while (n < inventory.length && inventory[n] <= 8) {
            n++;
        }
        byte[] items = new byte[n];
        System.arraycopy(inventory, 0, items, 0, n);
        return items;
    }

    void shopKey(int k) {
        boolean yes = isFire(k) || k == -6;
        boolean buy = shopTab == 0;
        byte[] list = buy ? goods : sellList();
        int n = list.length;
        if (shopState == 3) {
            if (yes) {
                shopState = shopDialog = 0;
            }
        } else if (shopState == 1 && shopDialog == 1) {
            if (yes) {
                trade(list[cursor[0][0]], buy ? 0 : cursor[0][0] < sellItems().length ? 0 : 1);
            } else if (k == -7) {
                shopDialog = 0;
            }
        } else if (shopState == 1) {
            int id = list[cursor[0][0]];
            boolean single = buy ? id >= 23 : cursor[0][0] >= sellItems().length;
            int most = single ? 1 : buy ? 99 : itemCounts[id];
            if (isUp(k) || isRight(k)) {
                amounts[8] = Math.min(amounts[8] + 1, most);
            } else if (isDown(k) || isLeft(k)) {
                amounts[8] = Math.max(amounts[8] - 1, 1);
            } else if (yes) {
                boolean weapon = !buy && single;
                hero.gold[1] = buy ? getPrice(id, amounts[8]) : getSellPrice(weapon ? 1 : 0, id, amounts[8]);
                shopDialog = 1;
            } else if (k == -7) {
                shopState = 0;
            }
        } else if (k == -7) {
            screen[0] = WORLD;
        } else if (isLeft(k) || isRight(k)) {
            shopTab = 1 - shopTab;
            cursor[0][0] = 0;
        } else if ((isUp(k) || isDown(k)) && n > 0) {
            cursor[0][0] = (byte) ((cursor[0][0] + (isUp(k) ? n - 1 : 1)) % n);
        } else if (yes && n > 0) {
            amounts[8] = 1;
            shopState = 1;
            shopDialog = 0;
        }
    }

    /**
     * Buys (kind 0 on the buy tab) or sells amounts[8] of id; kind 1 sells the weapon row id.
     * shopDialog becomes the message: buying 0 bought, 1 not enough gold, 2 the shop's limit of
     * held items (or a weapon already owned), 3 used at once (an area map); selling 0 sold, 1
     * the equipped weapon cannot be sold.
     */
    void trade(int id, int kind) {
        shopState = 3;
        int amount = amounts[8];
        if (shopTab == 0) {
            boolean weapon = id >= 31;
            if (weapon ? weaponTable[id - 31][0] > 0 : itemCounts[id] + amount > HELD_LIMIT) {
                shopDialog = 2;
            } else if (hero.gold[0] < getPrice(id, amount)) {
                shopDialog = 1;
            } else {
                hero.gold[0] -= getPrice(id, amount);
                if (weapon) {
                    weaponTable[id - 31][0] = 1;
                    weapons[id - 31] = 1;
                } else {
                    itemCounts[id] += amount;
                }
                shopDialog = (byte) (id >= 23 && id <= 30 ? 3 : 0);
            }
        } else if (kind == 1 && id == hero.equipped) {
            shopDialog = 1;
        } else {
            hero.gold[0] += getSellPrice(kind, id, amount);
            if (kind == 1) {
                weaponTable[id][0] = 0;
            } else {
                itemCounts[id] -= amount;
            }
            shopDialog = 0;
            // what was sold may have left the list
            cursor[0][0] = (byte) Math.max(0, Math.min(cursor[0][0], sellList().length - 1));
        }
    }

    /** Whether the room has a merchant (data.maps[area][6][0] lists those rooms). */
    boolean shopHere() {
        byte[][] shops = data.maps[mapIndex][6];
        return shops.length > 0 && GameUtil.indexOfByte((byte) room, shops[0]) >= 0;
    }

    void renderShop() {
        String[][] strings = texts[1][0];
        canvas.drawBuySellTabs(imageSets, assets, shopTabs, shopTab, data.sprites, animations);
        if (shopTab == 0) {
            canvas.drawBuyPanel(imageSets, assets, shopDialog, itemCounts, goods, shopState, cursor, hero, strings, data.sprites, animations);
        } else {
            canvas.drawSellPanel(imageSets, assets, shopDialog, itemCounts, sellItems(), null, sellList(), null, weaponTable,
                    shopState, cursor, hero, strings, data.sprites, animations);
        }
    }

    /**
     * Uses one of item id: 3..5 restore life, 6 magic, 7 gives infinite magic, 8 leads into the
     * Gallery of Dreams. useResult 1 when refused (life or magic full, or already in the Gallery),
     * and then the item is kept.
     */
    void useItem(int id) {
        usedItem = id;
        boolean refused = id <= 5 && hero.hp[0] == hero.hp[1] || id == 6 && hero.mp[0] == hero.mp[1] || id == 8 && mapIndex == 1;
        useResult = refused ? 1 : 0;
        if (refused) {
            return;
        }
        itemCounts[id]--;
        if (id <= 5) {
            hero.hp[0] = Math.min(hero.hp[1], id == 5 ? hero.hp[1] : hero.hp[0] + (id == 3 ? 30 : 80));
        } else if (id == 6) {
            hero.mp[0] = hero.mp[1];
        } else if (id == 7) {
            startInfiniteMagic();
        } else {
            enterArea(1);
        }
    }

    /**
     * Whether charm id's condition is met, as its condition text names it: an area's gift comes
     * with beating its boss, the Gallery's with entering it, the paintings' with half of them open.
     */
    boolean charmMet(int id) {
        switch (id) {
            case 3: return bossDone[0] == 1;
            case 4: return entered[1] == 1;
            case 6: return picturePercent() >= 50;
            case 9: return bossDone[9] == 1;
            case 12: return bossDone[8] == 1;
            case 15: return bossDone[5] == 1;
            case 1: return hero.attack[1] >= 50;
            case 2: return weaponPercent() >= 90;
            case 5: case 8: case 11: case 14: return records[6 + (id - 5) / 3] > 0 && records[6 + (id - 5) / 3] * frameTime <= 20000;
            case 7: return kills[0] >= 1000;
            case 17: return kills[0] >= 5000;
            case 10: return hero.defense[1] >= 30;
            case 13: return hero.mp[1] >= 150;
            case 16: return hero.hp[1] >= 300;
            case 18: return hero.level[0] >= 10;
            case 21: return hero.level[0] >= 20;
            case 22: return hero.level[0] >= 30;
            case 24: return hero.level[0] >= 50;
            case 19: return hero.gold[0] >= 10000;
            case 20: return picturePercent() == 100;
            case 23: return playTime[0] >= 6;
            case 25: return mapPercent() >= 500;
            case 26: return mapPercent() >= 900;
            default: return false;
        }
    }

    void unlockCharms() {
        for (int id = 1; id < charmState.length; id++) {
            if (charmState[id][0] == 0 && charmMet(id)) {
                charmState[id][0] = 1;
            }
        }
    }

    void renderStatus() {
        String[][] strings = texts[1][0];
        canvas.drawStatusTabs(imageSets, assets, tabs, tab, data.sprites, animations);
        switch (tab) {
            case 0:
                canvas.drawCharacterInfo(imageSets, null, weaponTable, weaponXp, null, hero, strings, data.sprites, animations);
                break;
            case 1:
                canvas.drawWeaponList(imageSets, menuMode, equipResult, assets, weaponTable, weaponXp, ownedWeapons(), cursor, hero, strings, data.sprites, animations);
                break;
            case 2:
                byte[] inventory = heldItems();
                if (menuMode == 3 && (inventory.length <= cursor[0][0] || inventory[cursor[0][0]] != usedItem)) {
                    // the result of using the last one of an item
                    canvas.drawInventory(imageSets, menuMode, assets, new byte[]{(byte) usedItem}, new byte[1][1], itemCounts, strings, data.sprites, animations);
                } else if (inventory.length > 0) {
                    canvas.drawInventory(imageSets, menuMode, assets, inventory, cursor, itemCounts, strings, data.sprites, animations);
                }
                break;
            case 3:
                canvas.drawCharmList(imageSets, assets, charmIds, charmState, cursor[0], hero, strings, data.sprites, animations);
                break;
            case 4:
                canvas.drawStatsPage(imageSets, assets, pageIds, cursor[0], strings, data.sprites, animations);
                break;
        }
    }

    /** Reads /texts.bin: counts as shorts at each level, the strings as writeUTF wrote them. */
    static String[][][][] readTexts(String name) {
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(GameScreen.getResourceStream(null, name));
            String[][][][] t = new String[in.readShort()][][][];
            for (int i = 0; i < t.length; i++) {
                t[i] = new String[in.readShort()][][];
                for (int j = 0; j < t[i].length; j++) {
                    t[i][j] = new String[in.readShort()][];
                    for (int k = 0; k < t[i][j].length; k++) {
                        t[i][j][k] = new String[in.readShort()];
                        for (int l = 0; l < t[i][j][k].length; l++) {
                            t[i][j][k][l] = in.readUTF();
                        }
                    }
                }
            }
            in.close();
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    int heroCellX() {
        return (rooms()[room * 3 + 1] * CELL_W + current.x) / CELL_W;
    }

    int heroCellY() {
        return (rooms()[room * 3 + 2] * CELL_H + current.y) / CELL_H;
    }

    /** The main menu's entries: new game, continue, settings, help, credits, exit. */
    void pick(int entry) {
        switch (entry) {
            case 0:
                if (hasSave()) {
                    confirmDelete = 1;
                } else {
                    newGame();
                }
                break;
            case 1:
                if (hasSave()) {
                    loadSave();
                }
                break;
            case 2:
                show(SETTINGS);
                break;
            case 3:
                helpPage = 0;
                show(HELP);
                break;
            case 4:
                counters[4] = 0;
                show(CREDITS);
                break;
            case 5:
                canvas.stop();
                break;
        }
    }

    // ------------------------------------------------------------------ loading

    /**
     * One step a frame: a set's tables and images, then the pictures and the sound. At the end
     * the splash's checksums are asked once; a tampered splash ends the MIDlet.
     */
    void load() {
        if (loadStep < SETS.length) {
            loadSet(SETS[loadStep]);
        } else {
            for (int i = 1; i < logos.length; i++) {
                logos[i] = GameUtil.loadImage("/logo" + i + ".png");
            }
            data.maps = GameUtil.loadByteGrid("/maps.bin");
            texts = readTexts("/texts.bin");
            events = GameUtil.loadByteGrid("/events.bin")[0][0];
            sound = new SoundManager();
            music = sound.createPlayer("/music.wav", 2);
            if (GameScreen.isChecksum2Valid() | GameScreen.isChecksum6Valid() | GameScreen.isChecksum15Valid()) {
                canvas.stop();
                return;
            }
            show(SOUND);
        }
        loadStep++;
    }

    /** /dN.bin holds the set's sprite rows, its animations and its box table, one after another. */
    void loadSet(int set) {
        InputStream in = GameScreen.getResourceStream(null, "/d" + set + ".bin");
        data.sprites[set] = GameUtil.readShort2D(in);
        data.subFrames[set] = GameUtil.readShort3D(in);
        data.hitBoxes[set] = GameUtil.readShort3D(in);
        try {
            in.close();
        } catch (Exception e) {
        }
        int count = 0;
        for (int i = 0; i < data.sprites[set].length; i++) {
            count = Math.max(count, data.sprites[set][i][0] + 1);
        }
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            images[i] = GameUtil.loadImage("/i" + set + "_" + i + ".png");
        }
        imageSets[set] = images;
    }

    // ------------------------------------------------------------------ the world

    /** A fresh hero in the Chapel's first room. */
    void newGame() {
        // nothing is drawn while the world is built
        screen[0] = -1;
        hero = new Hero();
        hero.hp = new int[]{80, 80};
        hero.mp = new int[]{40, 40};
        hero.level = new int[]{1, 1};
        hero.exp = new int[]{0, expForHeroLevel(1)};
        hero.attack = new int[]{10, 10};
        hero.defense = new int[]{5, 5};
        weaponTable = new byte[10][9];
        for (int w = 0; w < 10; w++) {
            weaponTable[w][1] = (byte) w;
        }
        weaponTable[0][0] = 1;
        equip(0);
        charmState = new short[27][1];
        weapons = new int[10];
        weapons[0] = 1;
        weaponXp = new int[10];
        itemCounts = new int[48];
        playTime = new int[2];
        kills = new int[1];
        dialog = pendingDialog = hurtTimer = 0;
        saveMode = -1;
        confirmDelete = 0;
        event = 0;
        story = -1;
        eventsDone = new byte[137];
        bossDone = new int[10];
        pictures = new int[9][1];
        records = new int[17];
        vars[6] = 0;
        entered = new int[10];
        areaPercents = new int[10];
        for (int a = 0; a < 10; a++) {
            byte[][][] map = data.maps[a];
            visited[a] = new byte[map[0][0].length / 3];
            for (int k = 0; k < 3; k++) {
                markers[k][a] = map[3][k];
            }
            int groups = 0;
            for (int r = 0; r < map[2].length; r++) {
                groups += map[2][r].length > 0 ? 1 : 0;
            }
            mapmarks[a] = new byte[groups][][];
            for (int r = 0, g = 0; r < map[2].length; r++) {
                if (map[2][r].length > 0) {
                    byte[][] group = mapmarks[a][g++] = new byte[1 + map[2][r].length / 3][];
                    group[0] = new byte[]{(byte) r};
                    for (int i = 0; i < map[2][r].length; i += 3) {
                        group[1 + i / 3] = new byte[]{map[2][r][i], map[2][r][i + 1], map[2][r][i + 2], 0};
                    }
                }
            }
        }
        current = new Unit();
        current.facing = new byte[2];
        enterArea(0);
        screen[0] = WORLD;
    }

    /** Enters the area's first room; the first time, its chapter title shows. */
    void enterArea(int area) {
        loadArea(area);
        if (entered[area] == 0) {
            entered[area] = 1;
            vars[87] = 0;
            vars[88] = 0;
        }
        current.x = 40;
        current.y = TILE;
        vy = sideVx = 0;
        enterRoom(0);
    }

    /** The area's tile layers. */
    void loadArea(int area) {
        mapIndex = area;
        InputStream in = GameScreen.getResourceStream(null, "/t" + area + ".bin");
        data.tiles[0] = GameUtil.readShort2D(in);
        data.tiles[1] = GameUtil.readShort2D(in);
        try {
            in.close();
        } catch (Exception e) {
        }
    }

    byte[] rooms() {
        return data.maps[mapIndex][0][0];
    }

    int roomW(int r) {
        return roomSizes[rooms()[r * 3] * 2] * CELL_W;
    }

    int roomH(int r) {
        return roomSizes[rooms()[r * 3] * 2 + 1] * CELL_H;
    }

    void enterRoom(int r) {
        room = r;
        grid = new byte[roomW(r) / TILE][roomH(r) / TILE];
        short[] solid = data.tiles[1][r];
        for (int i = 0; i < solid.length; i += 3) {
            grid[solid[i]][solid[i + 1]] = (byte) ((solid[i + 2] >> 3) + 1);
        }
        if (visited[mapIndex][r] == 0) {
            visited[mapIndex][r] = 1;
            int seen = 0;
            for (int i = 0; i < visited[mapIndex].length; i++) {
                seen += visited[mapIndex][i];
            }
            areaPercents[mapIndex] = seen * 100 / visited[mapIndex].length;
        }
        for (int i = 0; i < bolts.length; i++) {
            bolts[i] = null;
        }
        byte[] spawns = data.maps[mapIndex][5][r];
        creatures = new Creature[spawns.length / 3];
        for (int i = 0; i < creatures.length; i++) {
            int[] m = monsterTable[spawns[i * 3 + 2]];
            Creature c = creatures[i] = new Creature();
            c.type = spawns[i * 3 + 2];
            c.x = spawns[i * 3] * TILE + TILE / 2;
            c.y = spawns[i * 3 + 1] * TILE;
            // scaled by the area: deeper areas are harder
            c.hp = new int[]{m[0] * (2 + mapIndex) / 2, m[0] * (2 + mapIndex) / 2};
            c.stats = new int[]{m[1] * (2 + mapIndex) / 2, m[2] * (2 + mapIndex) / 2, m[3] * (2 + mapIndex) / 2, m[4]};
            c.velocity[0] = -m[4];
            c.facing = new byte[2];
            // the canvas draws creatures of types 1..25 only while hidden is set: it marks the living
            c.hidden = true;
        }
        bossState = 0;
        int boss = BOSSES[mapIndex];
        if (GameUtil.indexOfByte((byte) r, markers[0][mapIndex]) >= 0 && boss != 0 && bossDone[mapIndex] == 0) {
            int[] m = monsterTable[boss];
            Creature c = new Creature();
            c.type = boss;
            c.x = roomW(r) - 40;
            c.y = TILE;
            c.hp = new int[]{m[0], m[0]};
            c.stats = new int[]{m[1], m[2], m[3], m[4]};
            c.velocity[0] = -m[4];
            c.facing = new byte[2];
            c.hidden = true;
            creatures = new Creature[]{c};
            monsterStats[0][1] = (byte) boss;
            bossState = 1;
        }
        nextEvent();
    }

    /** The first event of the room that has not fired yet starts. */
    void nextEvent() {
        byte[] list = data.maps[mapIndex][7][room];
        for (int i = 0; i < list.length && event == 0; i++) {
            int id = list[i] & 0xFF;
            if (eventsDone[id] == 0) {
                eventsDone[id] = 1;
                event = id;
                eventPhase = 0;
                vars[43] = 0;
                if (id >= 80 && id <= 89) {
                    // a found weapon: it is the hero's at once; equipping it is asked
                    vars[12] = id - 80;
                    weaponTable[id - 80][0] = 1;
                    weapons[id - 80] = 1;
                }
            }
        }
    }

    /** 5 advances a dialogue through its variants, answers a found weapon (yes equips it), or closes. */
    void eventKey(int k) {
        boolean yes = isFire(k) || k == -6;
        int layout = events[event][1];
        if (layout == 1 && eventPhase == 0 || !yes && !(k == -7 && event >= 80 && event <= 89)) {
            return;
        }
        if (layout == 1 && event != 133 && vars[43] < texts[2][events[event][2]].length - 1
                || layout == 3 && vars[43] < texts[0][0][events[event][2]].length - 1) {
            vars[43]++;
            return;
        }
        if (yes && event >= 80 && event <= 89) {
            equip(event - 80);
        }
        event = 0;
        vars[43] = 0;
        nextEvent();
    }

    /** A boss at 0 life: its time (a new record when better, for the four bosses of the records), and its weapon. */
    void bossDefeated(Creature c) {
        bossDone[mapIndex] = 1;
        bossState = 3;
        recordResult = 0;
        if (mapIndex >= 6 && (records[mapIndex] == 0 || bossTimer < records[mapIndex])) {
            records[mapIndex] = bossTimer;
            recordResult = 1;
        }
        int w = BOSS_WEAPONS[c.type - 11];
        weaponTable[w][0] = 1;
        weapons[w] = 1;
    }

    /** The paintings open under the conditions that the statistics page lists; each opening is told. */
    void openPictures() {
        boolean[] open = {bossDone[0] == 1, entered[1] == 1, bossDone[2] == 1, bossDone[3] == 1, weapons[4] == 1,
                weapons[5] == 1, hero.level[0] >= 50, weaponPercent() >= 80, getCharmsPercent() >= 80};
        for (int i = 0; i < open.length; i++) {
            if (open[i] && pictures[i][0] == 0) {
                pictures[i][0] = 1;
                story = i;
            }
        }
    }

    /** Where the painting at x of a painting room leads: the Gallery's eight lead to the open areas 2..9. */
    int paintingAt(int x) {
        if (mapIndex == 1) {
            int i = (x - 8) / 20;
            return x >= 8 && i < 8 && (x - 8) % 20 < 16 && pictures[i + 1][0] == 1 ? i + 2 : -1;
        }
        int target = data.maps[mapIndex][4][0][0];
        return Math.abs(x - roomW(room) / 2) < 12 && (mapIndex != 0 || pictures[0][0] == 1) ? target : -1;
    }

    /** The room whose cells hold cell (x, y), or -1. */
    int roomAt(int x, int y) {
        byte[] rooms = rooms();
        for (int r = 0; r < rooms.length / 3; r++) {
            int rx = rooms[r * 3 + 1], ry = rooms[r * 3 + 2];
            if (x >= rx && y >= ry && x < rx + roomW(r) / CELL_W && y < ry + roomH(r) / CELL_H) {
                return r;
            }
        }
        return -1;
    }

    /** 1 wall, 2 platform, 0 free; outside the room is free (the door openings lead out). */
    int cell(int col, int row) {
        return col < 0 || row < 0 || col >= grid.length || row >= grid[0].length ? 0 : grid[col][row];
    }

    int heroH() {
        return crouching ? CROUCH_H : HERO_H;
    }

    /** Whether the hero's box at (x, y) overlaps a wall. */
    boolean blocked(int x, int y) {
        for (int col = floor(x - HERO_W / 2, TILE); col <= floor(x + HERO_W / 2 - 1, TILE); col++) {
            for (int row = floor(y, TILE); row <= floor(y + heroH() - 1, TILE); row++) {
                if (cell(col, row) == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the hero standing at (x, y) has ground under the feet: a wall, or a platform unless dropping. */
    boolean standsAt(int x, int y) {
        if (y % TILE != 0) {
            return false;
        }
        for (int col = floor(x - HERO_W / 2, TILE); col <= floor(x + HERO_W / 2 - 1, TILE); col++) {
            int c = cell(col, y / TILE - 1);
            if (c == 1 || c == 2 && dropTimer == 0) {
                return true;
            }
        }
        return false;
    }

    static int floor(int v, int d) {
        return v >= 0 ? v / d : -((-v + d - 1) / d);
    }

    boolean isHeld(int k1, int k2) {
        return (held & (keyBit(k1) | keyBit(k2))) != 0;
    }

    void worldKey(int k) {
        if (story >= 0) {
            if (k == '0') {
                story = -1;
            }
            return;
        }
        if (event != 0) {
            eventKey(k);
            return;
        }
        if (saveMode == 2) {
            if (isFire(k) || k == -6 || k == -7) {
                answerSave(k != -7);
            }
            return;
        }
        if (dialog == GAME_OVER) {
            if (isFire(k) || k == -6) {
                continueGame();
            } else if (k == -7) {
                show(MAIN_MENU);
            }
            return;
        }
        if (dialog != 0) {
            if (isFire(k) || k == -6) {
                dialog = pendingDialog;
                pendingDialog = 0;
            }
            return;
        }
        if (bossState == 1 || bossState == 3) {
            if (isFire(k) || k == -6) {
                bossState = bossState == 1 ? 2 : 0;
                bossTimer = 0;
            }
            return;
        }
        if (k == -6) {
            pauseSelection[0] = 0;
            screen[0] = PAUSE;
        } else if (k == -7) {
            openStatus(0);
        } else if (k == '0') {
            showMap = !showMap;
        } else if (k == '5' && onGround && shopHere() && Math.abs(current.x - MERCHANT_X) < 12) {
            screen[0] = SHOP;
            shopTab = shopState = shopDialog = 0;
            cursor[0][0] = 0;
        } else if (k == '5') {
            if (attackTimer == 0) {
                attackTimer = 6;
                for (int i = 0; i < creatures.length; i++) {
                    creatures[i].hit = false;
                }
            }
            lastFive = tick;
        } else if (k == '2' || k == -1) {
            if (tick - lastFive <= 6 && onGround) {
                dodgeTimer = 6;
                attackTimer = 0;
            } else if (onGround) {
                vy = JUMP;
                jumps = 1;
                onGround = false;
            } else if (jumps < 2) {
                vy = DOUBLE_JUMP;
                jumps = 2;
            }
        } else if ((k == '1' || k == '3') && onGround) {
            sideVx = k == '1' ? -RUN : RUN;
            current.facing[0] = (byte) (k == '1' ? 1 : 0);
            vy = JUMP;
            jumps = 1;
            onGround = false;
        } else if (k == '8' || k == -2) {
            if (tick - lastEight <= 8 && onGround && cell(floor(current.x, TILE), current.y / TILE - 1) == 2) {
                dropTimer = 4;
                onGround = false;
            }
            lastEight = tick;
        } else if (k == '9') {
            cast();
        }
    }

    /** A magic bolt, for MAGIC_COST magic unless magic is infinite (vars[6]); refused without enough. */
    void cast() {
        if (vars[6] == 0 && hero.mp[0] < MAGIC_COST) {
            return;
        }
        if (vars[6] == 0) {
            hero.mp[0] -= MAGIC_COST;
        }
        for (int i = 0; i < bolts.length; i++) {
            if (bolts[i] == null) {
                Unit b = bolts[i] = new Unit();
                b.x = current.x;
                b.y = current.y + 18;
                b.variant = BOLT;
                b.facing = new byte[2];
                b.style = current.style;
                b.velocity[0] = current.facing[0] == 1 ? -8 : 8;
                b.timers[0] = 20;
                return;
            }
        }
    }

    /** The game over's yes: from the last save, or a new game while there is none. */
    void continueGame() {
        dialog = 0;
        if (hasSave()) {
            loadSave();
        } else {
            newGame();
        }
    }

    // ------------------------------------------------------------------ saving

    static final String SAVE = "save";
    static final int SAVE_PRICE = 100, SAVING_FRAMES = 10, SAVED_FRAMES = 20, SAVE_X = 40;
    /** The save dialog over the world: -1 none, 2 the offer, 0 saving, 1 saved; saveTimer counts its frames. */
    public int saveMode = -1, saveTimer;
    /** What the saving dialog shows, row settings[10]. */
    public String[][] saveHints = {{"Не выключайте телефон, пока идет сохранение."}};

    public boolean hasSave() {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(SAVE)) {
                return true;
            }
        }
        return false;
    }

    public void deleteSave() {
        try {
            RecordStore.deleteRecordStore(SAVE);
        } catch (Exception e) {
        }
    }

    /** The offer's answer: yes with enough gold pays and saves; otherwise nothing is saved. */
    void answerSave(boolean yes) {
        if (yes && hero.gold[0] >= SAVE_PRICE) {
            hero.gold[0] -= SAVE_PRICE;
            saveMode = 0;
            saveTimer = 0;
            save();
        } else {
            saveMode = -1;
        }
    }

    /** The whole game as one record of the record store "save". */
    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            int[][] ints = {hero.hp, hero.mp, hero.exp, hero.attack, hero.defense, hero.level, hero.gold, itemCounts,
                    weaponXp, weapons, kills, records, playTime, areaPercents, entered, bossDone, {mapIndex, room}};
            for (int i = 0; i < ints.length; i++) {
                writeInts(out, ints[i]);
            }
            for (int i = 0; i < pictures.length; i++) {
                writeInts(out, pictures[i]);
            }
            for (int w = 0; w < weaponTable.length; w++) {
                out.write(weaponTable[w]);
            }
            for (int c = 0; c < charmState.length; c++) {
                out.writeShort(charmState[c][0]);
            }
            for (int a = 0; a < visited.length; a++) {
                out.write(visited[a]);
                for (int g = 0; g < mapmarks[a].length; g++) {
                    for (int i = 1; i < mapmarks[a][g].length; i++) {
                        out.writeByte(mapmarks[a][g][i][3]);
                    }
                }
            }
            out.writeInt(hero.weaponIndex);
            out.write(eventsDone);
            byte[] record = bytes.toByteArray();
            deleteSave();
            RecordStore store = RecordStore.openRecordStore(SAVE, true);
            store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Continues the saved game where it was saved. */
    void loadSave() {
        try {
            RecordStore store = RecordStore.openRecordStore(SAVE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            newGame();
            screen[0] = -1;
            int[][] ints = {hero.hp, hero.mp, hero.exp, hero.attack, hero.defense, hero.level, hero.gold, itemCounts,
                    weaponXp, weapons, kills, records, playTime, areaPercents, entered, bossDone, new int[2]};
            for (int i = 0; i < ints.length; i++) {
                readInts(in, ints[i]);
            }
            for (int i = 0; i < pictures.length; i++) {
                readInts(in, pictures[i]);
            }
            for (int w = 0; w < weaponTable.length; w++) {
                in.readFully(weaponTable[w]);
            }
            for (int c = 0; c < charmState.length; c++) {
                charmState[c][0] = in.readShort();
            }
            for (int a = 0; a < visited.length; a++) {
                in.readFully(visited[a]);
                for (int g = 0; g < mapmarks[a].length; g++) {
                    for (int i = 1; i < mapmarks[a][g].length; i++) {
                        mapmarks[a][g][i][3] = in.readByte();
                    }
                }
            }
            equip(in.readInt());
            in.readFully(eventsDone);
            int[] place = ints[ints.length - 1];
            loadArea(place[0]);
            vars[87] = 3;
            event = 0;
            story = -1;
            // beside the save statue
            current.x = SAVE_X;
            current.y = TILE;
            enterRoom(place[1]);
            saveMode = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        screen[0] = WORLD;
    }

    static void writeInts(DataOutputStream out, int[] values) throws java.io.IOException {
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    static void readInts(DataInputStream in, int[] values) throws java.io.IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
    }

    /** Item 7: magic costs nothing for 30 seconds; the HUD blinks the magic bar meanwhile. */
    public void startInfiniteMagic() {
        vars[6] = 30 * 1000 / frameTime;
    }

    /** The weapon's attack as the character page shows it. */
    public int weaponAttackValue() {
        return weaponAttack[hero.weaponIndex] * weaponLevelBonus[hero.tier] * (100 + attackBonus[0]) / 10000;
    }

    /** 5 hurts by the hero's attack plus the weapon's, 9 by twice the weapon's. */
    public int meleeDamage() {
        return hero.attack[1] + weaponAttackValue();
    }

    public int magicDamage() {
        return 2 * weaponAttackValue();
    }

    /** Exp that level needs to pass to the next. */
    static int expForHeroLevel(int level) {
        return 50 * level * (level + 1);
    }

    static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    void updateEnemies() {
        Unit h = current;
        for (int i = 0; i < creatures.length; i++) {
            Creature c = creatures[i];
            if (!c.hidden) {
                continue;
            }
            int[] m = monsterTable[c.type];
            if (m[5] == 1) {
                // flyers close in on the hero
                c.velocity[0] = h.x < c.x ? -m[4] : m[4];
                c.y += h.y + 14 < c.y ? -1 : 1;
            } else {
                // walkers turn at walls and ledges
                int ahead = c.x + (c.velocity[0] < 0 ? -m[6] / 2 - 1 : m[6] / 2);
                if (cell(floor(ahead, TILE), c.y / TILE) == 1 || cell(floor(ahead, TILE), c.y / TILE - 1) == 0) {
                    c.velocity[0] = -c.velocity[0];
                }
            }
            c.x += c.velocity[0];
            c.facing[0] = (byte) (c.velocity[0] < 0 ? 1 : 0);
            c.style = (byte) (c.facing[0] == 1 ? 2 : 1);
            c.variant = c.timers[0] > 0 ? 1 : 0;
            if (c.timers[0] > 0) {
                c.timers[0]--;
            }
            int cx = c.x - m[6] / 2;
            if (hurtTimer == 0 && dodgeTimer == 0 && overlaps(h.x - HERO_W / 2, h.y, HERO_W, heroH(), cx, c.y, m[6], m[7])) {
                hero.hp[0] = Math.max(0, hero.hp[0] - Math.max(1, c.stats[0] - hero.defense[1]));
                hurtTimer = HURT_FRAMES;
                if (hero.hp[0] == 0) {
                    dialog = GAME_OVER;
                }
            }
            int reach = h.facing[0] == 1 ? h.x - 28 : h.x + 6;
            if (attackTimer > 0 && !c.hit && overlaps(reach, h.y + 12, 22, 10, cx, c.y, m[6], m[7])) {
                c.hit = true;
                damage(c, meleeDamage());
            }
            for (int b = 0; b < bolts.length && c.hidden; b++) {
                if (bolts[b] != null && overlaps(bolts[b].x - 4, bolts[b].y - 4, 8, 8, cx, c.y, m[6], m[7])) {
                    bolts[b] = null;
                    damage(c, magicDamage());
                }
            }
        }
        if (hurtTimer > 0) {
            hurtTimer--;
        }
    }

    /** A creature at 0 life dies: its exp and gold go to the hero, the kill counts and the weapon gains XP. */
    void damage(Creature c, int amount) {
        c.hp[0] = Math.max(0, c.hp[0] - amount);
        c.timers[0] = 6;
        if (c.hp[0] > 0) {
            return;
        }
        c.hidden = false;
        c.active = false;
        if (c.type >= 11) {
            bossDefeated(c);
        }
        hero.exp[0] += c.stats[1];
        hero.gold[0] += c.stats[2];
        kills[0]++;
        weaponXp[hero.weaponIndex] += KILL_XP;
        byte[] weapon = weaponTable[hero.weaponIndex];
        int[] stats = {hero.level[0], hero.hp[1], hero.mp[1], hero.attack[1], hero.defense[1]};
        while (hero.exp[0] >= hero.exp[1]) {
            hero.level[0]++;
            hero.hp[1] += 10;
            hero.mp[1] += 5;
            hero.attack[1] += 2;
            hero.defense[1] += 1;
            hero.exp[1] = expForHeroLevel(hero.level[0]);
        }
        if (hero.level[0] > stats[0]) {
            hero.level[1] = hero.level[0];
            hero.hp[0] = hero.hp[1];
            hero.mp[0] = hero.mp[1];
            hero.attack[0] = hero.attack[1];
            hero.defense[0] = hero.defense[1];
            int[][] rows = {levelUp.limits, levelUp.bounds, levelUp.offset, levelUp.range, levelUp.origin};
            int[] now = {hero.level[0], hero.hp[1], hero.mp[1], hero.attack[1], hero.defense[1]};
            for (int i = 0; i < rows.length; i++) {
                rows[i][0] = now[i];
                rows[i][2] = stats[i];
            }
            dialog = LEVEL_UP;
        }
        if (weapon[2] < 4 && weaponXp[hero.weaponIndex] >= expForLevel(weapon[1], weapon[2])) {
            oldTier = weapon[2];
            hero.tier = ++weapon[2];
            weaponUp.state = (byte) hero.weaponIndex;
            weaponUp.level = (byte) hero.tier;
            if (dialog == LEVEL_UP) {
                pendingDialog = WEAPON_UP;
            } else {
                dialog = WEAPON_UP;
            }
        }
    }

    void updateWorld() {
        if (saveMode == 0 && ++saveTimer >= SAVING_FRAMES || saveMode == 1 && ++saveTimer >= SAVED_FRAMES) {
            saveMode = saveMode == 0 ? 1 : -1;
            saveTimer = 0;
        }
        if (event != 0 && eventPhase < 100) {
            eventPhase++;
        }
        if (dialog != 0 || saveMode >= 0 || event != 0 || story >= 0 || bossState == 1 || bossState == 3) {
            return;
        }
        if (bossState == 2) {
            bossTimer++;
        }
        openPictures();
        tick++;
        if (vars[6] > 0) {
            vars[6]--;
        }
        if (++playTime[1] >= 3600 * 1000 / frameTime) {
            playTime[0]++;
            playTime[1] = 0;
        }
        Unit h = current;
        boolean left = isHeld('4', -3), right = isHeld('6', -4);
        crouching = onGround && isHeld('8', -2) && dodgeTimer == 0;
        int dx = 0;
        if (dodgeTimer > 0) {
            dodgeTimer--;
            dx = h.facing[0] == 1 ? DODGE : -DODGE;
        } else if (!crouching && (left || right)) {
            dx = left ? -RUN : RUN;
            h.facing[0] = (byte) (left ? 1 : 0);
            sideVx = 0;
        } else if (!onGround) {
            dx = sideVx;
        }
        h.style = (byte) (h.facing[0] == 1 ? 2 : 1);
        for (int i = Math.abs(dx); i > 0 && !blocked(h.x + (dx > 0 ? 1 : -1), h.y); i--) {
            h.x += dx > 0 ? 1 : -1;
        }
        vy = Math.max(vy - GRAVITY, -FALL);
        for (int i = Math.abs(vy); i > 0; i--) {
            if (vy < 0 && standsAt(h.x, h.y) || vy > 0 && blocked(h.x, h.y + 1)) {
                vy = 0;
                break;
            }
            h.y += vy > 0 ? 1 : -1;
        }
        onGround = vy <= 0 && standsAt(h.x, h.y);
        if (onGround) {
            vy = 0;
            jumps = 0;
            sideVx = 0;
        }
        if (dropTimer > 0) {
            dropTimer--;
        }
        if (attackTimer > 0) {
            attackTimer--;
        }
        h.variant = dodgeTimer > 0 ? DODGE_ANIM : attackTimer > 0 ? ATTACK : crouching ? CROUCH
                : !onGround ? (vy > 0 ? JUMP_ANIM : FALL_ANIM) : dx != 0 ? RUN_ANIM : STAND;
        for (int i = 0; i < bolts.length; i++) {
            Unit b = bolts[i];
            if (b != null) {
                b.x += b.velocity[0];
                if (--b.timers[0] <= 0 || cell(floor(b.x, TILE), floor(b.y, TILE)) == 1) {
                    bolts[i] = null;
                }
            }
        }
        updateEnemies();
        unlockCharms();
        leaveRoom();
        pickUp();
        // a painting leads into another area
        if (GameUtil.indexOfByte((byte) room, markers[1][mapIndex]) >= 0 && onGround && paintingAt(h.x) >= 0) {
            enterArea(paintingAt(h.x));
        }
        scroll.x = Math.max(0, Math.min(h.x - CELL_W / 2, roomW(room) - CELL_W));
        scroll.y = Math.max(0, Math.min(h.y - 80, roomH(room) - CELL_H));
    }

    /** Through a door: the hero's middle outside the room enters the room that holds that cell. */
    void leaveRoom() {
        Unit h = current;
        int mx = h.x, my = h.y + heroH() / 2;
        if (mx >= 0 && my >= 0 && mx < roomW(room) && my < roomH(room)) {
            return;
        }
        byte[] rooms = rooms();
        int gx = rooms[room * 3 + 1] * CELL_W + mx, gy = rooms[room * 3 + 2] * CELL_H + my;
        int next = roomAt(floor(gx, CELL_W), floor(gy, CELL_H));
        if (next < 0) {
            return;
        }
        h.x += (rooms[room * 3 + 1] - rooms[next * 3 + 1]) * CELL_W;
        h.y += (rooms[room * 3 + 2] - rooms[next * 3 + 2]) * CELL_H;
        enterRoom(next);
        if (GameUtil.indexOfByte((byte) room, markers[2][mapIndex]) >= 0) {
            saveMode = 2;
        }
    }

    /** Items the hero touches go into the held counts and leave the room. */
    void pickUp() {
        byte[][][] groups = mapmarks[mapIndex];
        for (int g = 0; g < groups.length; g++) {
            if (groups[g][0][0] != room) {
                continue;
            }
            for (int i = 1; i < groups[g].length; i++) {
                byte[] item = groups[g][i];
                int x = item[0] * TILE, y = item[1] * TILE;
                if (item[3] == 0 && current.x + HERO_W / 2 > x && current.x - HERO_W / 2 < x + TILE
                        && current.y < y + TILE && current.y + heroH() > y) {
                    item[3] = 1;
                    itemCounts[item[2]]++;
                }
            }
        }
    }

    void renderWorld() {
        int cx = scroll.x, cy = scroll.y;
        canvas.drawTiles(data.tiles[0][room], imageSets[TILES], cx, cy, data.sprites[TILES], null, CELL_W, CELL_H);
        canvas.drawTiles(data.tiles[1][room], imageSets[TILES], cx, cy, data.sprites[TILES], null, CELL_W, CELL_H);
        int floorX = roomW(room) / 2;
        if (GameUtil.indexOfByte((byte) room, markers[2][mapIndex]) >= 0) {
            drawObject(1, SAVE_X, TILE);
        }
        if (GameUtil.indexOfByte((byte) room, markers[1][mapIndex]) >= 0) {
            // the open paintings, where paintingAt finds them
            for (int i = 0; mapIndex == 1 && i < 8; i++) {
                if (pictures[i + 1][0] == 1) {
                    drawObject(2, 16 + 20 * i, TILE);
                }
            }
            if (mapIndex != 1 && paintingAt(floorX) >= 0) {
                drawObject(2, floorX, TILE);
            }
        }
        if (shopHere()) {
            drawObject(3, MERCHANT_X, TILE);
        }
        byte[][][] groups = mapmarks[mapIndex];
        for (int g = 0; g < groups.length; g++) {
            for (int i = 1; groups[g][0][0] == room && i < groups[g].length; i++) {
                if (groups[g][i][3] == 0) {
                    drawObject(0, groups[g][i][0] * TILE + TILE / 2, groups[g][i][1] * TILE);
                }
            }
        }
        for (int i = 0; i < creatures.length; i++) {
            canvas.drawUnit(creatures[i], imageSets, data.sprites, animations, data.hitBoxes, null, null, cx, cy);
        }
        canvas.drawUnit(current, imageSets, data.sprites, animations, data.hitBoxes, null, null, cx, cy);
        for (int i = 0; i < bolts.length; i++) {
            if (bolts[i] != null) {
                canvas.drawUnit(bolts[i], imageSets, data.sprites, animations, data.hitBoxes, null, null, cx, cy);
            }
        }
        canvas.drawHud(imageSets, assets, hero, eventPhase, (short) 0, (short) (bossState == 2 ? 0 : -1), monsterStats, event, events, texts, data.sprites, animations);
        if (event != 0) {
            canvas.drawEventDialog(assets, assets, 0, 0, 0, eventPhase, (short) 0, event, events, texts, imageSets, data.sprites, animations);
        }
        if (bossState == 1) {
            canvas.fillTranslucentRect(0x90, 0, 0, 0, CELL_W, CELL_H, null);
            canvas.drawMonsterInfo(imageSets, assets, (byte) BOSSES[mapIndex], BOSS_WEAPONS[BOSSES[mapIndex] - 11], data.sprites, animations);
        } else if (bossState == 3) {
            canvas.drawTimeRecord(imageSets, assets, mapIndex, bossTimer, recordResult, data.sprites, animations);
        }
        if (vars[87] < 3) {
            canvas.drawTypedText(!paused, mapIndex);
        }
        if (dialog == LEVEL_UP || dialog == WEAPON_UP) {
            canvas.fillTranslucentRect(0x90, 0, 0, 0, CELL_W, CELL_H, null);
            if (dialog == LEVEL_UP) {
                canvas.drawLevelUpDialog(imageSets, assets, levelUp, data.sprites, animations);
            } else {
                canvas.drawWeaponUpgradeDialog(imageSets, assets, oldTier, weaponUp, null, data.sprites, animations);
            }
        } else if (dialog == GAME_OVER) {
            canvas.drawGameOver(imageSets, data.sprites, animations);
        } else if (saveMode >= 0) {
            canvas.drawSaveDialog(imageSets, assets, saveMode, saveHints, data.sprites, animations);
        } else if (story >= 0) {
            canvas.fillTranslucentRect(0xE0, 0, 0, 0, CELL_W, CELL_H, null);
            canvas.drawContinuePrompt(imageSets, messages[story][0], (short) 0, (short) 60, (short) 14, (short) 150, data.sprites, animations);
        } else if (showMap) {
            drawMap(1, heroCellX(), heroCellY());
        }
    }

    /** An object of set OBJECTS (0 item, 1 save statue, 2 painting, 3 merchant) standing at (x, y) in the room. */
    void drawObject(int kind, int x, int y) {
        canvas.drawObject(new int[]{OBJECTS, kind, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0}, x, y, 1, imageSets, data.sprites, animations,
                data.hitBoxes, scroll.x, scroll.y);
    }

    // ------------------------------------------------------------------ drawing

    /** Draws animation elem of set at (x, -y): UI callers pass y negated. */
    public void drawImage(int elem, int x, int y, int set) {
        canvas.drawFrames(imageSets[set], animations[set][elem], x, 208 + y, 1, data.sprites[set], (byte) 1, 0, 0, set);
    }

    /** A piece's offset from the anchor: {dx, dy} of the piece row, screen y down. */
    public int[] spriteOffset(short[] sprite, short[] piece) {
        return new int[]{piece[1], piece[2]};
    }

    /** The piece's size on screen, after its transform unless raw. */
    public int[] spriteSize(short[] sprite, short[] piece, boolean raw) {
        int[] size = {sprite[3], sprite[4]};
        return raw ? size : transform(spriteBox(piece), size, true);
    }

    /** The piece's transform as a 2x3 matrix, one of GameUtil.matrices. */
    public int[][] spriteBox(short[] piece) {
        return GameUtil.matrices[piece[3] & 7];
    }

    /** The product a*b of two 2x3 affine matrices. */
    public int[][] multiply(int[][] a, int[][] b) {
        int[][] m = new int[2][3];
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 3; c++) {
                m[r][c] = a[r][0] * b[0][c] + a[r][1] * b[1][c] + (c == 2 ? a[r][2] : 0);
            }
        }
        return m;
    }

    /** The index of m's 2x2 part in GameUtil.matrices, or -1 for null or none. */
    public int matrixIndex(int[][] m) {
        if (m == null) {
            return -1;
        }
        for (int i = 0; i < GameUtil.matrices.length; i++) {
            int[][] t = GameUtil.matrices[i];
            if (t[0][0] == m[0][0] && t[0][1] == m[0][1] && t[1][0] == m[1][0] && t[1][1] == m[1][1]) {
                return i;
            }
        }
        return -1;
    }

    /** m applied to the vector v; abs gives the lengths of a size. */
    public int[] transform(int[][] m, int[] v, boolean abs) {
        int x = m[0][0] * v[0] + m[0][1] * v[1];
        int y = m[1][0] * v[0] + m[1][1] * v[1];
        return abs ? new int[]{Math.abs(x), Math.abs(y)} : new int[]{x, y};
    }

    /** Moves p to the top-left corner of a box of signed size (w, h) that starts at p. */
    public int[] offsetPoint(int[] p, int matrix, int w, int h) {
        return new int[]{p[0] + Math.min(w, 0), p[1] + Math.min(h, 0)};
    }

    // ------------------------------------------------------------------ rules the screens read

    /** XP that a weapon of kind cls needs to pass level tier. */
    public int expForLevel(int cls, int tier) {
        return (cls + 1) * 50 * (tier + 1) * (tier + 1);
    }

    /** Price of amount items of itemId (weapons are ids 31..40). */
    public int getPrice(int itemId, int amount) {
        return prices[itemId] * amount;
    }

    /** What count items (kind 0) or weapons (kind 1, by weapon row) sell for: half their price. */
    public int getSellPrice(int kind, int id, int count) {
        return (kind == 0 ? prices[id] : prices[31 + id]) / 2 * count;
    }

    /** Binding a charm costs more for each charm the hero already holds and for rarer charms. */
    public int charmCost(byte[] charms, int color, byte charm) {
        int bound = 0;
        for (int i = 0; i < charms.length; i++) {
            bound += charms[i] > 0 ? 1 : 0;
        }
        return 100 * (bound + 1) + 20 * charm;
    }

    /** The areas' explored percentages added up: 1000 when all ten are explored. */
    public int mapPercent() {
        int sum = 0;
        for (int i = 0; i < areaPercents.length; i++) {
            sum += areaPercents[i];
        }
        return sum;
    }

    public int picturePercent() {
        int open = 0;
        for (int i = 0; i < pictures.length; i++) {
            open += pictures[i][0] != 0 ? 1 : 0;
        }
        return open * 100 / pictures.length;
    }

    public int weaponPercent() {
        int got = 0;
        for (int i = 0; i < weapons.length; i++) {
            got += weapons[i] > 0 ? 1 : 0;
        }
        return got * 100 / weapons.length;
    }

    public int getCharmsPercent() {
        int got = 0;
        for (int i = 1; i < charmState.length; i++) {
            got += charmState[i][0];
        }
        return got * 100 / 26;
    }
}
