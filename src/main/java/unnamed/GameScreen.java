/*
 * Full-screen canvas with two phases, chosen by the static busy counter. While busy is below 1 it
 * is a splash screen. loadResources decrypts the embedded byte table into twenty numeric strings
 * and an image, paint shows the image, and run counts shown frames up to endTime before raising
 * busy and starting the game. After that, run loops engine.update and repaint at
 * engine.frameDelay. paint stores its Graphics in the static graphics field, and engine.render
 * then calls back into the draw methods here. Those methods share that field, a 176 by 208 screen,
 * and the marquee and verticalScroll offsets.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import game.Assets;
import game.Creature;
import game.Fonts;
import game.GameUtil;
import game.Hero;
import game.SoundManager;
import game.Unit;
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
public class GameScreen extends FullCanvas implements Fonts,
  Runnable {

  /**
   * Game logic and data that this canvas drives each frame; its render calls back into the draw
   * methods below. Only the GameMIDlet constructor sets it. The splash constructor leaves it null,
   * which is why showNotify tests it before use.
   */
  public GameState engine;
  /**
   * Owner that run asks to destroy the application once the game loop ends, whether it ended
   * through dirty or through an exception.
   */
  public GameMIDlet midlet;
  /**
   * Exit flag for the game loop in run. Both stop and end set it, and the loop tests it once at
   * the top of each frame, so the current frame always finishes first.
   */
  public boolean dirty;
  /**
   * Set by paint on every game frame and read by every draw helper. The helpers are therefore only
   * meaningful while engine.render runs inside paint. Most helpers change its clip and colour and
   * leave them changed, so a caller that needs the whole screen must reset the clip, as
   * setTextStyle does.
   */
  static Graphics graphics;
  /**
   * Intro and title timers. drawIntro and drawTitle read counters[0]. setCounters replaces the
   * whole array with the caller's.
   */
  int[] counters;
  /**
   * Size argument for the blinking cursor frame in drawMap. It steps 2, 4, 6, 8, 10 and then
   * starts again at 2.
   */
  int blinkCounter;
  int columnCount;
  /**
   * Pixel width of one character of fonts[0]. It sizes label columns as multiples of a character
   * and turns a pixel width into a character count in drawWrappedText.
   */
  int charWidth;
  /**
   * Height of fonts[0]. It sets line spacing and places bottom-row text at 208 minus lineHeight.
   */
  int lineHeight;
  int counter2;
  /**
   * Horizontal scroll state for drawScrollingText in direction 0. [0] is the offset, which the
   * charm and enchant screens grow by 2 pixels per frame. [1] is the pixel width of the scrolled
   * text, used to decide when the offset restarts.
   */
  int[] marquee;
  // [0] current scroll offset of the clipped text lines of the statistics page, [1] its base
  int[] verticalScroll;
  /**
   * Twenty strings that loadResources fills with the decimal form of the first twenty big-endian
   * ints of the decrypted payload. During the splash, paint passes each entry once through
   * scrambleString. The isChecksum methods later hash entries 2, 6 and 15.
   */
  private static String[] stringTable;
  /**
   * Holds the encoded table built in the static block until loadResources replaces it with the
   * decrypted payload. It is set to null once the image is made or loading fails.
   */
  private static byte[] data;
  /**
   * The mode tag that decryptResource requires in data[0].
   */
  private byte mode = 2;
  private int offset;
  private long lastTime;
  private static long startTime;
  /**
   * MIDlet given to the splash constructor. Display lookups use it, and startGame casts it to
   * GameMIDlet, so it must be of that class when the splash ends.
   */
  private static MIDlet app;
  /**
   * Splash image decoded from byte 80 onward of the decrypted payload. paint centres it while busy
   * is below 1 and skips it when it is null.
   */
  private Image image;
  private byte phase = 2;
  private final byte[] buffer = new byte[256];
  private int cursor;
  private int index;
  private int limit;
  private int count;
  private int step;
  private int total;
  private int flags;
  /**
   * Milliseconds of shown splash frames, grown by bufferSize in run until it reaches endTime. It
   * is static and keeps its final value after the splash. The isChecksum methods subtract it from
   * their hashes.
   */
  private static long elapsed;
  private int seed;
  private byte[] bytes;
  private int[] table;
  private static int tableIndex;
  private static int mix0 = 1084341405;
  private static long mix1 = 1862181443;
  private static int mix2 = 19526;
  private static long mix3 = -2046393683;
  private static int mix4 = 521513640;
  private static long mix5 = -1042405006;
  private static int mix6 = -1510561877;
  private static long mix7 = -1357843586;
  private static int mix8 = -278977838;
  private static long mix9 = 1501644312;
  private static int mix10 = 19526;
  private static long mix11 = 101852192;
  private static int mix12 = -2029659230;
  private static long mix13 = 19526;
  private static int mix14 = -1357843586;
  private static long mix15 = 2016421267;
  private static int mix16 = 3169520;
  private static long mix17 = 1321761484;
  private static int mix18 = -2046393683;
  private static long mix19 = -950024296;

  static {
    stringTable = new String[20];
    // The table is 1203 bytes long. decryptResource needs at least 36 bytes and byte 0 equal to
    // mode.
    data = new byte[1203];
    tableIndex = 0;
    Object holder = null;
    byte[] scratch = new byte[1203];
    // Encoded byte table.
    GameScreen.data[0] = (byte)2;
    // Bytes 1 to 7 are hashed together with the key to seed RC4. From byte 8 on, the table is
    // ciphertext. Its last 20 bytes decrypt to a SHA-1 digest of the 8 header bytes and the
    // decrypted bytes before that digest.
    GameScreen.data[1] = (byte)94;
    GameScreen.data[2] = (byte)-42;
    GameScreen.data[3] = (byte)106;
    GameScreen.data[4] = (byte)40;
    GameScreen.data[5] = (byte)77;
    GameScreen.data[6] = (byte)-51;
    GameScreen.data[7] = (byte)19;
    GameScreen.data[8] = (byte)124;
    GameScreen.data[9] = (byte)-27;
    GameScreen.data[10] = (byte)-126;
    GameScreen.data[11] = (byte)-26;
    GameScreen.data[12] = (byte)30;
    GameScreen.data[13] = (byte)16;
    GameScreen.data[14] = (byte)-79;
    GameScreen.data[15] = (byte)-116;
    GameScreen.data[16] = (byte)-42;
    GameScreen.data[17] = (byte)-10;
    GameScreen.data[18] = (byte)-107;
    GameScreen.data[19] = (byte)-41;
    GameScreen.data[20] = (byte)-64;
    GameScreen.data[21] = (byte)-101;
    GameScreen.data[22] = (byte)52;
    GameScreen.data[23] = (byte)-57;
    GameScreen.data[24] = (byte)113;
    GameScreen.data[25] = (byte)-41;
    GameScreen.data[26] = (byte)-52;
    GameScreen.data[27] = (byte)110;
    GameScreen.data[28] = (byte)-43;
    GameScreen.data[29] = (byte)27;
    GameScreen.data[30] = (byte)-46;
    GameScreen.data[31] = (byte)118;
    GameScreen.data[32] = (byte)-70;
    GameScreen.data[33] = (byte)-90;
    GameScreen.data[34] = (byte)116;
    GameScreen.data[35] = (byte)-92;
    GameScreen.data[36] = (byte)-106;
    GameScreen.data[37] = (byte)81;
    GameScreen.data[38] = (byte)78;
    GameScreen.data[39] = (byte)77;
    GameScreen.data[40] = (byte)54;
    GameScreen.data[41] = (byte)-90;
    GameScreen.data[42] = (byte)28;
    GameScreen.data[43] = (byte)-81;
    GameScreen.data[44] = (byte)-90;
    GameScreen.data[45] = (byte)7;
    GameScreen.data[46] = (byte)40;
    GameScreen.data[47] = (byte)-27;
    GameScreen.data[48] = (byte)-81;
    GameScreen.data[49] = (byte)56;
    GameScreen.data[50] = (byte)80;
    GameScreen.data[51] = (byte)-97;
    GameScreen.data[52] = (byte)14;
    GameScreen.data[53] = (byte)41;
    GameScreen.data[54] = (byte)75;
    GameScreen.data[55] = (byte)-25;
    GameScreen.data[56] = (byte)-128;
    GameScreen.data[57] = (byte)-32;
    GameScreen.data[58] = (byte)-47;
    GameScreen.data[59] = (byte)-97;
    GameScreen.data[60] = (byte)-4;
    GameScreen.data[61] = (byte)-68;
    GameScreen.data[62] = (byte)2;
    GameScreen.data[63] = (byte)62;
    GameScreen.data[64] = (byte)106;
    GameScreen.data[65] = (byte)34;
    GameScreen.data[66] = (byte)12;
    GameScreen.data[67] = (byte)80;
    GameScreen.data[68] = (byte)-104;
    GameScreen.data[69] = (byte)-25;
    GameScreen.data[70] = (byte)70;
    GameScreen.data[71] = (byte)-67;
    GameScreen.data[72] = (byte)-94;
    GameScreen.data[73] = (byte)1;
    GameScreen.data[74] = (byte)40;
    GameScreen.data[75] = (byte)7;
    GameScreen.data[76] = (byte)-32;
    GameScreen.data[77] = (byte)89;
    GameScreen.data[78] = (byte)39;
    GameScreen.data[79] = (byte)-40;
    GameScreen.data[80] = (byte)11;
    GameScreen.data[81] = (byte)-90;
    GameScreen.data[82] = (byte)62;
    GameScreen.data[83] = (byte)-78;
    GameScreen.data[84] = (byte)33;
    GameScreen.data[85] = (byte)90;
    GameScreen.data[86] = (byte)64;
    GameScreen.data[87] = (byte)-18;
    GameScreen.data[88] = (byte)47;
    GameScreen.data[89] = (byte)94;
    GameScreen.data[90] = (byte)32;
    GameScreen.data[91] = (byte)15;
    GameScreen.data[92] = (byte)-90;
    GameScreen.data[93] = (byte)-69;
    GameScreen.data[94] = (byte)-96;
    GameScreen.data[95] = (byte)60;
    GameScreen.data[96] = (byte)11;
    GameScreen.data[97] = (byte)7;
    GameScreen.data[98] = (byte)96;
    GameScreen.data[99] = (byte)-120;
    GameScreen.data[100] = (byte)6;
    GameScreen.data[101] = (byte)-11;
    GameScreen.data[102] = (byte)78;
    GameScreen.data[103] = (byte)-49;
    GameScreen.data[104] = (byte)127;
    GameScreen.data[105] = (byte)94;
    GameScreen.data[106] = (byte)123;
    GameScreen.data[107] = (byte)29;
    GameScreen.data[108] = (byte)-57;
    GameScreen.data[109] = (byte)-103;
    GameScreen.data[110] = (byte)12;
    GameScreen.data[111] = (byte)88;
    GameScreen.data[112] = (byte)-59;
    GameScreen.data[113] = (byte)42;
    GameScreen.data[114] = (byte)-19;
    GameScreen.data[115] = (byte)123;
    GameScreen.data[116] = (byte)-81;
    GameScreen.data[117] = (byte)94;
    GameScreen.data[118] = (byte)120;
    GameScreen.data[119] = (byte)-54;
    GameScreen.data[120] = (byte)36;
    GameScreen.data[121] = (byte)-80;
    GameScreen.data[122] = (byte)3;
    GameScreen.data[123] = (byte)-12;
    GameScreen.data[124] = (byte)-95;
    GameScreen.data[125] = (byte)-84;
    GameScreen.data[126] = (byte)-107;
    GameScreen.data[127] = (byte)61;
    GameScreen.data[128] = (byte)-43;
    GameScreen.data[129] = (byte)-13;
    GameScreen.data[130] = (byte)-6;
    GameScreen.data[131] = (byte)1;
    GameScreen.data[132] = (byte)53;
    GameScreen.data[133] = (byte)49;
    GameScreen.data[134] = (byte)-115;
    GameScreen.data[135] = (byte)58;
    GameScreen.data[136] = (byte)12;
    GameScreen.data[137] = (byte)49;
    GameScreen.data[138] = (byte)-79;
    GameScreen.data[139] = (byte)0;
    GameScreen.data[140] = (byte)-48;
    GameScreen.data[141] = (byte)-115;
    GameScreen.data[142] = (byte)36;
    GameScreen.data[143] = (byte)65;
    GameScreen.data[144] = (byte)34;
    GameScreen.data[145] = (byte)110;
    GameScreen.data[146] = (byte)125;
    GameScreen.data[147] = (byte)-68;
    GameScreen.data[148] = (byte)43;
    GameScreen.data[149] = (byte)18;
    GameScreen.data[150] = (byte)98;
    GameScreen.data[151] = (byte)-111;
    GameScreen.data[152] = (byte)-3;
    GameScreen.data[153] = (byte)-111;
    GameScreen.data[154] = (byte)-93;
    GameScreen.data[155] = (byte)96;
    GameScreen.data[156] = (byte)-84;
    GameScreen.data[157] = (byte)-100;
    GameScreen.data[158] = (byte)-68;
    GameScreen.data[159] = (byte)-9;
    GameScreen.data[160] = (byte)-41;
    GameScreen.data[161] = (byte)120;
    GameScreen.data[162] = (byte)-91;
    GameScreen.data[163] = (byte)-14;
    GameScreen.data[164] = (byte)37;
    GameScreen.data[165] = (byte)81;
    GameScreen.data[166] = (byte)-27;
    GameScreen.data[167] = (byte)54;
    GameScreen.data[168] = (byte)-14;
    GameScreen.data[169] = (byte)-76;
    GameScreen.data[170] = (byte)-92;
    GameScreen.data[171] = (byte)-99;
    GameScreen.data[172] = (byte)-41;
    GameScreen.data[173] = (byte)27;
    GameScreen.data[174] = (byte)-48;
    GameScreen.data[175] = (byte)89;
    GameScreen.data[176] = (byte)63;
    GameScreen.data[177] = (byte)-89;
    GameScreen.data[178] = (byte)28;
    GameScreen.data[179] = (byte)-102;
    GameScreen.data[180] = (byte)107;
    GameScreen.data[181] = (byte)-77;
    GameScreen.data[182] = (byte)-103;
    GameScreen.data[183] = (byte)20;
    GameScreen.data[184] = (byte)-33;
    GameScreen.data[185] = (byte)-58;
    GameScreen.data[186] = (byte)22;
    GameScreen.data[187] = (byte)-23;
    GameScreen.data[188] = (byte)82;
    GameScreen.data[189] = (byte)-35;
    GameScreen.data[190] = (byte)-26;
    GameScreen.data[191] = (byte)77;
    GameScreen.data[192] = (byte)-10;
    GameScreen.data[193] = (byte)-100;
    GameScreen.data[194] = (byte)75;
    GameScreen.data[195] = (byte)93;
    GameScreen.data[196] = (byte)-22;
    GameScreen.data[197] = (byte)-104;
    GameScreen.data[198] = (byte)-34;
    GameScreen.data[199] = (byte)44;
    GameScreen.data[200] = (byte)-86;
    GameScreen.data[201] = (byte)-92;
    GameScreen.data[202] = (byte)-110;
    GameScreen.data[203] = (byte)-126;
    GameScreen.data[204] = (byte)-2;
    GameScreen.data[205] = (byte)44;
    GameScreen.data[206] = (byte)-10;
    GameScreen.data[207] = (byte)117;
    GameScreen.data[208] = (byte)-118;
    GameScreen.data[209] = (byte)-41;
    GameScreen.data[210] = (byte)66;
    GameScreen.data[211] = (byte)30;
    GameScreen.data[212] = (byte)114;
    GameScreen.data[213] = (byte)127;
    GameScreen.data[214] = (byte)-109;
    GameScreen.data[215] = (byte)-119;
    GameScreen.data[216] = (byte)39;
    GameScreen.data[217] = (byte)-113;
    GameScreen.data[218] = (byte)-105;
    GameScreen.data[219] = (byte)79;
    GameScreen.data[220] = (byte)-72;
    GameScreen.data[221] = (byte)3;
    GameScreen.data[222] = (byte)89;
    GameScreen.data[223] = (byte)-125;
    GameScreen.data[224] = (byte)95;
    GameScreen.data[225] = (byte)-85;
    GameScreen.data[226] = (byte)32;
    GameScreen.data[227] = (byte)-109;
    GameScreen.data[228] = (byte)-36;
    GameScreen.data[229] = (byte)125;
    GameScreen.data[230] = (byte)60;
    GameScreen.data[231] = (byte)-94;
    GameScreen.data[232] = (byte)-120;
    GameScreen.data[233] = (byte)-43;
    GameScreen.data[234] = (byte)-45;
    GameScreen.data[235] = (byte)-90;
    GameScreen.data[236] = (byte)-66;
    GameScreen.data[237] = (byte)-34;
    GameScreen.data[238] = (byte)100;
    GameScreen.data[239] = (byte)-112;
    GameScreen.data[240] = (byte)36;
    GameScreen.data[241] = (byte)-60;
    GameScreen.data[242] = (byte)28;
    GameScreen.data[243] = (byte)-29;
    GameScreen.data[244] = (byte)-16;
    GameScreen.data[245] = (byte)33;
    GameScreen.data[246] = (byte)124;
    GameScreen.data[247] = (byte)-115;
    GameScreen.data[248] = (byte)-121;
    GameScreen.data[249] = (byte)83;
    GameScreen.data[250] = (byte)61;
    GameScreen.data[251] = (byte)-27;
    GameScreen.data[252] = (byte)-63;
    GameScreen.data[253] = (byte)-73;
    GameScreen.data[254] = (byte)-23;
    GameScreen.data[255] = (byte)119;
    GameScreen.data[256] = (byte)-122;
    GameScreen.data[257] = (byte)68;
    GameScreen.data[258] = (byte)116;
    GameScreen.data[259] = (byte)117;
    GameScreen.data[260] = (byte)-43;
    GameScreen.data[261] = (byte)-70;
    GameScreen.data[262] = (byte)-34;
    GameScreen.data[263] = (byte)46;
    GameScreen.data[264] = (byte)-26;
    GameScreen.data[265] = (byte)-77;
    GameScreen.data[266] = (byte)95;
    GameScreen.data[267] = (byte)46;
    GameScreen.data[268] = (byte)108;
    GameScreen.data[269] = (byte)-100;
    GameScreen.data[270] = (byte)-36;
    GameScreen.data[271] = (byte)75;
    GameScreen.data[272] = (byte)82;
    GameScreen.data[273] = (byte)-54;
    GameScreen.data[274] = (byte)96;
    GameScreen.data[275] = (byte)55;
    GameScreen.data[276] = (byte)-120;
    GameScreen.data[277] = (byte)-34;
    GameScreen.data[278] = (byte)16;
    GameScreen.data[279] = (byte)92;
    GameScreen.data[280] = (byte)99;
    GameScreen.data[281] = (byte)-9;
    GameScreen.data[282] = (byte)76;
    GameScreen.data[283] = (byte)86;
    GameScreen.data[284] = (byte)-119;
    GameScreen.data[285] = (byte)-101;
    GameScreen.data[286] = (byte)62;
    GameScreen.data[287] = (byte)69;
    GameScreen.data[288] = (byte)-94;
    GameScreen.data[289] = (byte)-16;
    GameScreen.data[290] = (byte)49;
    GameScreen.data[291] = (byte)-120;
    GameScreen.data[292] = (byte)113;
    GameScreen.data[293] = (byte)-56;
    GameScreen.data[294] = (byte)-118;
    GameScreen.data[295] = (byte)49;
    GameScreen.data[296] = (byte)-8;
    GameScreen.data[297] = (byte)109;
    GameScreen.data[298] = (byte)81;
    GameScreen.data[299] = (byte)-8;
    GameScreen.data[300] = (byte)65;
    GameScreen.data[301] = (byte)-66;
    GameScreen.data[302] = (byte)-12;
    GameScreen.data[303] = (byte)104;
    GameScreen.data[304] = (byte)21;
    GameScreen.data[305] = (byte)-98;
    GameScreen.data[306] = (byte)118;
    GameScreen.data[307] = (byte)57;
    GameScreen.data[308] = (byte)-16;
    GameScreen.data[309] = (byte)30;
    GameScreen.data[310] = (byte)-50;
    GameScreen.data[311] = (byte)73;
    GameScreen.data[312] = (byte)92;
    GameScreen.data[313] = (byte)64;
    GameScreen.data[314] = (byte)-56;
    GameScreen.data[315] = (byte)-116;
    GameScreen.data[316] = (byte)63;
    GameScreen.data[317] = (byte)108;
    GameScreen.data[318] = (byte)-110;
    GameScreen.data[319] = (byte)-62;
    GameScreen.data[320] = (byte)31;
    GameScreen.data[321] = (byte)-64;
    GameScreen.data[322] = (byte)14;
    GameScreen.data[323] = (byte)111;
    GameScreen.data[324] = (byte)-99;
    GameScreen.data[325] = (byte)121;
    GameScreen.data[326] = (byte)-115;
    GameScreen.data[327] = (byte)71;
    GameScreen.data[328] = (byte)-109;
    GameScreen.data[329] = (byte)-6;
    GameScreen.data[330] = (byte)-51;
    GameScreen.data[331] = (byte)30;
    GameScreen.data[332] = (byte)-104;
    GameScreen.data[333] = (byte)-18;
    GameScreen.data[334] = (byte)-80;
    GameScreen.data[335] = (byte)-105;
    GameScreen.data[336] = (byte)-39;
    GameScreen.data[337] = (byte)-11;
    GameScreen.data[338] = (byte)-3;
    GameScreen.data[339] = (byte)25;
    GameScreen.data[340] = (byte)111;
    GameScreen.data[341] = (byte)-75;
    GameScreen.data[342] = (byte)-107;
    GameScreen.data[343] = (byte)-111;
    GameScreen.data[344] = (byte)-41;
    GameScreen.data[345] = (byte)11;
    GameScreen.data[346] = (byte)60;
    GameScreen.data[347] = (byte)-68;
    GameScreen.data[348] = (byte)40;
    GameScreen.data[349] = (byte)-3;
    GameScreen.data[350] = (byte)17;
    GameScreen.data[351] = (byte)-72;
    GameScreen.data[352] = (byte)-10;
    GameScreen.data[353] = (byte)-16;
    GameScreen.data[354] = (byte)90;
    GameScreen.data[355] = (byte)-49;
    GameScreen.data[356] = (byte)-13;
    GameScreen.data[357] = (byte)-40;
    GameScreen.data[358] = (byte)56;
    GameScreen.data[359] = (byte)-59;
    GameScreen.data[360] = (byte)117;
    GameScreen.data[361] = (byte)-9;
    GameScreen.data[362] = (byte)108;
    GameScreen.data[363] = (byte)69;
    GameScreen.data[364] = (byte)-73;
    GameScreen.data[365] = (byte)48;
    GameScreen.data[366] = (byte)-68;
    GameScreen.data[367] = (byte)-49;
    GameScreen.data[368] = (byte)-99;
    GameScreen.data[369] = (byte)-52;
    GameScreen.data[370] = (byte)72;
    GameScreen.data[371] = (byte)-95;
    GameScreen.data[372] = (byte)3;
    GameScreen.data[373] = (byte)10;
    GameScreen.data[374] = (byte)-53;
    GameScreen.data[375] = (byte)-44;
    GameScreen.data[376] = (byte)-65;
    GameScreen.data[377] = (byte)-86;
    GameScreen.data[378] = (byte)92;
    GameScreen.data[379] = (byte)127;
    GameScreen.data[380] = (byte)-99;
    GameScreen.data[381] = (byte)-56;
    GameScreen.data[382] = (byte)-25;
    GameScreen.data[383] = (byte)-70;
    GameScreen.data[384] = (byte)113;
    GameScreen.data[385] = (byte)59;
    GameScreen.data[386] = (byte)49;
    GameScreen.data[387] = (byte)38;
    GameScreen.data[388] = (byte)19;
    GameScreen.data[389] = (byte)-34;
    GameScreen.data[390] = (byte)123;
    GameScreen.data[391] = (byte)-58;
    GameScreen.data[392] = (byte)-105;
    GameScreen.data[393] = (byte)105;
    GameScreen.data[394] = (byte)113;
    GameScreen.data[395] = (byte)94;
    GameScreen.data[396] = (byte)111;
    GameScreen.data[397] = (byte)68;
    GameScreen.data[398] = (byte)-78;
    GameScreen.data[399] = (byte)-98;
    GameScreen.data[400] = (byte)110;
    GameScreen.data[401] = (byte)89;
    GameScreen.data[402] = (byte)-123;
    GameScreen.data[403] = (byte)114;
    GameScreen.data[404] = (byte)-79;
    GameScreen.data[405] = (byte)-101;
    GameScreen.data[406] = (byte)-66;
    GameScreen.data[407] = (byte)-27;
    GameScreen.data[408] = (byte)74;
    GameScreen.data[409] = (byte)70;
    GameScreen.data[410] = (byte)-56;
    GameScreen.data[411] = (byte)-37;
    GameScreen.data[412] = (byte)118;
    GameScreen.data[413] = (byte)-98;
    GameScreen.data[414] = (byte)-108;
    GameScreen.data[415] = (byte)-6;
    GameScreen.data[416] = (byte)-38;
    GameScreen.data[417] = (byte)110;
    GameScreen.data[418] = (byte)78;
    GameScreen.data[419] = (byte)-102;
    GameScreen.data[420] = (byte)72;
    GameScreen.data[421] = (byte)63;
    GameScreen.data[422] = (byte)109;
    GameScreen.data[423] = (byte)41;
    GameScreen.data[424] = (byte)29;
    GameScreen.data[425] = (byte)-46;
    GameScreen.data[426] = (byte)97;
    GameScreen.data[427] = (byte)104;
    GameScreen.data[428] = (byte)-22;
    GameScreen.data[429] = (byte)39;
    GameScreen.data[430] = (byte)-74;
    GameScreen.data[431] = (byte)103;
    GameScreen.data[432] = (byte)-68;
    GameScreen.data[433] = (byte)65;
    GameScreen.data[434] = (byte)-36;
    GameScreen.data[435] = (byte)-87;
    GameScreen.data[436] = (byte)-82;
    GameScreen.data[437] = (byte)71;
    GameScreen.data[438] = (byte)8;
    GameScreen.data[439] = (byte)41;
    GameScreen.data[440] = (byte)-41;
    GameScreen.data[441] = (byte)107;
    GameScreen.data[442] = (byte)-16;
    GameScreen.data[443] = (byte)-45;
    GameScreen.data[444] = (byte)8;
    GameScreen.data[445] = (byte)1;
    GameScreen.data[446] = (byte)-107;
    GameScreen.data[447] = (byte)-126;
    GameScreen.data[448] = (byte)87;
    GameScreen.data[449] = (byte)97;
    GameScreen.data[450] = (byte)118;
    GameScreen.data[451] = (byte)-70;
    GameScreen.data[452] = (byte)-34;
    GameScreen.data[453] = (byte)-91;
    GameScreen.data[454] = (byte)75;
    GameScreen.data[455] = (byte)16;
    GameScreen.data[456] = (byte)33;
    GameScreen.data[457] = (byte)-55;
    GameScreen.data[458] = (byte)-93;
    GameScreen.data[459] = (byte)-18;
    GameScreen.data[460] = (byte)-2;
    GameScreen.data[461] = (byte)-84;
    GameScreen.data[462] = (byte)-23;
    GameScreen.data[463] = (byte)76;
    GameScreen.data[464] = (byte)-38;
    GameScreen.data[465] = (byte)78;
    GameScreen.data[466] = (byte)88;
    GameScreen.data[467] = (byte)-66;
    GameScreen.data[468] = (byte)92;
    GameScreen.data[469] = (byte)-128;
    GameScreen.data[470] = (byte)-33;
    GameScreen.data[471] = (byte)127;
    GameScreen.data[472] = (byte)66;
    GameScreen.data[473] = (byte)-41;
    GameScreen.data[474] = (byte)108;
    GameScreen.data[475] = (byte)-49;
    GameScreen.data[476] = (byte)-73;
    GameScreen.data[477] = (byte)36;
    GameScreen.data[478] = (byte)-73;
    GameScreen.data[479] = (byte)-57;
    GameScreen.data[480] = (byte)41;
    GameScreen.data[481] = (byte)-40;
    GameScreen.data[482] = (byte)-100;
    GameScreen.data[483] = (byte)106;
    GameScreen.data[484] = (byte)31;
    GameScreen.data[485] = (byte)74;
    GameScreen.data[486] = (byte)2;
    GameScreen.data[487] = (byte)-31;
    GameScreen.data[488] = (byte)87;
    GameScreen.data[489] = (byte)113;
    GameScreen.data[490] = (byte)-29;
    GameScreen.data[491] = (byte)-2;
    GameScreen.data[492] = (byte)78;
    GameScreen.data[493] = (byte)82;
    GameScreen.data[494] = (byte)-83;
    GameScreen.data[495] = (byte)126;
    GameScreen.data[496] = (byte)90;
    GameScreen.data[497] = (byte)-24;
    GameScreen.data[498] = (byte)92;
    GameScreen.data[499] = (byte)-123;
    GameScreen.data[500] = (byte)110;
    GameScreen.data[501] = (byte)101;
    GameScreen.data[502] = (byte)94;
    GameScreen.data[503] = (byte)53;
    GameScreen.data[504] = (byte)-41;
    GameScreen.data[505] = (byte)6;
    GameScreen.data[506] = (byte)-78;
    GameScreen.data[507] = (byte)110;
    GameScreen.data[508] = (byte)42;
    GameScreen.data[509] = (byte)-9;
    GameScreen.data[510] = (byte)-104;
    GameScreen.data[511] = (byte)-100;
    GameScreen.data[512] = (byte)-48;
    GameScreen.data[513] = (byte)-47;
    GameScreen.data[514] = (byte)-91;
    GameScreen.data[515] = (byte)-90;
    GameScreen.data[516] = (byte)94;
    GameScreen.data[517] = (byte)16;
    GameScreen.data[518] = (byte)-47;
    GameScreen.data[519] = (byte)0;
    GameScreen.data[520] = (byte)-73;
    GameScreen.data[521] = (byte)41;
    GameScreen.data[522] = (byte)8;
    GameScreen.data[523] = (byte)84;
    GameScreen.data[524] = (byte)125;
    GameScreen.data[525] = (byte)101;
    GameScreen.data[526] = (byte)-17;
    GameScreen.data[527] = (byte)-93;
    GameScreen.data[528] = (byte)-94;
    GameScreen.data[529] = (byte)65;
    GameScreen.data[530] = (byte)45;
    GameScreen.data[531] = (byte)-57;
    GameScreen.data[532] = (byte)-36;
    GameScreen.data[533] = (byte)91;
    GameScreen.data[534] = (byte)125;
    GameScreen.data[535] = (byte)114;
    GameScreen.data[536] = (byte)55;
    GameScreen.data[537] = (byte)41;
    GameScreen.data[538] = (byte)93;
    GameScreen.data[539] = (byte)29;
    GameScreen.data[540] = (byte)34;
    GameScreen.data[541] = (byte)-83;
    GameScreen.data[542] = (byte)-11;
    GameScreen.data[543] = (byte)-72;
    GameScreen.data[544] = (byte)-3;
    GameScreen.data[545] = (byte)-117;
    GameScreen.data[546] = (byte)-13;
    GameScreen.data[547] = (byte)-124;
    GameScreen.data[548] = (byte)-68;
    GameScreen.data[549] = (byte)23;
    GameScreen.data[550] = (byte)123;
    GameScreen.data[551] = (byte)50;
    GameScreen.data[552] = (byte)124;
    GameScreen.data[553] = (byte)106;
    GameScreen.data[554] = (byte)-75;
    GameScreen.data[555] = (byte)-104;
    GameScreen.data[556] = (byte)97;
    GameScreen.data[557] = (byte)109;
    GameScreen.data[558] = (byte)10;
    GameScreen.data[559] = (byte)99;
    GameScreen.data[560] = (byte)121;
    GameScreen.data[561] = (byte)85;
    GameScreen.data[562] = (byte)-120;
    GameScreen.data[563] = (byte)98;
    GameScreen.data[564] = (byte)58;
    GameScreen.data[565] = (byte)92;
    GameScreen.data[566] = (byte)92;
    GameScreen.data[567] = (byte)102;
    GameScreen.data[568] = (byte)65;
    GameScreen.data[569] = (byte)53;
    GameScreen.data[570] = (byte)-116;
    GameScreen.data[571] = (byte)-74;
    GameScreen.data[572] = (byte)-118;
    GameScreen.data[573] = (byte)-40;
    GameScreen.data[574] = (byte)-89;
    GameScreen.data[575] = (byte)63;
    GameScreen.data[576] = (byte)-2;
    GameScreen.data[577] = (byte)86;
    GameScreen.data[578] = (byte)-25;
    GameScreen.data[579] = (byte)-74;
    GameScreen.data[580] = (byte)-76;
    GameScreen.data[581] = (byte)113;
    GameScreen.data[582] = (byte)-49;
    GameScreen.data[583] = (byte)-67;
    GameScreen.data[584] = (byte)-53;
    GameScreen.data[585] = (byte)37;
    GameScreen.data[586] = (byte)93;
    GameScreen.data[587] = (byte)6;
    GameScreen.data[588] = (byte)-92;
    GameScreen.data[589] = (byte)-118;
    GameScreen.data[590] = (byte)-100;
    GameScreen.data[591] = (byte)-80;
    GameScreen.data[592] = (byte)49;
    GameScreen.data[593] = (byte)73;
    GameScreen.data[594] = (byte)-95;
    GameScreen.data[595] = (byte)15;
    GameScreen.data[596] = (byte)122;
    GameScreen.data[597] = (byte)-60;
    GameScreen.data[598] = (byte)23;
    GameScreen.data[599] = (byte)-67;
    GameScreen.data[600] = (byte)-7;
    GameScreen.data[601] = (byte)-70;
    GameScreen.data[602] = (byte)-124;
    GameScreen.data[603] = (byte)20;
    GameScreen.data[604] = (byte)-122;
    GameScreen.data[605] = (byte)-32;
    GameScreen.data[606] = (byte)-1;
    GameScreen.data[607] = (byte)-53;
    GameScreen.data[608] = (byte)-86;
    GameScreen.data[609] = (byte)-1;
    GameScreen.data[610] = (byte)-86;
    GameScreen.data[611] = (byte)35;
    GameScreen.data[612] = (byte)108;
    GameScreen.data[613] = (byte)89;
    GameScreen.data[614] = (byte)75;
    GameScreen.data[615] = (byte)40;
    GameScreen.data[616] = (byte)73;
    GameScreen.data[617] = (byte)91;
    GameScreen.data[618] = (byte)115;
    GameScreen.data[619] = (byte)-82;
    GameScreen.data[620] = (byte)-56;
    GameScreen.data[621] = (byte)-85;
    GameScreen.data[622] = (byte)-9;
    GameScreen.data[623] = (byte)-5;
    GameScreen.data[624] = (byte)4;
    GameScreen.data[625] = (byte)93;
    GameScreen.data[626] = (byte)55;
    GameScreen.data[627] = (byte)-36;
    GameScreen.data[628] = (byte)109;
    GameScreen.data[629] = (byte)33;
    GameScreen.data[630] = (byte)-20;
    GameScreen.data[631] = (byte)39;
    GameScreen.data[632] = (byte)115;
    GameScreen.data[633] = (byte)-98;
    GameScreen.data[634] = (byte)-10;
    GameScreen.data[635] = (byte)82;
    GameScreen.data[636] = (byte)-10;
    GameScreen.data[637] = (byte)114;
    GameScreen.data[638] = (byte)-64;
    GameScreen.data[639] = (byte)-10;
    GameScreen.data[640] = (byte)-108;
    GameScreen.data[641] = (byte)-93;
    GameScreen.data[642] = (byte)73;
    GameScreen.data[643] = (byte)-90;
    GameScreen.data[644] = (byte)-80;
    GameScreen.data[645] = (byte)125;
    GameScreen.data[646] = (byte)56;
    GameScreen.data[647] = (byte)66;
    GameScreen.data[648] = (byte)-127;
    GameScreen.data[649] = (byte)45;
    GameScreen.data[650] = (byte)-12;
    GameScreen.data[651] = (byte)91;
    GameScreen.data[652] = (byte)-117;
    GameScreen.data[653] = (byte)-32;
    GameScreen.data[654] = (byte)125;
    GameScreen.data[655] = (byte)-25;
    GameScreen.data[656] = (byte)-13;
    GameScreen.data[657] = (byte)57;
    GameScreen.data[658] = (byte)81;
    GameScreen.data[659] = (byte)88;
    GameScreen.data[660] = (byte)23;
    GameScreen.data[661] = (byte)-41;
    GameScreen.data[662] = (byte)-9;
    GameScreen.data[663] = (byte)-38;
    GameScreen.data[664] = (byte)121;
    GameScreen.data[665] = (byte)47;
    GameScreen.data[666] = (byte)-18;
    GameScreen.data[667] = (byte)-14;
    GameScreen.data[668] = (byte)68;
    GameScreen.data[669] = (byte)-38;
    GameScreen.data[670] = (byte)109;
    GameScreen.data[671] = (byte)71;
    GameScreen.data[672] = (byte)44;
    GameScreen.data[673] = (byte)104;
    GameScreen.data[674] = (byte)30;
    GameScreen.data[675] = (byte)32;
    GameScreen.data[676] = (byte)-48;
    GameScreen.data[677] = (byte)-112;
    GameScreen.data[678] = (byte)16;
    GameScreen.data[679] = (byte)47;
    GameScreen.data[680] = (byte)-13;
    GameScreen.data[681] = (byte)-61;
    GameScreen.data[682] = (byte)-81;
    GameScreen.data[683] = (byte)-32;
    GameScreen.data[684] = (byte)-42;
    GameScreen.data[685] = (byte)-118;
    GameScreen.data[686] = (byte)-87;
    GameScreen.data[687] = (byte)-43;
    GameScreen.data[688] = (byte)9;
    GameScreen.data[689] = (byte)-93;
    GameScreen.data[690] = (byte)27;
    GameScreen.data[691] = (byte)26;
    GameScreen.data[692] = (byte)-56;
    GameScreen.data[693] = (byte)-78;
    GameScreen.data[694] = (byte)38;
    GameScreen.data[695] = (byte)-25;
    GameScreen.data[696] = (byte)-54;
    GameScreen.data[697] = (byte)-100;
    GameScreen.data[698] = (byte)90;
    GameScreen.data[699] = (byte)88;
    GameScreen.data[700] = (byte)-69;
    GameScreen.data[701] = (byte)40;
    GameScreen.data[702] = (byte)-126;
    GameScreen.data[703] = (byte)20;
    GameScreen.data[704] = (byte)82;
    GameScreen.data[705] = (byte)61;
    GameScreen.data[706] = (byte)-98;
    GameScreen.data[707] = (byte)71;
    GameScreen.data[708] = (byte)121;
    GameScreen.data[709] = (byte)108;
    GameScreen.data[710] = (byte)17;
    GameScreen.data[711] = (byte)113;
    GameScreen.data[712] = (byte)69;
    GameScreen.data[713] = (byte)3;
    GameScreen.data[714] = (byte)13;
    GameScreen.data[715] = (byte)42;
    GameScreen.data[716] = (byte)-71;
    GameScreen.data[717] = (byte)26;
    GameScreen.data[718] = (byte)2;
    GameScreen.data[719] = (byte)86;
    GameScreen.data[720] = (byte)-35;
    GameScreen.data[721] = (byte)-23;
    GameScreen.data[722] = (byte)122;
    GameScreen.data[723] = (byte)8;
    GameScreen.data[724] = (byte)-99;
    GameScreen.data[725] = (byte)46;
    GameScreen.data[726] = (byte)-65;
    GameScreen.data[727] = (byte)46;
    GameScreen.data[728] = (byte)86;
    GameScreen.data[729] = (byte)99;
    GameScreen.data[730] = (byte)-62;
    GameScreen.data[731] = (byte)-43;
    GameScreen.data[732] = (byte)36;
    GameScreen.data[733] = (byte)57;
    GameScreen.data[734] = (byte)-62;
    GameScreen.data[735] = (byte)56;
    GameScreen.data[736] = (byte)-64;
    GameScreen.data[737] = (byte)-8;
    GameScreen.data[738] = (byte)-83;
    GameScreen.data[739] = (byte)-41;
    GameScreen.data[740] = (byte)-12;
    GameScreen.data[741] = (byte)89;
    GameScreen.data[742] = (byte)-5;
    GameScreen.data[743] = (byte)-69;
    GameScreen.data[744] = (byte)-110;
    GameScreen.data[745] = (byte)106;
    GameScreen.data[746] = (byte)8;
    GameScreen.data[747] = (byte)-102;
    GameScreen.data[748] = (byte)47;
    GameScreen.data[749] = (byte)-82;
    GameScreen.data[750] = (byte)-113;
    GameScreen.data[751] = (byte)-32;
    GameScreen.data[752] = (byte)7;
    GameScreen.data[753] = (byte)-29;
    GameScreen.data[754] = (byte)-3;
    GameScreen.data[755] = (byte)83;
    GameScreen.data[756] = (byte)42;
    GameScreen.data[757] = (byte)28;
    GameScreen.data[758] = (byte)-57;
    GameScreen.data[759] = (byte)7;
    GameScreen.data[760] = (byte)-124;
    GameScreen.data[761] = (byte)-127;
    GameScreen.data[762] = (byte)85;
    GameScreen.data[763] = (byte)18;
    GameScreen.data[764] = (byte)-111;
    GameScreen.data[765] = (byte)-116;
    GameScreen.data[766] = (byte)-101;
    GameScreen.data[767] = (byte)28;
    GameScreen.data[768] = (byte)-57;
    GameScreen.data[769] = (byte)71;
    GameScreen.data[770] = (byte)-101;
    GameScreen.data[771] = (byte)-117;
    GameScreen.data[772] = (byte)-48;
    GameScreen.data[773] = (byte)-78;
    GameScreen.data[774] = (byte)-36;
    GameScreen.data[775] = (byte)-87;
    GameScreen.data[776] = (byte)109;
    GameScreen.data[777] = (byte)-67;
    GameScreen.data[778] = (byte)-4;
    GameScreen.data[779] = (byte)-62;
    GameScreen.data[780] = (byte)-85;
    GameScreen.data[781] = (byte)20;
    GameScreen.data[782] = (byte)38;
    GameScreen.data[783] = (byte)91;
    GameScreen.data[784] = (byte)-51;
    GameScreen.data[785] = (byte)66;
    GameScreen.data[786] = (byte)117;
    GameScreen.data[787] = (byte)-121;
    GameScreen.data[788] = (byte)14;
    GameScreen.data[789] = (byte)-117;
    GameScreen.data[790] = (byte)69;
    GameScreen.data[791] = (byte)14;
    GameScreen.data[792] = (byte)37;
    GameScreen.data[793] = (byte)78;
    GameScreen.data[794] = (byte)108;
    GameScreen.data[795] = (byte)55;
    GameScreen.data[796] = (byte)39;
    GameScreen.data[797] = (byte)-79;
    GameScreen.data[798] = (byte)70;
    GameScreen.data[799] = (byte)-71;
    GameScreen.data[800] = (byte)-29;
    GameScreen.data[801] = (byte)-110;
    GameScreen.data[802] = (byte)-7;
    GameScreen.data[803] = (byte)-58;
    GameScreen.data[804] = (byte)-53;
    GameScreen.data[805] = (byte)43;
    GameScreen.data[806] = (byte)-54;
    GameScreen.data[807] = (byte)-61;
    GameScreen.data[808] = (byte)117;
    GameScreen.data[809] = (byte)-65;
    GameScreen.data[810] = (byte)77;
    GameScreen.data[811] = (byte)35;
    GameScreen.data[812] = (byte)13;
    GameScreen.data[813] = (byte)110;
    GameScreen.data[814] = (byte)-15;
    GameScreen.data[815] = (byte)-30;
    GameScreen.data[816] = (byte)-3;
    GameScreen.data[817] = (byte)-40;
    GameScreen.data[818] = (byte)-43;
    GameScreen.data[819] = (byte)58;
    GameScreen.data[820] = (byte)-4;
    GameScreen.data[821] = (byte)-41;
    GameScreen.data[822] = (byte)93;
    GameScreen.data[823] = (byte)-77;
    GameScreen.data[824] = (byte)-82;
    GameScreen.data[825] = (byte)10;
    GameScreen.data[826] = (byte)-106;
    GameScreen.data[827] = (byte)117;
    GameScreen.data[828] = (byte)96;
    GameScreen.data[829] = (byte)107;
    GameScreen.data[830] = (byte)-36;
    GameScreen.data[831] = (byte)96;
    GameScreen.data[832] = (byte)-100;
    GameScreen.data[833] = (byte)78;
    GameScreen.data[834] = (byte)-123;
    GameScreen.data[835] = (byte)26;
    GameScreen.data[836] = (byte)-88;
    GameScreen.data[837] = (byte)0;
    GameScreen.data[838] = (byte)65;
    GameScreen.data[839] = (byte)35;
    GameScreen.data[840] = (byte)-30;
    GameScreen.data[841] = (byte)-29;
    GameScreen.data[842] = (byte)105;
    GameScreen.data[843] = (byte)58;
    GameScreen.data[844] = (byte)-34;
    GameScreen.data[845] = (byte)-97;
    GameScreen.data[846] = (byte)-89;
    GameScreen.data[847] = (byte)-87;
    GameScreen.data[848] = (byte)-30;
    GameScreen.data[849] = (byte)39;
    GameScreen.data[850] = (byte)125;
    GameScreen.data[851] = (byte)10;
    GameScreen.data[852] = (byte)63;
    GameScreen.data[853] = (byte)-126;
    GameScreen.data[854] = (byte)31;
    GameScreen.data[855] = (byte)-18;
    GameScreen.data[856] = (byte)86;
    GameScreen.data[857] = (byte)58;
    GameScreen.data[858] = (byte)2;
    GameScreen.data[859] = (byte)102;
    GameScreen.data[860] = (byte)-18;
    GameScreen.data[861] = (byte)105;
    GameScreen.data[862] = (byte)124;
    GameScreen.data[863] = (byte)-115;
    GameScreen.data[864] = (byte)-27;
    GameScreen.data[865] = (byte)-84;
    GameScreen.data[866] = (byte)10;
    GameScreen.data[867] = (byte)98;
    GameScreen.data[868] = (byte)-101;
    GameScreen.data[869] = (byte)124;
    GameScreen.data[870] = (byte)68;
    GameScreen.data[871] = (byte)-94;
    GameScreen.data[872] = (byte)-44;
    GameScreen.data[873] = (byte)124;
    GameScreen.data[874] = (byte)-125;
    GameScreen.data[875] = (byte)-52;
    GameScreen.data[876] = (byte)-127;
    GameScreen.data[877] = (byte)-26;
    GameScreen.data[878] = (byte)-11;
    GameScreen.data[879] = (byte)15;
    GameScreen.data[880] = (byte)-61;
    GameScreen.data[881] = (byte)126;
    GameScreen.data[882] = (byte)77;
    GameScreen.data[883] = (byte)-103;
    GameScreen.data[884] = (byte)-60;
    GameScreen.data[885] = (byte)-111;
    GameScreen.data[886] = (byte)-90;
    GameScreen.data[887] = (byte)56;
    GameScreen.data[888] = (byte)-84;
    GameScreen.data[889] = (byte)-43;
    GameScreen.data[890] = (byte)116;
    GameScreen.data[891] = (byte)103;
    GameScreen.data[892] = (byte)19;
    GameScreen.data[893] = (byte)48;
    GameScreen.data[894] = (byte)-6;
    GameScreen.data[895] = (byte)-63;
    GameScreen.data[896] = (byte)-3;
    GameScreen.data[897] = (byte)18;
    GameScreen.data[898] = (byte)-78;
    GameScreen.data[899] = (byte)126;
    GameScreen.data[900] = (byte)-31;
    GameScreen.data[901] = (byte)-7;
    GameScreen.data[902] = (byte)73;
    GameScreen.data[903] = (byte)-25;
    GameScreen.data[904] = (byte)-65;
    GameScreen.data[905] = (byte)-122;
    GameScreen.data[906] = (byte)95;
    GameScreen.data[907] = (byte)11;
    GameScreen.data[908] = (byte)-57;
    GameScreen.data[909] = (byte)-105;
    GameScreen.data[910] = (byte)-115;
    GameScreen.data[911] = (byte)-75;
    GameScreen.data[912] = (byte)16;
    GameScreen.data[913] = (byte)-23;
    GameScreen.data[914] = (byte)-115;
    GameScreen.data[915] = (byte)16;
    GameScreen.data[916] = (byte)-89;
    GameScreen.data[917] = (byte)99;
    GameScreen.data[918] = (byte)35;
    GameScreen.data[919] = (byte)-115;
    GameScreen.data[920] = (byte)-68;
    GameScreen.data[921] = (byte)41;
    GameScreen.data[922] = (byte)36;
    GameScreen.data[923] = (byte)-63;
    GameScreen.data[924] = (byte)4;
    GameScreen.data[925] = (byte)-94;
    GameScreen.data[926] = (byte)15;
    GameScreen.data[927] = (byte)-92;
    GameScreen.data[928] = (byte)-30;
    GameScreen.data[929] = (byte)-38;
    GameScreen.data[930] = (byte)66;
    GameScreen.data[931] = (byte)112;
    GameScreen.data[932] = (byte)-16;
    GameScreen.data[933] = (byte)2;
    GameScreen.data[934] = (byte)-53;
    GameScreen.data[935] = (byte)-117;
    GameScreen.data[936] = (byte)-117;
    GameScreen.data[937] = (byte)-34;
    GameScreen.data[938] = (byte)65;
    GameScreen.data[939] = (byte)41;
    GameScreen.data[940] = (byte)90;
    GameScreen.data[941] = (byte)21;
    GameScreen.data[942] = (byte)-24;
    GameScreen.data[943] = (byte)-40;
    GameScreen.data[944] = (byte)36;
    GameScreen.data[945] = (byte)-73;
    GameScreen.data[946] = (byte)-84;
    GameScreen.data[947] = (byte)-44;
    GameScreen.data[948] = (byte)-64;
    GameScreen.data[949] = (byte)-107;
    GameScreen.data[950] = (byte)-45;
    GameScreen.data[951] = (byte)-81;
    GameScreen.data[952] = (byte)-94;
    GameScreen.data[953] = (byte)45;
    GameScreen.data[954] = (byte)-17;
    GameScreen.data[955] = (byte)119;
    GameScreen.data[956] = (byte)8;
    GameScreen.data[957] = (byte)53;
    GameScreen.data[958] = (byte)55;
    GameScreen.data[959] = (byte)-93;
    GameScreen.data[960] = (byte)-111;
    GameScreen.data[961] = (byte)89;
    GameScreen.data[962] = (byte)108;
    GameScreen.data[963] = (byte)-113;
    GameScreen.data[964] = (byte)72;
    GameScreen.data[965] = (byte)-90;
    GameScreen.data[966] = (byte)62;
    GameScreen.data[967] = (byte)-115;
    GameScreen.data[968] = (byte)123;
    GameScreen.data[969] = (byte)-22;
    GameScreen.data[970] = (byte)99;
    GameScreen.data[971] = (byte)-63;
    GameScreen.data[972] = (byte)72;
    GameScreen.data[973] = (byte)-67;
    GameScreen.data[974] = (byte)-36;
    GameScreen.data[975] = (byte)-61;
    GameScreen.data[976] = (byte)-35;
    GameScreen.data[977] = (byte)66;
    GameScreen.data[978] = (byte)-52;
    GameScreen.data[979] = (byte)105;
    GameScreen.data[980] = (byte)37;
    GameScreen.data[981] = (byte)105;
    GameScreen.data[982] = (byte)120;
    GameScreen.data[983] = (byte)-78;
    GameScreen.data[984] = (byte)-116;
    GameScreen.data[985] = (byte)59;
    GameScreen.data[986] = (byte)-65;
    GameScreen.data[987] = (byte)-46;
    GameScreen.data[988] = (byte)75;
    GameScreen.data[989] = (byte)37;
    GameScreen.data[990] = (byte)123;
    GameScreen.data[991] = (byte)-78;
    GameScreen.data[992] = (byte)105;
    GameScreen.data[993] = (byte)-21;
    GameScreen.data[994] = (byte)-25;
    GameScreen.data[995] = (byte)-16;
    GameScreen.data[996] = (byte)-108;
    GameScreen.data[997] = (byte)89;
    GameScreen.data[998] = (byte)-84;
    GameScreen.data[999] = (byte)122;
    GameScreen.data[1000] = (byte)-113;
    GameScreen.data[1001] = (byte)-58;
    GameScreen.data[1002] = (byte)-99;
    GameScreen.data[1003] = (byte)-115;
    GameScreen.data[1004] = (byte)-103;
    GameScreen.data[1005] = (byte)73;
    GameScreen.data[1006] = (byte)91;
    GameScreen.data[1007] = (byte)9;
    GameScreen.data[1008] = (byte)37;
    GameScreen.data[1009] = (byte)8;
    GameScreen.data[1010] = (byte)-128;
    GameScreen.data[1011] = (byte)-5;
    GameScreen.data[1012] = (byte)98;
    GameScreen.data[1013] = (byte)18;
    GameScreen.data[1014] = (byte)74;
    GameScreen.data[1015] = (byte)89;
    GameScreen.data[1016] = (byte)3;
    GameScreen.data[1017] = (byte)-41;
    GameScreen.data[1018] = (byte)89;
    GameScreen.data[1019] = (byte)120;
    GameScreen.data[1020] = (byte)-91;
    GameScreen.data[1021] = (byte)-111;
    GameScreen.data[1022] = (byte)-57;
    GameScreen.data[1023] = (byte)74;
    GameScreen.data[1024] = (byte)10;
    GameScreen.data[1025] = (byte)-36;
    GameScreen.data[1026] = (byte)41;
    GameScreen.data[1027] = (byte)57;
    GameScreen.data[1028] = (byte)32;
    GameScreen.data[1029] = (byte)37;
    GameScreen.data[1030] = (byte)-119;
    GameScreen.data[1031] = (byte)75;
    GameScreen.data[1032] = (byte)-72;
    GameScreen.data[1033] = (byte)-61;
    GameScreen.data[1034] = (byte)75;
    GameScreen.data[1035] = (byte)71;
    GameScreen.data[1036] = (byte)15;
    GameScreen.data[1037] = (byte)102;
    GameScreen.data[1038] = (byte)99;
    GameScreen.data[1039] = (byte)-68;
    GameScreen.data[1040] = (byte)-27;
    GameScreen.data[1041] = (byte)-29;
    GameScreen.data[1042] = (byte)-59;
    GameScreen.data[1043] = (byte)111;
    GameScreen.data[1044] = (byte)19;
    GameScreen.data[1045] = (byte)-89;
    GameScreen.data[1046] = (byte)15;
    GameScreen.data[1047] = (byte)-32;
    GameScreen.data[1048] = (byte)-125;
    GameScreen.data[1049] = (byte)51;
    GameScreen.data[1050] = (byte)-38;
    GameScreen.data[1051] = (byte)-68;
    GameScreen.data[1052] = (byte)0;
    GameScreen.data[1053] = (byte)-79;
    GameScreen.data[1054] = (byte)22;
    GameScreen.data[1055] = (byte)-95;
    GameScreen.data[1056] = (byte)87;
    GameScreen.data[1057] = (byte)59;
    GameScreen.data[1058] = (byte)72;
    GameScreen.data[1059] = (byte)-43;
    GameScreen.data[1060] = (byte)-79;
    GameScreen.data[1061] = (byte)15;
    GameScreen.data[1062] = (byte)18;
    GameScreen.data[1063] = (byte)50;
    GameScreen.data[1064] = (byte)4;
    GameScreen.data[1065] = (byte)-107;
    GameScreen.data[1066] = (byte)-63;
    GameScreen.data[1067] = (byte)53;
    GameScreen.data[1068] = (byte)-101;
    GameScreen.data[1069] = (byte)5;
    GameScreen.data[1070] = (byte)-110;
    GameScreen.data[1071] = (byte)-115;
    GameScreen.data[1072] = (byte)-82;
    GameScreen.data[1073] = (byte)-32;
    GameScreen.data[1074] = (byte)-71;
    GameScreen.data[1075] = (byte)83;
    GameScreen.data[1076] = (byte)-83;
    GameScreen.data[1077] = (byte)40;
    GameScreen.data[1078] = (byte)-16;
    GameScreen.data[1079] = (byte)-50;
    GameScreen.data[1080] = (byte)-35;
    GameScreen.data[1081] = (byte)87;
    GameScreen.data[1082] = (byte)-83;
    GameScreen.data[1083] = (byte)-30;
    GameScreen.data[1084] = (byte)-73;
    GameScreen.data[1085] = (byte)76;
    GameScreen.data[1086] = (byte)-53;
    GameScreen.data[1087] = (byte)15;
    GameScreen.data[1088] = (byte)84;
    GameScreen.data[1089] = (byte)-82;
    GameScreen.data[1090] = (byte)32;
    GameScreen.data[1091] = (byte)-21;
    GameScreen.data[1092] = (byte)76;
    GameScreen.data[1093] = (byte)-110;
    GameScreen.data[1094] = (byte)7;
    GameScreen.data[1095] = (byte)-41;
    GameScreen.data[1096] = (byte)8;
    GameScreen.data[1097] = (byte)-27;
    GameScreen.data[1098] = (byte)-111;
    GameScreen.data[1099] = (byte)3;
    GameScreen.data[1100] = (byte)-25;
    GameScreen.data[1101] = (byte)-29;
    GameScreen.data[1102] = (byte)-2;
    GameScreen.data[1103] = (byte)-60;
    GameScreen.data[1104] = (byte)6;
    GameScreen.data[1105] = (byte)121;
    GameScreen.data[1106] = (byte)-118;
    GameScreen.data[1107] = (byte)-24;
    GameScreen.data[1108] = (byte)1;
    GameScreen.data[1109] = (byte)127;
    GameScreen.data[1110] = (byte)-81;
    GameScreen.data[1111] = (byte)-100;
    GameScreen.data[1112] = (byte)66;
    GameScreen.data[1113] = (byte)-32;
    GameScreen.data[1114] = (byte)-56;
    GameScreen.data[1115] = (byte)8;
    GameScreen.data[1116] = (byte)-87;
    GameScreen.data[1117] = (byte)-128;
    GameScreen.data[1118] = (byte)54;
    GameScreen.data[1119] = (byte)50;
    GameScreen.data[1120] = (byte)-13;
    GameScreen.data[1121] = (byte)31;
    GameScreen.data[1122] = (byte)124;
    GameScreen.data[1123] = (byte)22;
    GameScreen.data[1124] = (byte)71;
    GameScreen.data[1125] = (byte)61;
    GameScreen.data[1126] = (byte)-51;
    GameScreen.data[1127] = (byte)-111;
    GameScreen.data[1128] = (byte)7;
    GameScreen.data[1129] = (byte)-61;
    GameScreen.data[1130] = (byte)76;
    GameScreen.data[1131] = (byte)48;
    GameScreen.data[1132] = (byte)94;
    GameScreen.data[1133] = (byte)83;
    GameScreen.data[1134] = (byte)109;
    GameScreen.data[1135] = (byte)-6;
    GameScreen.data[1136] = (byte)-71;
    GameScreen.data[1137] = (byte)-122;
    GameScreen.data[1138] = (byte)-32;
    GameScreen.data[1139] = (byte)19;
    GameScreen.data[1140] = (byte)-44;
    GameScreen.data[1141] = (byte)83;
    GameScreen.data[1142] = (byte)-100;
    GameScreen.data[1143] = (byte)92;
    GameScreen.data[1144] = (byte)-25;
    GameScreen.data[1145] = (byte)-58;
    GameScreen.data[1146] = (byte)-29;
    GameScreen.data[1147] = (byte)-104;
    GameScreen.data[1148] = (byte)-60;
    GameScreen.data[1149] = (byte)98;
    GameScreen.data[1150] = (byte)14;
    GameScreen.data[1151] = (byte)-95;
    GameScreen.data[1152] = (byte)-94;
    GameScreen.data[1153] = (byte)-85;
    GameScreen.data[1154] = (byte)27;
    GameScreen.data[1155] = (byte)119;
    GameScreen.data[1156] = (byte)79;
    GameScreen.data[1157] = (byte)-113;
    GameScreen.data[1158] = (byte)87;
    GameScreen.data[1159] = (byte)-11;
    GameScreen.data[1160] = (byte)-112;
    GameScreen.data[1161] = (byte)101;
    GameScreen.data[1162] = (byte)78;
    GameScreen.data[1163] = (byte)4;
    GameScreen.data[1164] = (byte)-86;
    GameScreen.data[1165] = (byte)69;
    GameScreen.data[1166] = (byte)-27;
    GameScreen.data[1167] = (byte)-80;
    GameScreen.data[1168] = (byte)-62;
    GameScreen.data[1169] = (byte)-72;
    GameScreen.data[1170] = (byte)-13;
    GameScreen.data[1171] = (byte)80;
    GameScreen.data[1172] = (byte)84;
    GameScreen.data[1173] = (byte)-35;
    GameScreen.data[1174] = (byte)54;
    GameScreen.data[1175] = (byte)-7;
    GameScreen.data[1176] = (byte)115;
    GameScreen.data[1177] = (byte)-34;
    GameScreen.data[1178] = (byte)26;
    GameScreen.data[1179] = (byte)-83;
    GameScreen.data[1180] = (byte)-68;
    GameScreen.data[1181] = (byte)110;
    GameScreen.data[1182] = (byte)-109;
    GameScreen.data[1183] = (byte)-95;
    GameScreen.data[1184] = (byte)60;
    GameScreen.data[1185] = (byte)107;
    GameScreen.data[1186] = (byte)-8;
    GameScreen.data[1187] = (byte)-113;
    GameScreen.data[1188] = (byte)-44;
    GameScreen.data[1189] = (byte)-90;
    GameScreen.data[1190] = (byte)-61;
    GameScreen.data[1191] = (byte)-98;
    GameScreen.data[1192] = (byte)-41;
    GameScreen.data[1193] = (byte)109;
    GameScreen.data[1194] = (byte)59;
    GameScreen.data[1195] = (byte)-88;
    GameScreen.data[1196] = (byte)69;
    GameScreen.data[1197] = (byte)39;
    GameScreen.data[1198] = (byte)-14;
    GameScreen.data[1199] = (byte)-6;
    GameScreen.data[1200] = (byte)-96;
    GameScreen.data[1201] = (byte)61;
    GameScreen.data[1202] = (byte)8;
  }


  /**
   * Splash frame period in milliseconds, 64 in the splash constructor. Each shown splash frame
   * adds it to elapsed, whether or not the frame finished early.
   */
  private int bufferSize;
  /**
   * Splash length in milliseconds of shown frames, 2048 in the splash constructor. With 64 ms
   * frames the splash therefore lasts 32 shown frames.
   */
  private long endTime;
  /**
   * RC4 index i. It is saved between rc4Transform calls and reset by initRc4Key.
   */
  private int lastKey;
  /**
   * RC4 index j, saved and reset together with lastKey.
   */
  private int keyCode;
  /**
   * Phase counter shared by every instance: 0 means splash, 1 or more means game.
   * incrementPaintCount raises it to 1, and hideNotify raises it once from 1 to 2.
   */
  private static int busy;

  /**
   * Game-phase constructor. It builds the engine around this canvas, caches font metrics and
   * starts the thread that runs run. bufferSize and endTime stay 0 on this path.
   */
  public GameScreen (GameMIDlet midlet)
  {
    // Four intro timers, used until setCounters swaps in another array.
    this.counters = new int [4];
    this.blinkCounter = 2;
    this.columnCount = 0;
    this.counter2 = 0;
    // Both scroll arrays start at offset 0 and width 0 until updateLayout or updateScrollText fill
    // them in.
    this.marquee = new int[] {0, 0};
    this.verticalScroll = new int[] {0, 0};
    this.midlet = midlet;
    // GameState receives this canvas, so it can reach the draw methods and midlet. It is built
    // before the thread starts because the game branch of run calls engine.update on its first
    // frame.
    this.engine = new GameState (this);
    // cache font metrics before the thread draws with them
    this.charWidth = GameUtil.charWidth(fonts[0]);
    this.lineHeight = fonts[0].getHeight();
    // The new thread executes run. Which branch it takes depends on the shared busy value at that
    // moment, not on which constructor ran.
    this.startThread();
  }

  /**
   * Body of both phases. With busy below 1 it times the splash and then hands over to the game.
   * Otherwise it runs the game loop until dirty is set, then destroys the application.
   */
  public void run()
  {
    // busy is static, so this test reflects the whole application's phase, not this instance.
    if (this.busy < 1)
    {
      // Only frames painted while the canvas is shown advance elapsed. Example: bufferSize 64 and
      // endTime 2048 end after 32 shown frames, about two seconds if each frame paints quickly.
      while (this.elapsed < this.endTime)
      {
        if (this.isShown())
        {
          long saveTime = System.currentTimeMillis();
          // onResume does nothing. serviceRepaints then waits for paint, so interval measures the
          // whole frame including drawing.
          onResume();
          this.repaint();
          this.serviceRepaints();
          int interval = (int) (System.currentTimeMillis() - saveTime);
          // A frame faster than bufferSize sleeps for the rest. Example: a paint of 10 ms with
          // bufferSize 64 sleeps 54 ms. A slower frame skips the sleep but still adds bufferSize,
          // so the splash may take longer in real time than endTime.
          if (interval < this.bufferSize)
          {
            try {Thread.sleep(this.bufferSize - interval);}
            catch (Exception e) {};
            this.elapsed += this.bufferSize;
            continue;
          }
          else
            this.elapsed += this.bufferSize;
        }
        else
        {
          // wait a frame for the screen to be shown
          try {Thread.sleep(this.bufferSize);}
          catch (Exception e) {};
        }
      }
      // Raising busy to 1 switches paint, timeMillis, getResourceStream and currentDisplayable to
      // their game behaviour before the game is started.
      this.incrementPaintCount();
      // Any exception from startGame is printed, and this splash thread then ends without
      // retrying.
      try {this.startGame();}
      catch (Exception e) {e.printStackTrace();};
      return;
    }

    try
    {
      // serviceRepaints waits for paint to return, so each frame is fully drawn before the next
      // engine.update starts on this thread.
      while (!this.dirty)
      {
        // currentTime reads the real clock here, because this branch is only reached with busy at
        // least 1 and busy never decreases.
        long end, start = currentTime();
        this.engine.update();
        this.repaint();
        this.serviceRepaints();
        end = currentTime();
        // Pads each frame to engine.frameDelay milliseconds. Example: frameDelay 50 with 20 ms of
        // work sleeps 30 ms, while 60 ms of work sleeps nothing and the next frame starts at once.
        if ((end - start) < this.engine.frameDelay)
        {
          Thread.sleep(this.engine.frameDelay - (end - start));
        }
      }
    }
    catch (Exception exception)
    {
      // Any exception leaves the loop, including one thrown by the sleep or by update or render,
      // and control falls through to destroyApp.
      exception.printStackTrace();
    }
    // Reached after dirty is set or after an exception. destroyApp(true) is called either way.
    this.midlet.destroyApp(true);
  }

  /**
   * Asks the game loop to end. The loop reads dirty only at the top of each frame, so the frame in
   * progress still completes.
   */
  public void stop()
  {
    this.dirty = true;
  }

  /**
   * Shared counter. During the splash it is the next stringTable entry to scramble, up to 20. In
   * the game, drawHud reuses it as the low-health blink toggle.
   */
  private int counter = 0;

  /**
   * Draws either the splash image or a game frame, as chosen by busy.
   */
  public void paint (Graphics g)
  {
    if (this.busy < 1)
    {
      // Scrambles one stringTable entry per splash paint, so all twenty are done after twenty
      // paints and are never scrambled again. Each entry must be non-null by then, which
      // loadResources ensures when it succeeds.
      if (this.counter < 20)
      {
        this.stringTable[this.counter] = scrambleString(stringTable[this.counter]);
        this.counter++;
      }
      // Splash frame: a black background with the image centred on it. With no image, only black
      // shows.
      g.setColor(0);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0xFFFFFF);
      if (this.image != null)
      {
        g.drawImage(this.image, getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
    else
    {
      // Stores g so the draw helpers, which engine.render calls, use the Graphics of this paint.
      GameScreen.graphics = g;
      if (GameScreen.graphics != null)
      {
        // Resets the clip and clears the fixed 176 by 208 area before the engine draws, whatever
        // the real canvas size is.
        GameScreen.graphics.setClip(0, 0, 176, 208);
        GameScreen.graphics.setColor(0);
        GameScreen.graphics.fillRect(0, 0, 176, 208);
        this.engine.render();
      }
    }
  }

  /**
   * drawRect covers w + 1 by h + 1 pixels, so the clip is one pixel larger in each direction to
   * keep the right and bottom edges. The clip stays set after return.
   */
  public void drawFrame (int x, int y, int w, int h, int color)
  {
    GameScreen.graphics.setClip(x, y, w + 1, h + 1);
    GameScreen.graphics.setColor(color);
    GameScreen.graphics.drawRect(x, y, w, h);
  }

  /**
   * Fills a w by h box and leaves the clip on that box, so later full-screen drawing must reset
   * the clip first.
   */
  public void fillBox (int x, int y, int w, int h, int color)
  {
    GameScreen.graphics.setClip(x, y, w + 1, h + 1);
    GameScreen.graphics.setColor(color);
    GameScreen.graphics.fillRect(x, y, w, h);
  }

  /**
   * Same as fillBox, but draws on a Graphics passed by the caller instead of the shared field.
   */
  public void fillBoxOn (int x, int y, int w, int h, int color, Graphics g)
  {
    g.setClip(x, y, w + 1, h + 1);
    g.setColor(color);
    g.fillRect(x, y, w, h);
  }

  /**
   * Copies one sprite rectangle from image with no transform. Each sprite row holds [1] source x,
   * [2] source y, [3] width and [4] height. Entry [0] is not consulted, since the caller passes
   * the image.
   */
  public void drawSpriteAt (Image image, int set, int sprite, int dx, int dy, short[][][] sprites)
  {
    // get sprite coordinates on surface
    short sx = sprites[set][sprite][1];
    short sy = sprites[set][sprite][2];
    short sw = sprites[set][sprite][3];
    short sh = sprites[set][sprite][4];
    // draw it!
    GameUtil.drawTransformedImage(image,
                               sx, sy,
                               sw, sh,
                               dx, dy,
                               Graphics.TOP | Graphics.LEFT,
                               0, graphics);
  }

  /**
   * Draws a unit as a set of animation pieces placed around its screen position. The animation is
   * chosen from hitBoxes by the unit's facing and variant, and each piece goes through the
   * engine's offset, size and matrix helpers.
   */
  public void drawUnit (Unit unit, Image[][] images, short[][][] sprites, short[][][][] animations,
                        short[][][][] hitBoxes, short[][][]vertexes, short[][][]paintSets, int cameraX, int cameraY)
  {
    // With bit 0x80 masked off, types 1 to 25 are drawn only when the Creature is hidden. For
    // those types unit must be a Creature, or the cast throws.
    if ((unit.type & ~0x80) >= 1 && (unit.type & ~0x80) < 26 && !((Creature)unit).hidden)
    {
      return;
    }
    else
    {
      // The set is the full unit.type, including any 0x80 bit, and it indexes every table passed
      // in.
      int set      = unit.type;

      int variant     = unit.variant;

      // Screen x is world x minus cameraX. For example, x 300 with cameraX 260 draws at 40.
      int sx        = unit.x - cameraX;
      // World y grows upward, so it is flipped against the 208-pixel screen height. For example,
      // unit.y 100 and cameraY 40 give sy 148.
      int sy        = 208 - (unit.y - cameraY);

      int facing     = unit.facing[0];
      // Entry [1] of the hitBoxes row for this facing and variant is the animation index into
      // animations[set].
      short animation     = hitBoxes[set][facing][variant][1];

      int[][]pieceMatrix    = new int [2][3];
      int[][]mirrored    = null;

      int[]pieceOffset   = new int [2];
      int[]dimension= new int [2];

      // Each element of the animation is one piece. Its [0] is the sprite index, and the engine
      // derives the piece's offset, its size and its 2 by 3 matrix from that sprite row and the
      // element.
      for (int rotation = 0, k = 0; k < animations[set][animation].length; k++)
      {
        short sprite = animations[set][animation][k][0];
        pieceOffset      = engine.spriteOffset(sprites[set][sprite],animations[set][animation][k]);
        dimension   = engine.spriteSize(sprites[set][sprite],animations[set][animation][k], false);
        pieceMatrix         = engine.spriteBox(animations[set][animation][k]);
        if (unit.style == 2)
        {
          // Style 2 mirrors horizontally, so the piece is placed at minus its far edge. For
          // example, pieceOffset 5 and width 10 become -15.
          pieceOffset[0] = -(pieceOffset[0] + dimension[0]);
          // The mirrored matrix is matrices[4] composed in front of the piece's own box. The box
          // itself stays unchanged for the fallback lookup below.
          mirrored       = engine.multiply(GameUtil.matrices[4], pieceMatrix);
        }
        // Piece 19 of set 0 is replaced by the item in equip slot 9 of the current entry, drawn
        // with this piece's box.
        if (set == 0 && sprite == 19 && engine.equip[engine.current.index][9] >= 0)
        {
          byte equipped = (byte)(engine.equip[engine.current.index][9]);
          // The equipped value picks an animation of set 0 from the engine. drawTransformed draws
          // it at this piece's offset, with this piece's box as the parent matrix.
          if (equipped >= 0) drawTransformed(images[set], engine.animations[set][equipped],
                 sx + pieceOffset[0], sy + pieceOffset[1], sprites[set], unit.style, cameraX, cameraY, pieceMatrix);
        }
        else
        {
          // alternate sprite pieces while slot 9 is equipped on entry 9
          if (set == 0 && (sprite == 3 || sprite == 4|| sprite == 9|| sprite == 21|| sprite == 25|| sprite == 28) && engine.equip[engine.current.index][9] >= 0 && engine.current.index == 9)
          {
            // Substitutions: 3 to 13, 4 to 11, 9 to 10, 21 to 23, 25 to 27 and 28 to 24. Only the
            // sprite drawn changes. Offset, size and matrix were already taken from the original
            // sprite.
            if (sprite == 3) sprite = 13;
            else
              if (sprite == 4) sprite = 11;
              else
                if (sprite == 9) sprite = 10;
                else
                  if (sprite == 21) sprite = 23;
                  else
                    if (sprite == 25) sprite = 27;
                    else
                      if (sprite == 28) sprite = 24;
          }
          // Once a mirrored piece has set mirrored, its transform is tried first. The piece's own box
          // is used when that yields -1.
          rotation           = engine.matrixIndex(mirrored);
          if (rotation == -1)
            rotation = engine.matrixIndex(pieceMatrix);
          // The clip limits drawing to the piece's on-screen box, so pixels outside that rectangle
          // are not touched.
          graphics.setClip(sx + pieceOffset[0], sy + pieceOffset[1], dimension[0], dimension[1]);
          GameUtil.drawTransformedImage(images[set]         [sprites[set][sprite][0]],
                               sprites[set][sprite][1], sprites[set][sprite][2],
                               sprites[set][sprite][3], sprites[set][sprite][4],
                               sx + pieceOffset[0], sy + pieceOffset[1], Graphics.TOP | Graphics.LEFT, rotation, graphics);
        }
      }
      if (unit.type >= 0 && unit.type <= 17)
      {
      }
    }
  }

  /**
   * Draws a placed object described by an int record: [0] set, [1] kind, [2] variant, [5] and [6]
   * offsets, [7] style, [8] visibility flag and [11] the switch that ignores the offsets.
   */
  public void drawObject (int []object, int x, int y, int paintType, Image images[][], short[][][] sprites,
                          short[][][][] animations, short[][][][]hitBoxes, int cameraX, int cameraY)
  {
    // Only objects with object[8] equal to 1 are drawn. A paintType other than 0 or 1 draws nothing.
    if (object[8] == 1)
    {
      int set  = object[0];
      int kind   = object[1];
      int variant   = object[2];
      // As in drawUnit, entry [1] of the hitBoxes row selects the animation.
      int animation     = hitBoxes[set][kind][variant][1];
      int dx = 0, dy = 0;
      // With object[11] equal to 1, the object ignores its own offsets object[5] and object[6].
      if (object[11] == 1)
      {
        dx = x;
        dy = y;
      }
      else
      {
        dx = x + object[5];
        dy = y + object[6];
      }
      switch (paintType)
      {
        // Type 0 draws in plain screen coordinates with each piece's stored transform and always
        // uses style 1. Type 1 applies the camera and the y flip and uses object[7] as the style.
        case 0:
          drawFrames(images[set], animations[set][animation], dx, dy, 0, sprites[set], (byte)1, cameraX, cameraY, set);
          break;
        case 1:
          drawFrames(images[set], animations[set][animation], dx, dy, 1, sprites[set], (byte)object[7], cameraX, cameraY, set);
          break;
      }
    }
  }

  /**
   * Draws every piece of one animation. paintType 0 adds each piece's [1] and [2] to x and y as
   * screen coordinates and uses [3] as the transform. paintType 1 goes through the engine's piece
   * geometry with a camera and a y flip. Any other paintType draws nothing.
   */
  public void drawFrames(Image[]images, short[][]animation, int x, int y, int paintType, short[][]sprites, byte style, int cameraX, int cameraY, int set)
  {
    int[][]mirrored    = null;
    switch (paintType)
    {
      case 0:
        for (int i = 0; i < animation.length; i++)
        {
          // Sprite row [0] selects the image in images, and [1] to [4] give the source rectangle.
          GameUtil.drawTransformedImage(  images      [sprites[animation[i][0]][0]],
                               sprites[animation[i][0]][1], sprites[animation[i][0]][2],
                               sprites[animation[i][0]][3], sprites[animation[i][0]][4],
                               animation[i][1] + x, animation[i][2] + y, Graphics.TOP | Graphics.LEFT, animation[i][3], graphics);
        }
        break;
      case 1:
        for (int i = 0; i < animation.length; i++)
        {
          short sprite = animation[i][0];
          int[]pieceOffset   = engine.spriteOffset(sprites[sprite],animation[i]);
          int[]dimension =engine.spriteSize(sprites[sprite],animation[i], false);
          int[][]pieceMatrix    = engine.spriteBox(animation[i]);
          // Same mirroring as drawUnit, but driven by the style argument instead of unit.style.
          if (style == 2)
          {
            pieceOffset[0] = -(pieceOffset[0] + dimension[0]);
            mirrored       = engine.multiply(GameUtil.matrices[4], pieceMatrix);
          }
          // Type 1 places pieces relative to cameraX and cameraY, with y flipped against the 208-pixel
          // screen height.
          int sx = x - cameraX, sy = 208 - (y - cameraY);
          // As in drawUnit, a mirrored matrix set by an earlier piece carries over to later
          // pieces.
          int rotation = engine.matrixIndex(mirrored);
          if (rotation == -1)
            rotation = engine.matrixIndex(pieceMatrix);
          // Example for type 1: x 100, y 50 and camera (0, 0) give sx 100 and sy 158. A piece
          // offset of (-8, -16) then clips and draws at (92, 142).
          graphics.setClip(sx + pieceOffset[0], sy + pieceOffset[1], dimension[0], dimension[1]);
          GameUtil.drawTransformedImage(  images      [sprites[sprite][0]],
                               sprites[sprite][1], sprites[sprite][2],
                               sprites[sprite][3], sprites[sprite][4],
                               sx + pieceOffset[0], sy + pieceOffset[1], Graphics.TOP | Graphics.LEFT, rotation, graphics);
        }
        break;
    }
  }

  /**
   * Draws the pieces of an animation nested inside a parent piece. parentMatrix rotates or flips
   * every piece offset and size. Each piece's final transform is the parent's, possibly mirrored,
   * composed with the piece's own box.
   */
  public void drawTransformed(Image[]images, short[][]animation, int x, int y, short[][]sprites, byte style, int ax, int ay, int[][]parentMatrix)
  {
    int [][] outerMatrix = parentMatrix;
    for (int i = 0; i < animation.length; i++)
    {
      short sprite = animation[i][0];
      int[] pieceOffset    = engine.spriteOffset(sprites[sprite],animation[i]);
      int[] dimension = engine.spriteSize(sprites[sprite],animation[i], false);
      int[] size      = engine.transform(parentMatrix, dimension, false);
      int[][] pieceMatrix     = engine.spriteBox(animation[i]);
      // The offset's y is negated before the parent matrix is applied and the result is negated
      // back. The matrix therefore works on y-up coordinates while the screen grows downward.
      pieceOffset[1]    = pieceOffset[1] * -1;
      int[] position  = engine.transform(parentMatrix, pieceOffset, false);
      position[1]    = position[1] * -1;
      // For a parent whose matrix index is 7, both coordinates of the position are also negated,
      // before offsetPoint adjusts it.
      if (engine.matrixIndex(parentMatrix) == 7)
      {
        position[0]  = position[0] * -1;
        position[1]  = position[1] * -1;
      }
      // offsetPoint adjusts the position for this parent orientation, using the transformed width
      // and height from size.
      position       = engine.offsetPoint(position, engine.matrixIndex(parentMatrix), size[0], size[1]);
      dimension   = engine.transform(parentMatrix, dimension, true);
      if (style == 2)
      {
        // Mirroring here replaces the outer matrix for this piece and all later ones. The x flip
        // uses the transformed width, so the piece is reflected about the parent's origin.
        position[0] = -(position[0] + dimension[0]);
        outerMatrix       = engine.multiply(GameUtil.matrices[4], parentMatrix);
      }
      int rotation = engine.matrixIndex(engine.multiply(outerMatrix, pieceMatrix));
      graphics.setClip(x + position[0], y + position[1], dimension[0], dimension[1]);
      GameUtil.drawTransformedImage(  images      [sprites[sprite][0]],
                   sprites[sprite][1], sprites[sprite][2],
                   sprites[sprite][3], sprites[sprite][4],
                   x + position[0], y + position[1], Graphics.TOP | Graphics.LEFT, rotation, graphics);
    }
  }

  /**
   * Draws tile triples (column, row, code) from tiles. code >> 3 is the sprite row and code & 7
   * the transform, and a negative code is skipped. Rows count upward, so each tile is anchored at
   * its bottom-left corner and its y is flipped against height.
   */
  public void drawTiles (short[] tiles, Image[] images, int cameraX, int cameraY, short[][] sprites, Graphics g, int width, int height)
  {
    int slack, tileSize = 16;
    int firstColumn, firstRow;

    // A null g falls back to the shared graphics field.
    if (g == null) g = this.graphics;

    firstColumn = cameraX/tileSize;
    firstRow = cameraY/tileSize;

    // The clip covers only width by height from the origin, so no tile draws outside that area.
    g.setClip(0, 0, width, height);

    for (int i = 0; i < tiles.length; i += 3)
    {
      if (tiles[i+2] >= 0)
      {
        slack = 16;
        // Culling is in 16-pixel tile units, so cameraX 40 gives firstColumn 2. Rows get one extra tile of slack
        // so tall tiles near the edge are still drawn.
        if (tiles[i  ]+sprites[(tiles[i+2]>>3)][3]/tileSize>=firstColumn && tiles[i  ]                    <=firstColumn+width /tileSize
          &&tiles[i+1]+sprites[(tiles[i+2]>>3)][4]/tileSize >=firstRow-1-slack/tileSize  &&tiles[i+1]                    <=firstRow+height/tileSize+slack/tileSize)
        {
          // Example: tile (3, 2) with camera (40, 16) and height 208 puts its bottom-left corner
          // at (8, 192).
          GameUtil.drawTransformedImage(  images[sprites[(tiles[i+2]>>3)][0]],
                               sprites[(tiles[i+2]>>3)][1], sprites[(tiles[i+2]>>3)][2],
                               sprites[(tiles[i+2]>>3)][3], sprites[(tiles[i+2]>>3)][4],
                               tiles[i  ]*tileSize-cameraX,
                               height - (tiles[i+1]*tileSize-cameraY),
                               Graphics.BOTTOM | Graphics.LEFT, tiles[i+2] & 7, g);

        }
      }
    }
  }

  /**
   * Passes a press to the engine twice, first to onKeyDown and then to handleKey with state 1.
   * keyReleased mirrors this with onKeyUp and state 0.
   */
  public void keyPressed(int key)
  {
    this.engine.onKeyDown(key);
    this.engine.handleKey(key, 1);
  }

  public void keyReleased(int key)
  {
    engine.onKeyUp(key);
    this.engine.handleKey(key, 0);
  }

  /**
   * Shows images[1] on black or images[2] on white, switching to the other image if the requested
   * one is null. With both null, or for an index other than 1 or 2, it shows a red notice on white
   * instead.
   */
  public void drawImageOrNone (Image[] images, int imageIndex)
  {
    GameScreen.graphics.setClip(0, 0, 176, 208);
    // Example: asking for 1 with images[1] null and images[2] set switches to 2 and draws that
    // image on white.
    if (!(images[2] != null || images[1] != null)) imageIndex = 0;
    else
    {
      if (imageIndex == 1 && images[1] == null) imageIndex = 2;
      if (imageIndex == 2 && images[2] == null) imageIndex = 1;
    }
    GameScreen.graphics.setColor((imageIndex == 1) ? 0x000000 : 0xFFFFFF);
    GameScreen.graphics.fillRect(0, 0, 176, 208);
    if (imageIndex != 2 && imageIndex != 1)
    {
      GameScreen.graphics.setColor(0xFF0000);
      GameScreen.graphics.drawString("Нет изображения",   88, 104, Graphics.HCENTER | Graphics.TOP);
    }
    else
    {
      GameScreen.graphics.drawImage(images[imageIndex], 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    }
  }

  /**
   * Draws a loading bar at a fixed place whatever x and y are: three one-pixel rows starting at
   * (36, 193), then the frame image images[34][0] drawn over them at (5, 178).
   */
  public void drawProgress (Image[][] images, int x, int y, int progress, int max)
  {
    int barWidth = 104;
    int barX = 5;
    int barY = 178;
    GameScreen.graphics.setClip(0, 0, 176, 208);
    GameScreen.graphics.setColor(0x000000);
    GameScreen.graphics.fillRect(0, 0, 176, 208);
    GameScreen.graphics.setColor(0x3E8CD7);
    // The bar is three 1-pixel lines scaled to 104 pixels. For example, progress 50 of max 200 gives 26
    // pixels. A max of 0 throws.
    GameScreen.graphics.fillRect(barX + 31, barY + 15, progress*barWidth/max, 1);
    GameScreen.graphics.setColor(0xB2D7FF);
    GameScreen.graphics.fillRect(barX + 31, barY + 16, progress*barWidth/max, 1);
    GameScreen.graphics.setColor(0x193890);
    GameScreen.graphics.fillRect(barX + 31, barY + 17, progress*barWidth/max, 1);
    GameScreen.graphics.drawImage(images[34][0], barX, barY, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws items[row][0] centred at x 88, wrapped to 116 pixels with lineHeight + 2 between lines.
   * A null items draws nothing.
   */
  public void drawText (String[][] items, int row)
  {
    if (items != null)
    {
      setTextStyle(0xFFFFFF, fonts[0]);
      drawWrappedText(graphics, items[row][0], 0xFFFFFF, 88, 84, lineHeight+2, 116, Graphics.HCENTER | Graphics.TOP, fonts[0]);
    }
  }

  /**
   * Stores the caller's array itself, so later changes made by either side are seen by drawIntro
   * and drawTitle.
   */
  public void setCounters (int[] counters)
  {
    this.counters = counters;
  }

  /**
   * Same effect as stop: the game loop ends after its current frame.
   */
  public void end ()
  {
    this.dirty = true;
  }

  /**
   * Real time once busy is at least 1, otherwise 0.
   */
  protected long currentTime ()
  {
    return timeMillis();
  }




    /**
     * Draws the in-game HUD in layers: frame, health, magic and experience bars, their flashes,
     * gold, level digits, then either the boss header or the idle panel, and finally an optional
     * dialog portrait. Later layers cover earlier ones.
     */
    public void drawHud(Image[][] images, Assets assets, Hero hero, short eventPhase, short currentLevelLevel, short bossIndex, byte[][] monsterStats, int event, byte[][] events, String[][][][] texts, short[][][] sprites, short[][][][] animations) {

        unnamed.GameScreen.graphics.setClip(0, 0, 176, 208);
        unnamed.GameScreen.graphics.setFont(fonts[0]);

        // drawFrames takes y as 208 minus the screen y, so y 208 puts this frame at the top edge.
        drawFrames(images[26], animations[26][130], 0, 208, 1, sprites[26], (byte) 1, 0, 0, 26);

        // Bar widths scale current over maximum. For example, hp 30 of 100 on the 108-pixel bar
        // fills 32 pixels. A maximum of 0 throws ArithmeticException.
        drawBar(44, 5, 108 , 2, hero.hp[0], hero.hp[1], 14893599, 9768453, 8716288);
        drawBar(41, 9, 106, 2, hero.mp[0], hero.mp[1], 3034367, 1640393, 786809);
        drawBar(39, 13, 98, 2, hero.exp[0], hero.exp[1], 7982336, 4881664, 13199111);

        // Low health: the health bar blinks every other frame
        if (hero.hp[0] < hero.hp[1] * 2 / 5) {
           // The threshold is two fifths of maximum health, so a maximum of 100 blinks below 40.
           // counter runs 1, 0, 1, 0, and the overlay draws on 0. A value above 1 left over from
           // the splash turns into 0 on the first call.
           counter = ++counter > 1 ? 0 : counter;
           if (counter % 2 == 0) {
                // The white overlay covers exactly the filled part of the bar, 108 * hp / max
                // pixels.
                int width = 108 * hero.hp[0] / hero.hp[1];
                fillBox(44, 5, width, 2, 16777215);
           }
        }
        // The mana overlay is drawn only while engine.vars[6] is positive and even.
        if (engine.vars[6] > 0 && engine.vars[6] % 2 == 0) {
            int manaWidth = 106 * hero.mp[0] / hero.mp[1];
            fillBox(41, 9, manaWidth, 2, 16777215);
        }

        // The gold text is right-aligned to x 161 by subtracting its width. For example, a
        // 24-pixel string starts at 137, and the coin frame goes 5 pixels further left.
        int goldWidth = fonts[0].stringWidth(String.valueOf(hero.gold[0]));
        String goldText = "" + hero.gold[0];
        drawOutlinedText(goldText, 161 - goldWidth, 18, Graphics.LEFT | Graphics.TOP, unnamed.GameScreen.graphics, fonts[0], 2761505, 16646090);

        // y 187 in drawFrames terms is screen y 21, the same row as the gold text.
        drawFrames(images[26], animations[26][358], 161 - goldWidth - 5, 187, 1, sprites[26], (byte) 1, 0, 0, 26);

        // The level digits start at x 10, because drawDigits steps right before drawing each
        // digit.
        drawDigits(images, hero.level[0], 5, 21, sprites, animations);

        int[] slotFrames = new int[]{9, 7, 8, 9, 10, 7, 8, 9, 10};
        // The creatures null check must come before the index, which short-circuiting guarantees.
        // Without an active enemy, the idle header and panel are drawn instead.
        if (bossIndex >= 0 && engine.creatures != null && engine.creatures[0].active) {
            // monsterStats[bossIndex][1] minus 11 indexes slotFrames, so the stat must be 11 to 19
            // to give an index of 0 to 8.
            int type = monsterStats[bossIndex][1] - 11;
            fillBox(141, 188, 27, 14, 0);

            drawFrames(images[26], animations[26][131], 0, 0, 1, sprites[26], (byte) 1, 0, 0, 26);

            drawFrames(images[31], animations[31][slotFrames[type]], 141, 20, 1, sprites[31], (byte) 1, 0, 0, 31);

            // The boss health bar runs along the bottom at y 200 and is 115 pixels wide.
            drawBar(20, 200, 115, 2, engine.creatures[0].hp[0], engine.creatures[0].hp[1], 14893599, 9768453, 8716288);
        } else {
            drawFrames(images[26], animations[26][237], 0, 0, 1, sprites[26], (byte) 1, 0, 0, 26);
            drawIdlePanel();
        }

        // An emote is drawn only for an event of layout type 1 that is past phase 0.
        if (event > 0 && events[event][1] == 1 && eventPhase != 0) {
            // The first column of the text entry must parse as a short, or parseShort throws
            // NumberFormatException. Value 0 draws at the left edge, positive values at x 176, and
            // negative values draw nothing.
            short emote = Short.parseShort(texts[2][events[event][2]][engine.vars[43]][0]);
            if (emote >= 0) {
                if (emote == 0) {
                    drawFrames(images[31], animations[31][emote], 0, 88, 1, sprites[31], (byte) 1, 0, 0, 31);
                } else {
                    drawFrames(images[31], animations[31][emote], 176, 88, 1, sprites[31], (byte) 1, 0, 0, 31);
                }
            }
        }
    }

    // Draws the decimal digits of value as sprites, one step to the right per digit
    private void drawDigits(Image[][] images, int value, int x, int y, short[][][] sprites, short[][][][] animations) {
        // Digit i, counted from the left, is value % powerOfTen(digits + 1 - i) /
        // powerOfTen(digits - i). posX steps by 5 before each draw, so with x 5 the digits sit at
        // 10, 15, 20 and so on. Digit d uses animation 39 + d of set 27.
        int digits = GameUtil.digitCount(value);
        int spacing = 5;
        int baseIndex = 39;
        int posX = x;
        for (int i = 0; i < digits; i++) {
            int scale = GameUtil.powerOfTen(digits + 1 - i);
            int divisor = GameUtil.powerOfTen(digits - i);
            int digit = value % scale / divisor;
            posX += spacing;
            drawFrames(images[27], animations[27][baseIndex + digit], posX, 208 - y, 1, sprites[27], (byte) 1, 0, 0, 27);
        }
    }

    // The weapon-XP bar (full from weapon level 4, where the character page shows "---") and the
    // EXP bar, beside the idle header.
    private void drawIdlePanel() {
        // Below tier 4 the upper bar is the current weapon's weaponXp over expForLevel for the
        // hero's class and tier, and that value must be non-zero. The lower bar is character
        // experience.
        Hero hero = engine.hero;
        if (hero.tier >= 4) {
            drawBar(57, 204, 80, 2, 1, 1, 0xFFF3A5, 0xEBA600, 0xC96707);
        } else {
            drawBar(57, 204, 80, 2, engine.weaponXp[hero.weaponIndex], engine.expForLevel(hero.classIndex, hero.tier), 0xFFF3A5, 0xEBA600, 0xC96707);
        }
        drawBar(57, 196, 80, 2, hero.exp[0], hero.exp[1], 0xB9FF66, 0x4E9100, 0x2D5201);
    }

    /**
     * Draws two one-pixel rows of w * cur / max pixels: topColor on y and bottomColor on y + 1.
     * Example: w 80, cur 3 and max 4 give 60 pixels.
     */
    private void drawBar(int x, int y, int w, int h, int cur, int max, int topColor, int bottomColor, int c3) {
        fillBox(x, y, w * cur / max, 1, topColor);
        fillBox(x, y + 1, w * cur / max, 1, bottomColor);
    }

    /**
     * Tiles engine.imageSets[35][0] over the area, whole tiles only. With a 40-pixel tile, w 176
     * gives 4 columns covering 160 pixels, and the remaining strip keeps what was there. The clip
     * stays on the area afterwards.
     */
    public void tileBackground(Graphics g, int color, int x, int y, int w, int h) {
        int tileWidth = engine.imageSets[35][0].getWidth();
        int tileHeight = engine.imageSets[35][0].getHeight();
        g.setClip(x, y, w + 1, h + 1);

        for (int row = 0; row < h / tileHeight; row++) {
            for (int col = 0; col < w / tileWidth; col++) {
                g.drawImage(engine.imageSets[35][0], x + col * tileWidth, y + row * tileHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    public void drawWrappedText(Graphics g, String text, int color, int x, int y, int lineSpacing, int lineWidth, int anchor, Font font) {
        int[] span = new int[]{0, 0};
        int lineIndex = 0;
        // Converts the pixel width to a character count. For example, 116 pixels at 8 per
        // character gives 14. The count must be positive for span[1] to advance.
        int charsPerLine = lineWidth / GameUtil.charWidth(font);
        // Full-width punctuation that may end a line one character past the limit.
        char[] delimiters = new char[]{'\uff0c', '\u3002', '\uff01', '\uff1f', '\u2026', '\u2014'};
        g.setColor(color);

        // A punctuation mark right after a full line is kept on that line
        while (span[1] < text.length()) {
            // Example with 14 characters per line and 30 characters of text: the lines cover 0 to
            // 14, 14 to 28 and 28 to 30. If character 14 is one of the delimiters, the first line
            // takes 15.
            if (span[1] + charsPerLine >= text.length()) {
                span[1] = text.length();
            } else if (GameUtil.indexOfChar(text.charAt(span[1] + charsPerLine), delimiters) >= 0) {
                span[1] += charsPerLine + 1;
            } else {
                span[1] += charsPerLine;
            }

            String chunk = text.substring(span[0], span[1]);
            span[0] = span[1];
            // Line n is drawn at y + lineSpacing * n.
            // Empty text draws nothing.
            g.drawString(chunk, x, y + lineSpacing * lineIndex, anchor);
            lineIndex++;
        }
    }

    /**
     * Draws the in-game menu buttons over a tiled background. Unselected buttons are drawn from
     * the bottom entry upward. The selected one is drawn last, 12 pixels further left, so it
     * overlaps its neighbours.
     */
    public void drawMenu(Image[][] images, byte[] entries, byte[] selection, short[][][] sprites, short[][][][] animations) {
        unnamed.GameScreen.graphics.setClip(0, 0, 176, 208);
        tileBackground(unnamed.GameScreen.graphics, 2761505, 0, 0, 176, 208);

        String[] buttonLabels = new String[]{"\u043a\u0430\u0440\u0442\u0430", "\u0432 \u0438\u0433\u0440\u0443",
                "\u0441\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a",
                "\u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", "\u0432 \u043c\u0435\u043d\u044e"};
        int x = 104;
        // With 5 labels, this gives 208 - 80 - 30 = 98, and buttons stack 16 pixels apart from
        // there. entries.length must not exceed the 5 labels.
        int y = 208 - buttonLabels.length * 16 - 30;
        int selectedX = x - 12;
        int labelOffsetX = 35;
        int labelOffsetY = 4;

        // Button i is at screen y 98 + 16 * i, passed to drawFrames as 208 minus that. Entry 2,
        // for example, is at 130 and is passed as 78.
        for (int i = entries.length - 1; i >= 0; i--) {
            if (i != selection[0]) {
                drawFrames(images[27], animations[27][36], x, 208 - (y + 16 * i), 1, sprites[27], (byte) 1, 0, 0, 27);
                // The label is centred 35 pixels right of the button frame and 4 pixels down.
                drawText(buttonLabels[i], x + labelOffsetX, y + 16 * i + labelOffsetY, Graphics.HCENTER | Graphics.TOP, 16777215, fonts[0]);
            }
        }

        // The selected button is drawn last, shifted to the left
        for (int i = 0; i < entries.length; i++) {
            if (i == selection[0]) {
                drawFrames(images[27], animations[27][36], selectedX, 208 - (y + 16 * i), 1, sprites[27], (byte) 1, 0, 0, 27);
                drawText(buttonLabels[i], selectedX + labelOffsetX, y + 16 * i + labelOffsetY, Graphics.HCENTER | Graphics.TOP, 16777215, fonts[0]);
            }
        }

        drawSideFrames(2, images, sprites, animations);
    }

    /**
     * Sets colour and font, resets the clip to the full screen, then draws the string.
     */
    public void drawText(String text, int x, int y, int anchor, int color, Font font) {
        setTextStyle(color, font);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * The full-screen clip undoes any narrow clip left by fillBox, drawTiled, drawScrollingText
     * callers or the sprite helpers, so text after this call is never cut off by an earlier box.
     */
    public void setTextStyle(int color, Font font) {
        graphics.setColor(color);
        graphics.setFont(font);
        graphics.setClip(0, 0, 176, 208);
    }

    /**
     * Status page frame with five numbered tabs. The selected tab's label is centred and raised 3
     * pixels. Tabs left of it start at 29 + 22 * i and tabs right of it at 41 + 22 * i, which
     * leaves room for the wider selected label.
     */
    public void drawStatusTabs(Image[][] images, Assets assets, byte[] tabs, int selected, short[][][] sprites, short[][][][] animations) {
        fillBox(0, 0, 176, 208, 0);
        drawPanel(5, images, sprites, animations);
        drawTiled(images[27], 27, sprites[27], 3, 19, 168, 77);

        // Only tab values 21..25 have an image, mapped to animations 0..4. Any other value draws no
        // tab art.
        switch (tabs[selected]) {
            case 21:
                drawFrames(images[27], animations[27][0], 1, 207, 1, sprites[27], (byte) 1, 0, 0, 27);
                break;
            case 22:
                drawFrames(images[27], animations[27][1], 1, 207, 1, sprites[27], (byte) 1, 0, 0, 27);
                break;
            case 23:
                drawFrames(images[27], animations[27][2], 1, 207, 1, sprites[27], (byte) 1, 0, 0, 27);
                break;
            case 24:
                drawFrames(images[27], animations[27][3], 1, 207, 1, sprites[27], (byte) 1, 0, 0, 27);
                break;
            case 25:
                drawFrames(images[27], animations[27][4], 1, 207, 1, sprites[27], (byte) 1, 0, 0, 27);
        }

        String[] tabNames = new String[]{"I", "II", "III", "IV", "V"};
        int selectedX = 42;
        int labelY = 7;
        int spacing = 22;
        int leftX = 29;
        int rightX = 41;
        engine.drawImage(assets.icons[0], 17, -194, 27);
        engine.drawImage(assets.icons[1], 134, -194, 27);

        int titleY = 208 - (lineHeight - 1);
        drawText(" ", 88, titleY, Graphics.HCENTER | Graphics.TOP, 16777215, fonts[0]);
        setTextStyle(2761505, fonts[0]);

        // Example with selected 2: labels at x 29 and 51, the selected one centred on 86, then 107
        // and 129. Each label gets its own clip. tabs may hold at most five entries, one per name.
        for (int i = 0; i < tabs.length; i++) {
            if (i == selected) {
                unnamed.GameScreen.graphics.setClip(selectedX + spacing * i - 15, labelY - 3, 30, 15);
                unnamed.GameScreen.graphics.drawString(tabNames[i], selectedX + spacing * i, labelY - 3, Graphics.HCENTER | Graphics.TOP);
            } else if (i < selected) {
                unnamed.GameScreen.graphics.setClip(leftX + spacing * i, labelY, 16, 9);
                unnamed.GameScreen.graphics.drawString(tabNames[i], leftX + spacing * i, labelY, Graphics.LEFT | Graphics.TOP);
            } else {
                unnamed.GameScreen.graphics.setClip(rightX + spacing * i, labelY, 20, 9);
                unnamed.GameScreen.graphics.drawString(tabNames[i], rightX + spacing * i, labelY, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Character page: a column of hero stats, the hero level, then the equipped weapon's attack,
     * tier, experience and three charm slots.
     */
    public void drawCharacterInfo(Image[][] images, int[] imageOrder, byte[][] weapons, int[] weaponXp, byte[] classArray, Hero hero, String[][] strings, short[][][] sprites, short[][][][] animations) {
        drawSideFrames(1, images, sprites, animations);
        int x = 67;
        int y = 25;
        int spacing = 14;
        int levelX = 40;
        int levelY = 80;
        int weaponX = 25;
        int weaponY = 112;
        // Width of the label column: two characters plus 3 pixels.
        int labelWidth = this.charWidth * 2 + 3;
        int textOffset = 28;
        int lineStep = 13;
        int slotStep = 17;

        fillBox(23, 38, 36, 39, 919571);

        drawFrames(images[31], animations[31][0], 22, 132, 1, sprites[31], (byte) 1, 0, 0, 31);

        drawFrames(images[27], animations[27][24], 20, 176, 1, sprites[27], (byte) 1, 0, 0, 27);

        setTextStyle(2761505, fonts[0]);
        graphics.drawString("\u0416\u0438\u0437\u043d\u044c: " + hero.hp[0] + "/" + hero.hp[1], x, y, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("\u041c\u0430\u0433\u0438\u044f: " + hero.mp[0] + "/" + hero.mp[1], x, y + spacing, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("\u041e\u043f\u044b\u0442: " + hero.exp[0] + "/" + hero.exp[1], x, y + spacing * 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("\u0410\u0442\u0430\u043a\u0430: " + hero.attack[1], x, y + spacing * 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("\u0417\u0430\u0449\u0438\u0442\u0430: " + hero.defense[1], x, y + spacing * 4, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c: " + hero.level[0], levelX, levelY, Graphics.TOP | Graphics.HCENTER);
        unnamed.GameScreen.graphics.drawString("\u041e\u0440\u0443\u0436\u0438\u0435: ", weaponX, weaponY, Graphics.TOP | Graphics.LEFT);
        // Weapon attack is weaponAttack * weaponLevelBonus[tier] * (100 + attackBonus[0]) / 10000.
        // Example: 20, 150 and a bonus of 10 give 20 * 150 * 110 / 10000 = 33.
        graphics.drawString("\u0410\u0442\u0430\u043a\u0430: " + (engine.weaponAttack[hero.weaponIndex] * engine.weaponLevelBonus[hero.tier] * (100 + engine.attackBonus[0])) / 10000, weaponX + labelWidth + textOffset, weaponY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c: " + hero.tier, weaponX, weaponY + lineStep, Graphics.TOP | Graphics.LEFT);

        // At tier 4 or above there is no next level. --- replaces the experience figure, and
        // expForLevel is not called.
        if (hero.tier < 4) {
            graphics.drawString("\u041e\u043f\u044b\u0442: " + weaponXp[hero.weaponIndex] + "/" + engine.expForLevel(hero.classIndex, hero.tier), weaponX + labelWidth + textOffset, weaponY + lineStep, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString("\u041e\u043f\u044b\u0442: ---", weaponX + labelWidth + textOffset, weaponY + lineStep, Graphics.TOP | Graphics.LEFT);
        }

        graphics.drawString("\u0427\u0430\u0440\u044b: ", weaponX, weaponY + lineStep * 2, Graphics.TOP | Graphics.LEFT);
        // A drawFrames y of 208 - (weaponY - 3) puts the portrait at screen y 109, three pixels
        // above the label row.
        drawFrames(images[28], animations[28][engine.portraits[hero.classIndex]], weaponX + labelWidth, 208 - (weaponY - 2 - 1), 1, sprites[28], (byte) 1, 0, 0, 28);

        // Three enchantment slots: a positive count at 3 + 2 * i, the enchantment id right after it
        for (int i = 0; i < 3; i++) {
            if (weapons[hero.weaponIndex][3 + 2 * i] > 0) {
                // The slot's id selects both the icon, through engine.charmIcons, and the name in
                // strings[0].
                drawFrames(images[28], animations[28][engine.charmIcons[weapons[hero.weaponIndex][3 + 2 * i + 1]]], weaponX + labelWidth, 208 - (weaponY - 2 + lineStep * 2 + i * slotStep), 1, sprites[28], (byte) 1, 0, 0, 28);
                drawText(strings[0][weapons[hero.weaponIndex][3 + 2 * i + 1]], weaponX + labelWidth + textOffset, weaponY + lineStep * 2 + i * slotStep, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            } else {
                // An empty slot shows animation 47 of set 28 and a fixed none label.
                drawFrames(images[28], animations[28][47], weaponX + labelWidth, 208 - (weaponY - 2 + lineStep * 2 + i * slotStep), 1, sprites[28], (byte) 1, 0, 0, 28);
                drawText("\u041d\u0435\u0442 \u0447\u0430\u0440", weaponX + labelWidth + textOffset, weaponY + lineStep * 2 + i * slotStep, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            }
        }
    }

  /**
   * Draws a three-row scrolling list with the selected entry in the middle, then that entry's
   * stats and charm slots. cursors[0][0] is the cursor into owned, and each element of owned is a
   * row of weapons. That row holds: [0] > 0 when filled, [1] kind, [2] level, then a flag/type pair
   * per charm at [3 + 2c] and [4 + 2c]. owned must be non-empty because the selected entry is read
   * without a check.
   */
  public void drawWeaponList(Image[][] images, byte menuMode, byte equipResult, Assets assets, byte[][] weapons, int[] weaponXp, byte[] owned, byte[][] cursors, Hero hero, String[][] strings, short[][][] sprites, short[][][][] animations) {
    this.drawSideFrames(2, images, sprites, animations);

    int startX = 26;
    int startY = 32;
    int rowHeight = 18;
    int headerX = 64;
    int headerY = 48;
    int nameX = 106;
    this.engine.drawImage(assets.icons[2], 32, -84, 27);
    this.engine.drawImage(assets.icons[3], 32, -20, 27);
    int statsX = 26;
    int statsY = 112;
    int statsColumn = 60;
    int statsLine = 15;
    int markerX = 150;
    int markerY = 34;
    int dialogY = 86;
    int dialogLine = 16;
    int charmX = 60;
    int charmStep = 34;

    this.drawFrames(images[27], animations[27][26], headerX, 208 - headerY, 1, sprites[27], (byte)1, 0, 0, 27);

    for (int row = 0; row < 3; ++row) {
      // Rows show cursor - 1, cursor and cursor + 1, so the entry is at most one step outside the
      // list. Example: with 5 entries and cursor 0, the rows show 4, 0, 1.
      int entry = cursors[0][0] - 1 + row;
      // wrap around the list once it holds at least three entries
      if (owned.length >= 3) {
        if (entry < 0) {
          entry = owned.length - 1;
        } else if (entry >= owned.length) {
          entry = 0;
        }
      }

      if (entry >= 0 && entry < owned.length) {
        // kind, the weapon's [1], selects the portrait, the name in strings[1] and the colour from
        // getWeaponColor.
        byte kind = weapons[owned[entry]][1];
        if (weapons[owned[entry]][0] > 0) {
          this.drawFrames(images[28], animations[28][this.engine.portraits[kind]], startX, 208 - (startY + rowHeight * row), 1, sprites[28], (byte)1, 0, 0, 28);
          // The equipped weapon's name is outlined in white; other names are drawn plain.
          if (owned[entry] == hero.equipped) {
            graphics.setClip(0, 0, 176, 208);
            this.drawOutlinedText(strings[1][kind], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], this.getWeaponColor(kind, 0), 16777215);
          } else {
            this.drawText(strings[1][kind], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, this.getWeaponColor(kind, 0), fonts[0]);
          }
        } else {
          this.drawFrames(images[28], animations[28][47], startX, 208 - (startY + rowHeight * row), 1, sprites[28], (byte)1, 0, 0, 28);
          this.drawText("Нет", nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
        }

        // icons[4] marks the equipped weapon on its row, whether or not that row is the selected
        // one.
        if (owned[entry] == hero.equipped) {
          this.engine.drawImage(assets.icons[4], startX, -(startY + row * rowHeight), 28);
        }
      }
    }

    // The marker shows the cursor's place among owned.length rows.
    this.drawScrollMarker(images, markerX, markerY, cursors[0][0], owned.length, sprites, animations);
    this.setTextStyle(2761505, fonts[0]);
    byte selected = owned[cursors[0][0]];
    int bonus = 0;
    // Only filled slots holding charm types 0 to 2 add their charmBonuses[type][1] to the attack
    // percentage.
    for (int charm = 0; charm < 3; ++charm) {
      if (weapons[selected][3 + charm * 2] > 0 && weapons[selected][3 + charm * 2 + 1] >= 0 && weapons[selected][3 + charm * 2 + 1] <= 2) {
        bonus += this.engine.charmBonuses[weapons[selected][3 + charm * 2 + 1]][1];
      }
    }

    graphics.drawString("Уровень: " + weapons[selected][2], statsX, statsY, Graphics.TOP | Graphics.LEFT);
    if (weapons[selected][2] < 4) {
      graphics.drawString("Опыт: " + weaponXp[selected] + "/" + this.engine.expForLevel(weapons[selected][1], weapons[selected][2]), statsX + statsColumn, statsY, Graphics.TOP | Graphics.LEFT);
    } else {
      graphics.drawString("Опыт: ---", statsX + statsColumn, statsY, Graphics.TOP | Graphics.LEFT);
    }
    // Attack uses the selected weapon's level and the summed charm bonus. For example, attack 20,
    // level bonus 150 and bonus 10 give 33. weaponAttack and weaponXp are indexed by the owned
    // value, not by kind.
    graphics.drawString("Атака: " + this.engine.weaponAttack[selected] * this.engine.weaponLevelBonus[weapons[selected][2]] * (100 + bonus) / 10000, statsX, statsY + statsLine, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("Значение: " + this.engine.weaponAttack[selected], statsX + statsColumn, statsY + statsLine, Graphics.TOP | Graphics.LEFT);
    // Column 11 of the kind's itemStats row selects the magic name in strings[2].
    graphics.drawString("Магия: " + strings[2][this.engine.itemStats[weapons[selected][1]][11]], statsX, statsY + 2 * statsLine, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("Чары: ", statsX, statsY + statsLine * 3, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(strings[3][weapons[selected][1]], statsX, statsY + statsLine * 4, Graphics.TOP | Graphics.LEFT);

    for (int charm = 0; charm < 3; ++charm) {
      if (weapons[selected][3 + charm * 2] > 0) {
        this.drawFrames(images[28], animations[28][this.engine.charmIcons[weapons[selected][3 + 2 * charm + 1]]], charmX + charmStep * charm, 208 - (statsY + statsLine * 3 - 2), 1, sprites[28], (byte)1, 0, 0, 28);
      } else {
        this.drawFrames(images[28], animations[28][47], charmX + charmStep * charm, 208 - (statsY + statsLine * 3 - 2), 1, sprites[28], (byte)1, 0, 0, 28);
      }
    }

    // The dialog is drawn after the list so it covers it. equipResult 0 means newly equipped and 1 means
    // already equipped. Any other value draws only the tiled background.
    if (menuMode == 3) {
      // The tiled background covers the list before the panel is drawn, so only the dialog shows.
      this.tileBackground(graphics, 2761505, 0, 0, 176, 208);
      switch (equipResult) {
        case 0:
          this.drawPanel(27, images, sprites, animations);
          this.drawText("Экипировано!", 88, dialogY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
          this.drawText("Нажмите ОК для возврата", 88, dialogY + dialogLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
          this.drawSideFrames(0, images, sprites, animations);
          break;
        case 1:
          this.drawPanel(27, images, sprites, animations);
          this.drawText("Уже экипировано!", 88, dialogY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
          this.drawText("Нажмите ОК для возврата", 88, dialogY + dialogLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
          this.drawSideFrames(0, images, sprites, animations);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Item list screen: three rows around the cursor, each with icon, count and name, then the
   * selected item's description. A use prompt (menuMode 2) or a result (menuMode 3) may be drawn
   * over all of it.
   */
  public void drawInventory(Image[][] images, byte menuMode, Assets assets, byte[] items, byte[][] cursors, int[] ints, String[][] strings, short[][][] sprites, short[][][][] animations) {
    // Items 3 to 8 show both side frames; all others show only the right one.
    if (items[cursors[0][0]] >= 3 && items[cursors[0][0]] <= 8) {
      this.drawSideFrames(2, images, sprites, animations);
    } else {
      this.drawSideFrames(1, images, sprites, animations);
    }

    int startX = 19;
    int startY = 32;
    int rowHeight = 18;
    int headerX = 71;
    int headerY = 48;
    this.engine.drawImage(assets.icons[2], 32, -84, 27);
    this.engine.drawImage(assets.icons[3], 32, -20, 27);
    int countX = 44;
    int nameX = 107;
    int markerX = 150;
    int markerY = 34;
    int promptY = 86;
    int promptLine = 16;
    int resultY = 86;
    int resultLine = 16;
    int descriptionX = 26;
    int descriptionY = 112;
    int descriptionLine = 15;

    this.drawFrames(images[27], animations[27][30], headerX, 208 - headerY, 1, sprites[27], (byte)1, 0, 0, 27);

    for (int row = 0; row < 3; ++row) {
      int entry = cursors[0][0] - 1 + row;
      // wrap around the list once it holds at least three entries
      if (items.length >= 3) {
        if (entry < 0) {
          entry = items.length - 1;
        } else if (entry >= items.length) {
          entry = 0;
        }
      }

      if (entry >= 0 && entry < items.length) {
        this.drawFrames(images[28], animations[28][this.engine.itemIcons[items[entry]]], startX, 208 - (startY + rowHeight * row), 1, sprites[28], (byte)1, 0, 0, 28);
        // The count shown is engine.itemCounts for the item id.
        this.drawText("  X " + this.engine.itemCounts[items[entry]], countX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
        if (entry == cursors[0][0]) {
          graphics.setClip(0, 0, 176, 208);
          this.drawOutlinedText(strings[4][items[entry]], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 2761505, 16777215);
        } else {
          this.drawText(strings[4][items[entry]], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
        }
      }
    }

    this.drawScrollMarker(images, markerX, markerY, cursors[0][0], items.length, sprites, animations);
    this.setTextStyle(2761505, fonts[0]);
    // The description wraps within 124 pixels, 176 minus a 26-pixel margin on each side, with
    // 15-pixel lines.
    this.drawWrappedText(graphics, strings[5][items[cursors[0][0]]], 2761505, descriptionX, descriptionY, descriptionLine, 176 - descriptionX * 2, Graphics.TOP | Graphics.LEFT, fonts[0]);

    if (menuMode == 2) {
      this.tileBackground(graphics, 2761505, 0, 0, 176, 208);
      this.drawPanel(27, images, sprites, animations);
      this.drawText("Использовать ", 88, promptY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
      this.drawText(strings[4][items[cursors[0][0]]] + "? ", 88, promptY + promptLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
      this.drawSideFrames(2, images, sprites, animations);
    }

    if (menuMode == 3) {
      this.tileBackground(graphics, 2761505, 0, 0, 176, 208);
      this.drawPanel(27, images, sprites, animations);
      // useResult 0 reports a successful use and 1 a refusal. Ids 3 to 5 share the health texts
      // and 6 the magic text. Id 7 has a success text only and id 8 a refusal text only.
      if (this.engine.useResult == 0) {
        switch (items[cursors[0][0]]) {
          case 3:
          case 4:
          case 5:
            this.drawText("Назад к жизни", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            // Shows hero health as current/max, read at draw time.
            this.drawText("" + this.engine.hero.hp[0] + "/" + this.engine.hero.hp[1], 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            break;
          case 6:
            this.drawText("Магия", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            this.drawText("" + this.engine.hero.mp[0] + "/" + this.engine.hero.mp[1], 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            break;
          case 7:
            this.drawText("Бесконечная магия 30 секунд", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            this.drawText("Нажмите ОК для возврата", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            break;
          default:
            break;
        }
      } else if (this.engine.useResult == 1) {
        switch (items[cursors[0][0]]) {
          case 3:
          case 4:
          case 5:
            this.drawText("Вы полностью здоровы!", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            this.drawText("Нажмите ОК для возврата", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            break;
          case 6:
            this.drawText("Магия полна", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            this.drawText("Нажмите ОК для возврата", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            break;
          case 8:
            this.drawText("Вы в Галерее Снов", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            this.drawText("Нельзя использовать!", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            break;
          default:
            break;
        }
      }
      this.drawSideFrames(0, images, sprites, animations);
    }
  }

    int[] values;

    // Draws the statistics/achievements page: a three-row selector of pages and the details of the selected one
    public void drawStatsPage(Image[][] images, Assets assets, byte[] pageIds, byte[] selection, String[][] texts,
            short[][][] sprites, short[][][][] animations) {
        // The statistics page keeps the same list geometry as the weapon and item lists: rows 18
        // pixels apart from y 32, details from y 112.
        int listLeft = 27;
        int listTop = 32;
        int listLineHeight = 18;
        int frameX = 44;
        int frameY = 48;
        this.engine.drawImage(assets.icons[2], 83, -84, 27);
        this.engine.drawImage(assets.icons[3], 83, -20, 27);
        int listCenterX = 88;
        int pagerX = 150;
        int pagerY = 34;
        int left = 26;
        int top = 112;
        int lineSpacing = 15;
        int rightColumn = 104;
        int indent = 30;
        // This call comes before the reads of images[27], sprites[27] and animations[27][26]
        // below; keep that order.
        drawSideFrames(1, images, sprites, animations);
        // The frame sits at x = 44, y = 48; drawFrames takes y as 208 - 48 = 160.
        drawFrames(images[27], animations[27][26], frameX, 208 - frameY, 1, sprites[27], (byte) 1, 0, 0, 27);
        // previous, selected and next page names, wrapping around when there are enough pages
        for (int row = 0; row < 3; row++) {
            // Example with 4 pages and the selection at 3: the rows show pages 2, 3 and 0.
            int index = selection[0] - 1 + row;
            if (pageIds.length >= 3) {
                if (index < 0) {
                    index = pageIds.length - 1;
                } else if (index >= pageIds.length) {
                    index = 0;
                }
            }
            if (index >= 0 && index < pageIds.length) {
                byte pageId = pageIds[index];
                // The test compares page ids rather than list positions.
                if (pageId == pageIds[selection[0]]) {
                    GameScreen.graphics.setClip(0, 0, 176, 208);
                    String text = texts[10][pageId];
                    drawOutlinedText(text, listCenterX, listTop + listLineHeight * row + 2, Graphics.TOP | Graphics.HCENTER,
                            GameScreen.graphics, fonts[0], 2761505, 16777215);
                } else {
                    String text = texts[10][pageId];
                    drawText(text, listCenterX, listTop + listLineHeight * row + 2, Graphics.TOP | Graphics.HCENTER, 2761505,
                            fonts[0]);
                }
            }
        }
        drawScrollMarker(images, pagerX, pagerY, selection[0], pageIds.length, sprites, animations);
        setTextStyle(2761505, fonts[0]);
        // Each case is one page. Ids outside 0 to 9 draw only the list.
        switch (pageIds[selection[0]]) {
            case 0:
                {
                    GameScreen.graphics.drawString("\u041e\u0431\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u0438\u0433\u0440\u044b: ",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    // playTime[0] is shown as hours. playTime[1] is passed to splitTime only for
                    // minutes and seconds, so splitTime's own hour part is not shown.
                    int[] time = splitTime(this.engine.playTime[1]);
                    String text = new StringBuffer().append(this.engine.playTime[0]).append(" \u0447. ").append(time[1])
                            .append(" \u043c. ").append(time[2]).append(" \u0441. ").toString();
                    GameScreen.graphics.drawString(text, rightColumn, top + lineSpacing, Graphics.TOP | Graphics.HCENTER);
                    GameScreen.graphics.drawString("\u0428\u0435\u0441\u0442\u044c \u0447\u0430\u0441\u043e\u0432 \u0438\u0433\u0440\u044b \u0434\u0430\u0434\u0443\u0442",
                            left, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0414\u043e\u043f. \u041e\u043f\u044b\u0442 III \u0443\u0440\u043e\u0432\u043d\u044f!",
                            left + indent, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 1:
                {
                    // Only engine.kills[0] is shown on this page.
                    String text = new StringBuffer()
                            .append("\u0423\u0431\u0438\u0442\u043e \u0432\u0440\u0430\u0433\u043e\u0432: ")
                            .append(this.engine.kills[0]).toString();
                    GameScreen.graphics.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c 1000:", left, top + lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0413\u043d\u0435\u0432 II \u0443\u0440\u043e\u0432\u043d\u044f!",
                            left + indent, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c 5000:", left, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0412\u0430\u043c\u043f\u0438\u0440\u0438\u0437\u043c III \u0443\u0440\u043e\u0432\u043d\u044f!",
                            left + indent, top + 4 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 2:
                {
                    String text = new StringBuffer()
                            .append("\u041e\u0442\u043a\u0440\u044b\u0442\u043e \u043a\u0430\u0440\u0442\u0438\u043d: ")
                            .append(this.engine.picturePercent()).append("% ").toString();
                    GameScreen.graphics.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
                    // Every row on this page passes the same third to fifth arguments: 127, 124
                    // and 56 (top + lineSpacing, 176 - 2 * left, 4 * lineSpacing - 4). Only x, the
                    // row y at top + n * 15, the text and the colour vary. Rows from n = 7 on
                    // start below the 208-pixel screen (112 + 7 * 15 = 217).
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + lineSpacing,
                            this.engine.pictures[0][0] == 0 ? "\u0427\u0430\u0441\u043e\u0432\u043d\u044f"
                            : "\u0413\u0430\u043b\u0435\u0440\u0435\u044f \u0421\u043d\u043e\u0432 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[0][0] == 0 ? 13434913 : 2761505);
                    // 13434913 is 0xCD0021, the red used when the picture's [0] is 0. 2761505 is
                    // 0x2A2321, the normal text colour.
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 2 * lineSpacing,
                            this.engine.pictures[1][0] == 0
                            ? "\u041f\u0440\u043e\u043d\u0438\u043a\u043d\u0443\u0442\u044c \u0432 \u043a\u0430\u0440\u0442\u0438\u043d\u0443"
                            : "\u0420\u0430\u0441\u0442\u0435\u0440\u044f\u043d\u043d\u043e\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[1][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 3 * lineSpacing,
                            this.engine.pictures[2][0] == 0
                            ? "\u041f\u043e\u0431\u0435\u0434\u0438\u0442\u044c \u0421\u043c\u0435\u0440\u0442\u044c"
                            : "\u0411\u043e\u043b\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[2][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 4 * lineSpacing,
                            this.engine.pictures[3][0] == 0
                            ? "\u041f\u043e\u0431\u0435\u0434\u0438\u0442\u044c \u0411\u043e\u0433\u0430 \u0432\u043e\u0439\u043d\u044b"
                            : "\u0413\u0440\u0443\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[3][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 5 * lineSpacing,
                            this.engine.pictures[4][0] == 0
                            ? "\u0414\u043e\u0431\u044b\u0442\u044c \u043c\u0435\u0447 \u043c\u043e\u043b\u043d\u0438\u0439"
                            : "\u0421\u0442\u0440\u0430\u0445 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[4][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 6 * lineSpacing,
                            this.engine.pictures[5][0] == 0
                            ? "\u0414\u043e\u0431\u044b\u0442\u044c \u0445\u043b\u044b\u0441\u0442 \u043d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u0438"
                            : "\u041d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[5][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 7 * lineSpacing,
                            this.engine.pictures[6][0] == 0
                            ? "\u0414\u043e\u0441\u0442\u0438\u0447\u044c 50 \u0443\u0440\u043e\u0432\u043d\u044f"
                            : "\u041e\u0442\u0447\u0430\u044f\u043d\u0438\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[6][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 8 * lineSpacing,
                            this.engine.pictures[7][0] == 0
                            ? "\u0421\u043e\u0431\u0440\u0430\u0442\u044c 80% \u043e\u0440\u0443\u0436\u0438\u044f"
                            : "\u0417\u043b\u043e\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[7][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 9 * lineSpacing,
                            this.engine.pictures[8][0] == 0 ? "\u0421\u043e\u0431\u0440\u0430\u0442\u044c 80% \u0447\u0430\u0440"
                            : "\u041d\u0430\u0434\u0435\u0436\u0434\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[8][0] == 0 ? 13434913 : 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 10 * lineSpacing,
                            "100% \u043e\u0442\u043a\u0440\u044b\u0442\u044b\u0445 \u043a\u0430\u0440\u0442\u0438\u043d: ",
                            2761505);
                    drawScrollingText(1, left + indent, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 11 * lineSpacing,
                            "\u0414\u0430\u0435\u0442 \u0427\u0430\u0440\u044b \u0416\u0430\u0434\u043d\u043e\u0441\u0442\u044c III \u0443\u0440\u043e\u0432\u043d\u044f",
                            2761505);
                    break;
                }
            case 3:
                {
                    String text = new StringBuffer()
                            .append("\u041a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0430: ")
                            .append(this.engine.mapPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
                    // This page uses two columns, at x 26 and x 104, with two area percentages per
                    // row.
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + lineSpacing,
                            new StringBuffer().append("\u0427\u0430\u0441\u043e\u0432\u043d\u044f ")
                            .append(this.engine.areaPercents[0]).append("% ").toString(), 2761505);
                    drawScrollingText(1, rightColumn, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + lineSpacing,
                            new StringBuffer()
                            .append("\u0413\u0430\u043b\u0435\u0440\u0435\u044f \u0421\u043d\u043e\u0432 ")
                            .append(this.engine.areaPercents[1]).append("% ").toString(), 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 2 * lineSpacing,
                            new StringBuffer()
                            .append("\u0420\u0430\u0441\u0442\u0435\u0440\u044f\u043d\u043d\u043e\u0441\u0442\u044c ")
                            .append(this.engine.areaPercents[2]).append("% ").toString(), 2761505);
                    drawScrollingText(1, rightColumn, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 2 * lineSpacing,
                            new StringBuffer().append("\u0411\u043e\u043b\u044c ").append(this.engine.areaPercents[3]).append("% ")
                            .toString(), 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 3 * lineSpacing,
                            new StringBuffer().append("\u0413\u0440\u0443\u0441\u0442\u044c ").append(this.engine.areaPercents[4])
                            .append("% ").toString(), 2761505);
                    drawScrollingText(1, rightColumn, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 3 * lineSpacing,
                            new StringBuffer().append("\u0421\u0442\u0440\u0430\u0445 ").append(this.engine.areaPercents[5])
                            .append("% ").toString(), 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 4 * lineSpacing,
                            new StringBuffer().append("\u041d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u044c ")
                            .append(this.engine.areaPercents[6]).append("% ").toString(), 2761505);
                    drawScrollingText(1, rightColumn, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 4 * lineSpacing,
                            new StringBuffer().append("\u041e\u0442\u0447\u0430\u044f\u043d\u0438\u0435 ")
                            .append(this.engine.areaPercents[7]).append("% ").toString(), 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 5 * lineSpacing,
                            new StringBuffer().append("\u0417\u043b\u043e\u0441\u0442\u044c ").append(this.engine.areaPercents[8])
                            .append("% ").toString(), 2761505);
                    drawScrollingText(1, rightColumn, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 5 * lineSpacing,
                            new StringBuffer().append("\u041d\u0430\u0434\u0435\u0436\u0434\u0430 ")
                            .append(this.engine.areaPercents[9]).append("% ").toString(), 2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 6 * lineSpacing, "500% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrollingText(1, left + indent, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 7 * lineSpacing,
                            "\u0427\u0430\u0440\u044b \u0423\u0434\u0430\u0447\u0430 II \u0443\u0440\u043e\u0432\u043d\u044f",
                            2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 8 * lineSpacing, "900% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrollingText(1, left + indent, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 9 * lineSpacing,
                            "\u0427\u0430\u0440\u044b \u0423\u0434\u0430\u0447\u0430 III \u0443\u0440\u043e\u0432\u043d\u044f",
                            2761505);
                    break;
                }
            case 4:
                {
                    String text = new StringBuffer().append("\u0421\u043e\u0431\u0440\u0430\u043d\u043e:")
                            .append(this.engine.weaponPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
                    for (int weapon = 0; weapon < 10; weapon++) {
                        // Weapon rows use the names in texts[11]. A weapon whose engine.weapons
                        // value is 0 is drawn red.
                        drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + lineSpacing + weapon * lineSpacing,
                                texts[11][weapon], this.engine.weapons[weapon] == 0 ? 13434913 : 2761505);
                    }
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 11 * lineSpacing, "80% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrollingText(1, left + indent / 2, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 12 * lineSpacing,
                            "\u041e\u0442\u043a\u0440\u043e\u0435\u0442 \u043a\u0430\u0440\u0442\u0438\u043d\u0443 \u0417\u043b\u043e\u0441\u0442\u044c",
                            2761505);
                    drawScrollingText(1, left, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 13 * lineSpacing, "90% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrollingText(1, left + indent, top + lineSpacing, 176 - left * 2, lineSpacing * 4 - 4, top + 14 * lineSpacing,
                            "\u0414\u0430\u0435\u0442 \u0427\u0430\u0440\u044b \u0410\u0442\u0430\u043a\u0430 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            2761505);
                    break;
                }
            case 5:
                {
                    String text = new StringBuffer().append("\u0421\u043e\u0431\u0440\u0430\u043d\u043e:")
                            .append(this.engine.getCharmsPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0421\u043e\u0431\u0440\u0430\u043d\u044b\u0435 \u0447\u0430\u0440\u044b \u043c\u043e\u0436\u043d\u043e",
                            left, top + lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u043f\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c \u043d\u0430 IV \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0435",
                            left, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("80% \u0434\u0430\u0441\u0442", left, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    int halfIndentX = left + indent / 2;
                    GameScreen.graphics.drawString("\u041e\u0442\u043a\u0440\u043e\u0435\u0442 \u043a\u0430\u0440\u0442\u0438\u043d\u0443 \u041d\u0430\u0434\u0435\u0436\u0434\u0430",
                            halfIndentX, top + 4 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 6:
                {
                    GameScreen.graphics.drawString("\u0421\u043c\u0435\u0440\u0442\u044c, \u041d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u044c",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineSpacing, Graphics.TOP | Graphics.LEFT);
                    // Pages 6 to 9 show records[6] to records[9] as minutes and seconds.
                    // splitTime's hour part is not shown.
                    int[] time = splitTime(this.engine.records[6]);
                    String text = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(text, left, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0414\u0432. \u0410\u0442\u0430\u043a\u0438 3 \u0443\u0440\u043e\u0432\u043d\u044f",
                            left + indent, top + 4 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 7:
                {
                    GameScreen.graphics.drawString("\u0411\u043e\u0433 \u0432\u043e\u0439\u043d\u044b, \u041e\u0442\u0447\u0430\u044f\u043d\u0438\u0435 ",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineSpacing, Graphics.TOP | Graphics.LEFT);
                    int[] time = splitTime(this.engine.records[7]);
                    String text = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(text, left, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0413\u043d\u0435\u0432 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            left + indent, top + 4 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 8:
                {
                    GameScreen.graphics.drawString("\u0413\u0440\u0430\u0444, \u0417\u043b\u043e\u0441\u0442\u044c", left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineSpacing, Graphics.TOP | Graphics.LEFT);
                    int[] time = splitTime(this.engine.records[8]);
                    String text = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(text, left, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0417\u0430\u0449\u0438\u0442\u0430 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            left + indent, top + 4 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 9:
                {
                    GameScreen.graphics.drawString("\u0421\u0443\u043a\u043a\u0443\u0431, \u041d\u0430\u0434\u0435\u0436\u0434\u0430",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineSpacing, Graphics.TOP | Graphics.LEFT);
                    int[] time = splitTime(this.engine.records[9]);
                    String text = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(text, left, top + 2 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u041c\u0430\u0433. \u0410\u0442\u0430\u043a\u0430 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            left + indent, top + 4 * lineSpacing, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            default:
                break;
        }
        // advance the scroll offset of the text lines and wrap it around
        verticalScroll[0] += 2;
        // The offset wraps to 0, not to verticalScroll[1], once it reaches verticalScroll[1] + 41 (3 * 15 - 4).
        // With verticalScroll[1] = 0 the offset seen at draw time runs 0, 2, ..., 40 and then restarts, so
        // one cycle takes 21 calls.
        if (verticalScroll[0] >= verticalScroll[1] + lineSpacing * 3 - 4) {
            verticalScroll[0] = 0;
        }
    }
    int[] lookup;

    // ======== CONDITIONS (ACHIEVEMENTS) SCREEN ========

    /**
     * Condition info screen. Shows scrollable list of conditions
     * with descriptions and status.
     */
    public void drawCharmList(Image[][] images, Assets assets, byte[] charmIds,
            short[][] charmState, byte[] selection, Hero hero,
            String[][] texts, short[][][] sprites, short[][][][] animations) {

        // Same three-row list layout as the other menus, but for charms. It then shows the
        // selected charm's title, a horizontally scrolling description, its unlock condition and
        // the player's progress towards it.
        drawSideFrames(1, images, sprites, animations);

        int listX = 27;
        int listTopY = 32;
        int itemSpacing = 18;
        int frameX = 71;
        int frameY = 48;

        engine.drawImage(assets.icons[2], 32, -84, 27);
        engine.drawImage(assets.icons[3], 32, -20, 27);

        int nameCenterX = 107;
        int markerX = 150;
        int markerY = 34;
        int leftMargin = 26;
        int descY = 112;
        int lineH = 15;

        // frame = 208 - frameY
        drawFrames(images[27], animations[27][30], frameX, 208 - frameY, 1, sprites[27], (byte)1, 0, 0, 27);

        // show 3 condition items
        for (int slot = 0; slot < 3; slot++) {
            int listIndex = selection[0] - 1 + slot;
            if (charmIds.length >= 3) {
                if (listIndex < 0) {
                    listIndex = charmIds.length - 1;
                } else if (listIndex >= charmIds.length) {
                    listIndex = 0;
                }
            }

            if (listIndex < 0 || listIndex >= charmIds.length) continue;

            int charmId = charmIds[listIndex];

            // engine.charmIcons maps a charm id to an icon animation of set 28.
            drawFrames(images[28], animations[28][engine.charmIcons[charmId]],
                    listX, 208 - (listTopY + itemSpacing * slot), 1, sprites[28], (byte)1, 0, 0, 28);

            // Charms whose state [0] is 0 are listed in red.
            int color = charmState[charmIds[listIndex]][0] == 0 ? 0xCD0021 : 0x2A2321;

            String charmName = texts[6][charmId];

            // This compares condition ids, not list positions, so a duplicated id in charmIds
            // would highlight every slot that holds it.
            if (charmId == charmIds[selection[0]]) {
                graphics.setClip(0, 0, 176, 208);
                // Anchor 17 is Graphics.TOP | HCENTER (16 + 1), so charmName is centred on nameCenterX.
                drawOutlinedText(charmName, nameCenterX, listTopY + itemSpacing * slot + 2,
                        Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], color, 0xFFFFFF);
            } else {
                drawText(charmName, nameCenterX, listTopY + itemSpacing * slot + 2,
                        Graphics.TOP | Graphics.HCENTER, color, fonts[0]);
            }
        }

        // scroll marker: the cursor's place in the list
        drawScrollMarker(images, markerX, markerY, selection[0], charmIds.length, sprites, animations);

        // status stays empty for charm ids without a case, such as 3 and 9.
        String status = "";

        // selected condition title and description
        setTextStyle(0x2A2321, fonts[0]);
        graphics.drawString(texts[0][charmIds[selection[0]]], leftMargin, descY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(texts[0][charmIds[selection[0]]], leftMargin, descY, Graphics.TOP | Graphics.LEFT);

        // Direction 0 scrolls horizontally inside a 124 by 20 box at (26, 127). The text x is 26 +
        // 124 - marquee[0], so it enters from the right edge of the box.
        drawScrollingText(0, leftMargin, descY + lineH, 176 - leftMargin * 2, 20,
                leftMargin, texts[7][charmIds[selection[0]]], 0x2A2321);

        // The marquee moves 2 pixels per call. It restarts once the text has passed the visible
        // width. With marquee[1] = 200 it resets at 200 + 124 = 324.
        marquee[0] += 2;
        if (marquee[0] >= marquee[1] + 176 - leftMargin * 2) {
            marquee[0] = 0;
        }

        setTextStyle(0x2A2321, fonts[0]);
        graphics.drawString("\u0423\u0441\u043b\u043e\u0432\u0438\u0435 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f: ",
                leftMargin, descY + 2 * lineH, Graphics.TOP | Graphics.LEFT);

        // State 1 means the condition is met: the condition text keeps the normal colour and a
        // done line follows. Otherwise the condition and the progress line below it are red.
        if (charmState[charmIds[selection[0]]][0] == 1) {
            graphics.drawString("\u0423\u0441\u043b\u043e\u0432\u0438\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e!",
                    leftMargin, descY + 4 * lineH, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(texts[9][charmIds[selection[0]]], leftMargin, descY + 3 * lineH, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setColor(0xCD0021);
            graphics.drawString(texts[9][charmIds[selection[0]]], leftMargin, descY + 3 * lineH, Graphics.TOP | Graphics.LEFT);

            int[] time;
            switch (charmIds[selection[0]]) {
                // Progress lines: timed charms read records[6] to records[9], kill charms read
                // kills[0], stat charms read the hero's maximum values, and 23 reads total play
                // time.
                case 1:  status = "\u0410\u0442\u0430\u043a\u0430: " + hero.attack[1]; break;
                case 2:  status = "\u0421\u043e\u0431\u0440\u0430\u043d\u043e \u043e\u0440\u0443\u0436\u0438\u044f: " + engine.weaponPercent() + "% "; break;
                case 4:
                case 6:
                case 12:
                case 15: status = "\u043d\u0435\u0442"; break;
                case 5:
                    time = splitTime(engine.records[6]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 7:
                case 17: status = "\u0423\u0431\u0438\u0442\u043e \u0432\u0440\u0430\u0433\u043e\u0432: " + engine.kills[0]; break;
                case 8:
                    time = splitTime(engine.records[7]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 10: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u0430 \u0437\u0430\u0449\u0438\u0442\u0430: " + hero.defense[1]; break;
                case 11:
                    time = splitTime(engine.records[8]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 13: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u0430 \u043c\u0430\u0433\u0438\u044f: " + hero.mp[1]; break;
                case 14:
                    time = splitTime(engine.records[9]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 16: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u0430 \u0436\u0438\u0437\u043d\u044c: " + hero.hp[1]; break;
                case 18:
                case 21:
                case 22:
                case 24: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442 \u0443\u0440\u043e\u0432\u0435\u043d\u044c: " + hero.level[0]; break;
                case 19: status = "\u0421\u043e\u0431\u0440\u0430\u043d\u043e \u0437\u043e\u043b\u043e\u0442\u0430: " + hero.gold[0]; break;
                case 20: status = "\u041e\u0442\u043a\u0440\u044b\u0442\u043e \u043a\u0430\u0440\u0442\u0438\u043d: " + engine.picturePercent() + "% "; break;
                case 23:
                    time = splitTime(engine.playTime[1]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + engine.playTime[0] + " \u0447. " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 25:
                case 26: status = "\u041a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0430:" + engine.mapPercent() + "% "; break;
                default: break;
            }
            graphics.drawString(status, leftMargin, descY + 4 * lineH, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * itemCount must be positive, because the division runs before the endpoint checks. The marker y
     * stays between y + 5 and y + 31.
     */
    private void drawScrollMarker(Image[][] images, int x, int y, int selected,
            int itemCount, short[][][] sprites, short[][][][] animations) {

        int topOffset = 5;
        int bottomOffset = 31;

        // Animation 25 is the track drawn at (x, y). The marker, animation 37, is drawn over it
        // afterwards.
        drawFrames(images[27], animations[27][25], x, 208 - y, 1, sprites[27], (byte)1, 0, 0, 27);

        // With y = 34, itemCount = 10 and selected = 5: 34 + 5 + 5 * 26 / 10 = 52.
        int markerY = y + topOffset + (itemCount > 0 ? selected * (bottomOffset - topOffset) / itemCount : 0);
        if (selected == 0) markerY = y + topOffset;
        // The last item is pinned to the bottom end. The formula alone gives at most y + 5 + 26 *
        // (itemCount - 1) / itemCount, which is below y + 31.
        if (selected == itemCount - 1) markerY = y + bottomOffset;

        drawFrames(images[27], animations[27][37], x, 208 - markerY, 1, sprites[27], (byte)1, 0, 0, 27);
    }

    // ======== BUY / SELL TABS (shop) ========

    /**
     * Draws the buy/sell tab selector at the top of the shop screen.
     */
    public void drawBuySellTabs(Image[][] images, Assets assets,
            byte[] tabIds, int activeTab, short[][][] sprites, short[][][][] animations) {

        // Shop header: a dark fill, both side frames, a tiled strip, the art for the active tab
        // and the two tab labels.
        fillBox(0, 0, 176, 208, 0x2A2321);
        drawSideFrames(2, images, sprites, animations);

        // tab background
        drawTiled(images[27], 27, sprites[27], 2, 0x13, 0xAF, 0xA7);

        int tabStartX = 0x23;
        int tabY = 6;
        int tabSpacing = 0x50;
        int lift = 2;

        // Only tab ids 0x1B and 0x1C have tab art, animations 31 and 32. Any other id draws none.
        switch (tabIds[activeTab]) {
            case 0x1B:
                drawFrames(images[27], animations[27][31], 1, 207, 1, sprites[27], (byte)1, 0, 0, 27);
                break;
            case 0x1C:
                drawFrames(images[27], animations[27][32], 1, 207, 1, sprites[27], (byte)1, 0, 0, 27);
                break;
        }

        // Labels go by position, so tabIds must have at most two entries. Tab 0 is at x 35 and tab
        // 1 at x 115, and the active one is raised 2 pixels.
        String[] labels = new String[] {" \u043a\u0443\u043f", " \u043f\u0440\u043e\u0434"};

        setTextStyle(0x2A2321, fonts[0]);
        for (int tab = 0; tab < tabIds.length; tab++) {
            if (tab == activeTab) {
                graphics.drawString(labels[tab], tabStartX + tab * tabSpacing, tabY - lift, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawString(labels[tab], tabStartX + tab * tabSpacing, tabY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * shopState: 0 - item list, 1 - amount selection, 3 - purchase result.
     * dialogState selects the confirmation dialog (states 0 and 1) or the result message (state 3).
     */
    public void drawBuyPanel(Image[][] images,Assets assets,byte dialogState,int[] itemCounts,byte[] itemIds, byte shopState,byte[][] selection,Hero hero
    ,String[][] texts,short[][][] sprites,short[][][][] animations){
        int TOP_LINE = 137;
        int LIST_ICON_X = 24;
        int LIST_Y = 38;
        int ROW_HEIGHT = 18;
        int TEXT_OFFSET_Y = 16;
        int TEXT_X = 26;
        int LINE_SPACING = 16;
        int PRICE_Y = TOP_LINE + LINE_SPACING;
        int FRAME_X = 50;
        int ITEM_NAME_X = 94;
        int SCROLL_X = 142;
        int SCROLL_Y = 39;
        int MESSAGE_Y = 86;
        int MESSAGE_DY = 18;
        int CONFIRM_Y = 66;
        int CONFIRM_DY = 18;
        int UP_ARROW_X = 80;
        int UP_ARROW_Y = 63;
        int DOWN_ARROW_X = 80;
        int DOWN_ARROW_Y = 94;
        int LEFT_ARROW_X = 49;
        int LEFT_ARROW_Y = 78;
        int RIGHT_ARROW_X = 101;
        int RIGHT_ARROW_Y = 78;
        int BOX_X = 76;
        int BOX_Y = 77;
        int BOX_W = 21;
        int BOX_H = 16;
        int ITEM_X = 44;
        int ITEM_Y = 30;
        int NAME_X = 73;
        int AMOUNT_LABEL_Y = 50;
        int AMOUNT_Y = 81;
        int COST_Y = 108;

        int TEXT_COLOR_SHOP = 2761505;
        int NO_MONEY_COLOR = 13434913;

        // selection[0][0] is the selected index into itemIds. An empty itemIds throws here.
        int price = this.engine.getPrice(itemIds[selection[0][0]],1);
        // The price turns red, 13434913 or 0xCD0021, when it exceeds the hero's gold.
        int priceColor = hero.gold[0] >= price ? TEXT_COLOR_SHOP : NO_MONEY_COLOR;
        drawText("" + price,TEXT_X + charWidth * 5,PRICE_Y + 2,
                Graphics.TOP | Graphics.LEFT,priceColor,fonts[0]);

        setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
        graphics.drawString("Цена:",TEXT_X,PRICE_Y + 2,Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Золото:",TEXT_X,PRICE_Y + LINE_SPACING + 2,Graphics.TOP | Graphics.LEFT);
        graphics.drawString("" + hero.gold[0],TEXT_X + charWidth * 5,PRICE_Y + LINE_SPACING + 2,Graphics.TOP | Graphics.LEFT);

        // The count line is shown only for ids below 9 or above 40.
        if(itemIds[selection[0][0]] < 9 ||
                itemIds[selection[0][0]] > 40)
        {
            graphics.drawString("Кол-во:",TEXT_X, LIST_Y + ROW_HEIGHT * 4 + TEXT_OFFSET_Y - 4,
                     Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + itemCounts[itemIds[selection[0][0]]],TEXT_X + charWidth * 5,
                     LIST_Y + ROW_HEIGHT * 4 + TEXT_OFFSET_Y - 4,Graphics.TOP | Graphics.LEFT);
        }

        if(shopState == 0){
            setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
            final String description = texts[5][itemIds[selection[0][0]]];
            drawText(description,TEXT_X,LIST_Y + ROW_HEIGHT * 3 + TEXT_OFFSET_Y - 4,Graphics.TOP | Graphics.LEFT,TEXT_COLOR_SHOP,
                    fonts[0]);

            // spell items
            if(itemIds[selection[0][0]] >= 31
                   && itemIds[selection[0][0]] <= 40){
                // Item ids 31 to 40 map to rows 0 to 9 of engine.itemStats. Column 11 of that row is the
                // index into texts[2].
                String magic = "Магия: " +
                   texts[2][engine.itemStats[itemIds[selection[0][0]] - 31][11]];
                drawText(magic,TEXT_X,LIST_Y + ROW_HEIGHT * 4 + TEXT_OFFSET_Y - 4,Graphics.TOP | Graphics.LEFT,TEXT_COLOR_SHOP,fonts[0]);
            }

            drawFrames(images[27],animations[27][26],FRAME_X,208 - (LIST_Y + ROW_HEIGHT),
                    1,sprites[27],(byte)1,0,0,27);

            drawScrollMarker(images,SCROLL_X,SCROLL_Y,selection[0][0],itemIds.length,
                    sprites,animations);

            // previous, selected and next item, wrapping around the list
            for (int row = 0; row < 3; row++) {
                // Unlike the other lists this wraps at any length. A one-item list shows the same
                // item in all three rows, and a two-item list with the cursor at 0 shows 1, 0, 1.
                int itemIndex = selection[0][0] - 1 + row;
                if(itemIndex < 0)itemIndex = itemIds.length - 1;
                else if(itemIndex >= itemIds.length)itemIndex = 0;
                byte icon = this.engine.itemIcons[itemIds[itemIndex]];
                drawFrames(images[28],animations[28][icon],LIST_ICON_X,208 - (LIST_Y + ROW_HEIGHT * row),
                        1,sprites[28],(byte)1,0,0,28);

                int itemPrice = this.engine.getPrice(itemIds[itemIndex],1);
                // An unaffordable item always shows in the no-money colour. Otherwise, any id of
                // 31 or more takes its colour from getWeaponColor with id - 31.
                final int nameColor =
                  hero.gold[0] >= itemPrice ?
                    itemIds[itemIndex] >= 31 ? getWeaponColor(itemIds[itemIndex] - 31,0) : TEXT_COLOR_SHOP
                  : NO_MONEY_COLOR;
                if (itemIndex == selection[0][0]) {
                    graphics.setClip(0,0,176,208);
                    drawOutlinedText(texts[4][itemIds[itemIndex]],ITEM_NAME_X,
                            LIST_Y + ROW_HEIGHT * row + 2 + 2,
                            Graphics.TOP | Graphics.HCENTER,
                            graphics,
                            fonts[0],
                            nameColor,16777215);
                }
                else {
                    drawText(texts[4][itemIds[itemIndex]],ITEM_NAME_X,
                            LIST_Y + ROW_HEIGHT * row + 2 + 2,Graphics.TOP | Graphics.HCENTER,nameColor,fonts[0]);
                }
            }

            drawText("5 - купить",88,TOP_LINE,
                    Graphics.TOP | Graphics.HCENTER,16777215,fonts[0]);
            engine.drawImage(assets.icons[2],29,-89,27);
            engine.drawImage(assets.icons[3],29,-24,27);
            engine.drawImage(assets.icons[0],17,-194,27);
            engine.drawImage(assets.icons[1],134,-194,27);

            // dialogState 1 draws the purchase question over the list after the list is painted.
            if(dialogState == 1){
                tileBackground(graphics,TEXT_COLOR_SHOP,0,0,176,208);
                drawPanel(27,images, sprites, animations);

                drawText("Купить " + texts[4][itemIds[selection[0][0]]] + "?",88,MESSAGE_Y,
                        Graphics.TOP | Graphics.HCENTER,TEXT_COLOR_SHOP,fonts[0]);

                drawSideFrames(0,images,sprites,animations);
            }
        }
        else if(shopState == 1){
            engine.drawImage(assets.icons[2],DOWN_ARROW_X,-DOWN_ARROW_Y,27);
            engine.drawImage(assets.icons[3],UP_ARROW_X,-UP_ARROW_Y,27);
            engine.drawImage(assets.icons[0],LEFT_ARROW_X,-LEFT_ARROW_Y,27);
            engine.drawImage(assets.icons[1],RIGHT_ARROW_X,-RIGHT_ARROW_Y,27);
            fillBox(BOX_X,BOX_Y,BOX_W,BOX_H,16777215);

            drawFrames(images[28],animations[28][this.engine.itemIcons[itemIds[selection[0][0]]]],ITEM_X,208 - ITEM_Y,
                    1,sprites[28],(byte)1,0,0,28);

            drawText("5 - купить",88,TOP_LINE,
                    Graphics.TOP | Graphics.HCENTER,16777215,fonts[0]);
            setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
            graphics.drawString(texts[4][itemIds[selection[0][0]]],NAME_X,ITEM_Y + 2, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Количество:",LIST_ICON_X,AMOUNT_LABEL_Y,Graphics.TOP | Graphics.LEFT);
            // engine.amounts[8] is the chosen quantity, shared by the buy and sell panels.
            graphics.drawString("" + this.engine.amounts[8],88,AMOUNT_Y,Graphics.TOP |
                    Graphics.HCENTER);
            graphics.drawString("Расход денег: ", TEXT_X, COST_Y, Graphics.TOP | Graphics.LEFT);
            // The total for the chosen quantity is engine.amounts[8] units, priced by getPrice. It
            // turns red when it exceeds hero.gold[0].
            final int cost =
                this.engine.getPrice(itemIds[selection[0][0]],this.engine.amounts[8]);
            drawText("" + cost,TEXT_X + charWidth * 5,COST_Y,
                    Graphics.TOP | Graphics.LEFT,hero.gold[0] >= cost ? TEXT_COLOR_SHOP : NO_MONEY_COLOR,
                    fonts[0]);

            if(dialogState == 1){
                tileBackground(graphics,TEXT_COLOR_SHOP,0,0,176,208);
                drawPanel(28,images, sprites, animations);
                setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
                graphics.drawString("Вы покупаете " + this.engine.amounts[8] + ""
                        ,88,CONFIRM_Y,Graphics.TOP |
                        Graphics.HCENTER);
                graphics.drawString(texts[4][itemIds[selection[0][0]]],
                        88,CONFIRM_Y + CONFIRM_DY,Graphics.TOP |
                        Graphics.HCENTER);
                graphics.drawString("Стоим.:" + hero.gold[1],88,
                        CONFIRM_Y + CONFIRM_DY * 2,Graphics.TOP |
                        Graphics.HCENTER);
                graphics.drawString("Купить?",88,
                        CONFIRM_Y + CONFIRM_DY * 3,Graphics.TOP |
                        Graphics.HCENTER);

                drawSideFrames(2,images,sprites,animations);
            }
        }
        else if(shopState == 3){
            engine.drawImage(assets.icons[2],DOWN_ARROW_X,-DOWN_ARROW_Y,27);
            engine.drawImage(assets.icons[3],UP_ARROW_X,-UP_ARROW_Y,27);
            engine.drawImage(assets.icons[0],LEFT_ARROW_X,-LEFT_ARROW_Y,27);
            engine.drawImage(assets.icons[1],RIGHT_ARROW_X,-RIGHT_ARROW_Y,27);
            fillBox(BOX_X,BOX_Y,BOX_W,BOX_H,16777215);

            drawFrames(images[28],animations[28][this.engine.itemIcons[itemIds[selection[0][0]]]],ITEM_X,208 - ITEM_Y,
                    1,sprites[28],(byte)1,0,0,28);

            drawText("5 - купить",88,TOP_LINE,
                    Graphics.TOP | Graphics.HCENTER,16777215,fonts[0]);
            setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
            graphics.drawString(texts[4][itemIds[selection[0][0]]],NAME_X,ITEM_Y + 2, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Количество:",LIST_ICON_X,AMOUNT_LABEL_Y,Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + this.engine.amounts[8],88,AMOUNT_Y,Graphics.TOP |
                    Graphics.HCENTER);
            graphics.drawString("Расход денег: ", TEXT_X, COST_Y, Graphics.TOP | Graphics.LEFT);
            final int cost =
                this.engine.getPrice(itemIds[selection[0][0]],this.engine.amounts[8]);
            drawText("" + cost,TEXT_X + charWidth * 5,COST_Y,
                    Graphics.TOP | Graphics.LEFT,hero.gold[0] >= cost ? TEXT_COLOR_SHOP : NO_MONEY_COLOR,
                    fonts[0]);

            // The result message always covers this panel. dialogState 0 to 3 selects the row of
            // SHOP_MESSAGES, and any other value throws.
            tileBackground(graphics,TEXT_COLOR_SHOP,0,0,176,208);
            drawPanel(27,images, sprites, animations);
            drawSideFrames(0,images,sprites,animations);

            /**
             * shop messages
             * 0 куплено
             * 1 нет золота
             * 2 магазин предел
             * 3 использовано автоматически
             */
            final String[][] SHOP_MESSAGES = {
                {"Куплено!", "Нажмите ОК для возврата"},
                {"Недостаточно золота", "Нажмите ОК для возврата"},
                {"магазин предел.", "Нажмите ОК для возврата"},
                {"Куплено!", "исп. автоматически"}
            };

            drawText(SHOP_MESSAGES[dialogState][0],88,
                    MESSAGE_Y,Graphics.TOP |
                    Graphics.HCENTER,TEXT_COLOR_SHOP,fonts[0]);
            drawText(SHOP_MESSAGES[dialogState][1],88,
                    MESSAGE_Y + MESSAGE_DY,Graphics.TOP |
                    Graphics.HCENTER,TEXT_COLOR_SHOP,fonts[0]);
        }
    }

    /**
     * shopState picks the panel: 0 is the list, 1 is the quantity panel and 3 is the result message.
     * selection[0][0] is the selected index into entries. A weapon's entries value selects its weaponTable row, which holds
     * the name offset at [1], the level at [2] and three charm pairs from [3].
     */
    public void drawSellPanel(Image images[][], Assets assets, byte dialogState, int itemCounts[],
            byte plainItems[], byte b2[], byte entries[], byte b4[][], byte weaponTable[][], byte shopState, byte selection[][],
            Hero hero, String texts[][], short sprites[][][], short animations[][][][]) {
        int topLine = 137;
        int iconX = 24;
        int listY = 38;
        int rowHeight = 18;
        int textOffsetY = 16;
        int textX = 26;
        int lineSpacing = 16;
        int priceY = topLine + lineSpacing;
        int attackOffsetX = 48;
        int frameX = 50;
        int nameCenterX = 94;
        int charmX = textX + charWidth * 3;
        int charmSpacing = 30;
        int markerX = 142;
        int markerY = 39;
        int confirmY = 66;
        int confirmSpacing = 18;
        int messageY = 86;
        int messageSpacing = 18;
        int upArrowX = 80;
        int upArrowY = 63;
        int downArrowX = 80;
        int downArrowY = 94;
        int leftArrowX = 49;
        int leftArrowY = 78;
        int rightArrowX = 101;
        int rightArrowY = 78;
        int boxX = 76;
        int boxY = 77;
        int boxWidth = 21;
        int boxHeight = 16;
        int itemX = 44;
        int itemY = 30;
        int nameX = 73;
        int amountLabelY = 50;
        int amountY = 81;
        int costY = 108;
        // With an empty entries the price, gold and count lines are not drawn.
        if (entries.length > 0) {
            // entries below plainItems.length are plain items, the rest are weapons
            if (selection[0][0] < plainItems.length) {
                // Plain items are priced by getSellPrice with type 0 and weapons with type 1, both
                // for one unit.
                String priceText = "" + engine.getSellPrice(0, entries[selection[0][0]], 1);
                drawText(priceText, textX + charWidth * 5, priceY + 2, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
                setTextStyle(2761505, fonts[0]);
                graphics.drawString("Кол-во:", textX, priceY + 2 * lineSpacing + 2, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("" + itemCounts[entries[selection[0][0]]], textX + charWidth * 5,
                        priceY + 2 * lineSpacing + 2, Graphics.TOP | Graphics.LEFT);
            } else {
                String priceText = "" + engine.getSellPrice(1, entries[selection[0][0]], 1);
                drawText(priceText, textX + charWidth * 5, priceY + 2, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            }
            setTextStyle(2761505, fonts[0]);
            graphics.drawString("Продажная цена: ", textX, priceY + 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Золото:", textX, priceY + lineSpacing + 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + hero.gold[0], textX + charWidth * 5, priceY + lineSpacing + 2,
                    Graphics.TOP | Graphics.LEFT);
        }
        if (shopState == 0) {
            setTextStyle(2761505, fonts[0]);
            // plainItems (the plain items) leads entries, so an empty entries reaches only the weapon branch, which
            // has no entry to describe then
            if (selection[0][0] < plainItems.length) {
                drawText("" + texts[5][entries[selection[0][0]]], textX, listY + rowHeight * 3 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            } else if (entries.length > 0) {
                drawText("Уровень: " + weaponTable[entries[selection[0][0]]][2], textX, listY + rowHeight * 3 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
                int charmBonus = 0;
                for (int slot = 0; slot < 3; slot++) {
                    if (weaponTable[entries[selection[0][0]]][3 + slot * 2] > 0 && weaponTable[entries[selection[0][0]]][3 + slot * 2 + 1] >= 0 && weaponTable[entries[selection[0][0]]][3 + slot * 2 + 1] <= 2) {
                        charmBonus += engine.charmBonuses[weaponTable[entries[selection[0][0]]][3 + slot * 2 + 1]][1];
                    }
                }

                drawText("Атака: " + (engine.weaponAttack[entries[selection[0][0]]] * engine.weaponLevelBonus[weaponTable[entries[selection[0][0]]][2]] * (100 + charmBonus)) / 10000, textX + attackOffsetX, listY + rowHeight * 3 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
                drawText("Чары: ", textX, listY + rowHeight * 4 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
                for (int slot = 0; slot < 3; slot++) {
                    if (weaponTable[entries[selection[0][0]]][3 + slot * 2] > 0) {
                        drawFrames(images[28], animations[28][engine.charmIcons[weaponTable[entries[selection[0][0]]][3 + 2 * slot + 1]]], charmX + charmSpacing * slot, 208 - ((listY + rowHeight * 4 + textOffsetY - 4) - 2), 1, sprites[28], (byte) 1, 0, 0, 28);
                    } else {
                        drawFrames(images[28], animations[28][47], charmX + charmSpacing * slot, 208 - ((listY + rowHeight * 4 + textOffsetY - 4) - 2), 1, sprites[28], (byte) 1, 0, 0, 28);
                    }
                }

            }
            drawFrames(images[27], animations[27][26], frameX, 208 - (listY + rowHeight), 1, sprites[27], (byte) 1, 0, 0, 27);
            drawScrollMarker(images, markerX, markerY, selection[0][0], entries.length, sprites, animations);
            for (int row = 0; row < 3; row++) {
                int entryIndex = selection[0][0] - 1 + row;
                if (entries.length >= 3) {
                    if (entryIndex < 0) {
                        entryIndex = entries.length - 1;
                    } else if (entryIndex >= entries.length) {
                        entryIndex = 0;
                    }
                }
                if (entryIndex < 0 || entryIndex >= entries.length) {
                    continue;
                }
                int itemId;
                if (entryIndex < plainItems.length) {
                    itemId = entries[entryIndex];
                } else {
                    // A weapon's item id is 31 plus its kind from weaponTable, the same id range
                    // the buy panel uses for weapons.
                    itemId = 31 + weaponTable[entries[entryIndex]][1];
                }
                byte icon = engine.itemIcons[itemId];
                drawFrames(images[28], animations[28][icon], iconX, 208 - (listY + rowHeight * row), 1, sprites[28], (byte) 1, 0, 0, 28);
                int nameColor;
                // Plain items use the normal text colour; weapons take their kind's colour from
                // getWeaponColor.
                if (itemId < 31) {
                    nameColor = 2761505;
                } else {
                    nameColor = getWeaponColor(itemId - 31, 0);
                }
                if (entryIndex == selection[0][0]) {
                    graphics.setClip(0, 0, 176, 208);
                    drawOutlinedText(texts[4][itemId], nameCenterX, listY + rowHeight * row + 2 + 2, Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], nameColor, 0xffffff);
                } else {
                    drawText(texts[4][itemId], nameCenterX, listY + rowHeight * row + 2 + 2, Graphics.TOP | Graphics.HCENTER, nameColor, fonts[0]);
                }
                // mark the weapon the player has equipped
                if (entryIndex >= plainItems.length && entries[entryIndex] == hero.equipped) {
                    engine.drawImage(assets.icons[4], iconX, -(listY + row * rowHeight), 28);
                }
            }

            drawText(" ", 88, topLine, Graphics.TOP | Graphics.HCENTER, 0xffffff, fonts[0]);
            engine.drawImage(assets.icons[2], 29, -89, 27);
            engine.drawImage(assets.icons[3], 29, -24, 27);
            engine.drawImage(assets.icons[0], 17, -194, 27);
            engine.drawImage(assets.icons[1], 134, -194, 27);
            drawText(" ", 88, 208 - (lineHeight - 1), Graphics.TOP | Graphics.HCENTER, 0xffffff, fonts[0]);
        } else if (shopState == 1) {
            engine.drawImage(assets.icons[2], downArrowX, -downArrowY, 27);
            engine.drawImage(assets.icons[3], upArrowX, -upArrowY, 27);
            engine.drawImage(assets.icons[0], leftArrowX, -leftArrowY, 27);
            engine.drawImage(assets.icons[1], rightArrowX, -rightArrowY, 27);
            fillBox(boxX, boxY, boxWidth, boxHeight,
                    0xffffff);
            int itemId;
            if (selection[0][0] < plainItems.length) {
                itemId = entries[selection[0][0]];
            } else {
                itemId = 31 + weaponTable[entries[selection[0][0]]][1];
            }
            drawFrames(images[28], animations[28][engine.itemIcons[itemId]], itemX, 208 - itemY, 1, sprites[28], (byte) 1, 0, 0, 28);
            drawText(texts[4][itemId],
                    nameX, itemY + 2, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            drawText(" ", 88, topLine, Graphics.TOP | Graphics.HCENTER, 0xffffff, fonts[0]);
            setTextStyle(2761505, fonts[0]);
            graphics.drawString("Количество:", iconX, amountLabelY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + engine.amounts[8], 88, amountY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Стоим.:", textX, costY, Graphics.TOP | Graphics.LEFT);
            // The total is for engine.amounts[8] units, with the same type test as the unit price
            // above.
            drawText("" + engine.getSellPrice(selection[0][0] < plainItems.length ? 0 : 1, entries[selection[0][0]], engine.amounts[8]), textX + charWidth * 5, costY, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            // When dialogState is 1, the sell confirmation is drawn over the quantity panel after it is
            // painted.
            if (dialogState == 1) {
                tileBackground(graphics, 2761505, 0, 0, 176, 208);
                drawPanel(28, images, sprites, animations);
                setTextStyle(2761505, fonts[0]);
                graphics.drawString("Вы продаете " + engine.amounts[8], 88, confirmY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(texts[4][itemId], 88, confirmY + confirmSpacing, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Золото: " + hero.gold[1], 88, confirmY + confirmSpacing * 2, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Продать?", 88, confirmY + confirmSpacing * 3, Graphics.TOP | Graphics.HCENTER);
                drawSideFrames(2, images, sprites, animations);
            }
        } else if (shopState == 3) {
            engine.drawImage(assets.icons[2], downArrowX, -downArrowY, 27);
            engine.drawImage(assets.icons[3], upArrowX, -upArrowY, 27);
            engine.drawImage(assets.icons[0], leftArrowX, -leftArrowY, 27);
            engine.drawImage(assets.icons[1], rightArrowX, -rightArrowY, 27);
            fillBox(boxX, boxY, boxWidth, boxHeight,
                    0xffffff);
            int itemId;
            if (selection[0][0] < plainItems.length) {
                itemId = entries[selection[0][0]];
            } else {
                itemId = 31 + weaponTable[entries[selection[0][0]]][1];
            }
            drawFrames(images[28], animations[28][engine.itemIcons[itemId]], itemX, 208 - itemY, 1, sprites[28], (byte) 1, 0, 0, 28);
            drawText(texts[4][itemId],
                    nameX, itemY + 2, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            drawText(" ", 88, topLine, Graphics.TOP | Graphics.HCENTER, 0xffffff, fonts[0]);
            setTextStyle(2761505, fonts[0]);
            graphics.drawString("Количество:", iconX, amountLabelY, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + engine.amounts[8], 88, amountY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Стоим.:", textX, costY, Graphics.TOP | Graphics.LEFT);
            drawText("" + engine.getSellPrice(selection[0][0] < plainItems.length ? 0 : 1, entries[selection[0][0]], engine.amounts[8]), textX + charWidth * 5, costY, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
            tileBackground(graphics, 2761505, 0, 0, 176, 208);
            drawPanel(27, images, sprites, animations);
            drawSideFrames(0, images, sprites, animations);
            String messages[][] = {
                {
                    "Продано!", "Нажмите ОК для возврата"
                }, {
                    "Экипировано", "Нельзя продать!"
                }
            };
            // dialogState picks the message row. 0 is the sale done, 1 is the equipped item that cannot be
            // sold. Any other value is out of range.
            drawText(messages[dialogState][0], 88, messageY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
            drawText(messages[dialogState][1], 88, messageY + messageSpacing, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
        }
    }

    /**
     * side selects the frames: 0 for the left one, 1 for the right one, 2 for both. Both sit at y =
     * 208 - 18 = 190, 18 pixels above the bottom; drawFrames takes y as 208 - 190 = 18.
     */
    private void drawSideFrames(int side, Image images[][], short sprites[][][], short animations[][][][]) {
        int rightFrameWidth = 31;
        int bottomOffset = 18;
        if (side == 0 || side == 2) {
            drawFrames(images[27], animations[27][6], 1, 208 - (208 - bottomOffset), 1, sprites[27], (byte) 1, 0, 0, 27);
        }
        if (side == 1 || side == 2) {
            // The right frame starts 31 pixels from the right edge, at x 145.
            drawFrames(images[27], animations[27][7], 176 - rightFrameWidth, 208 - (208 - bottomOffset), 1, sprites[27], (byte) 1, 0, 0, 27);
        }
    }

    // Repeats frame spriteIndex of the sheet across the clipped rectangle
    public void drawTiled(Image setImages[], int spriteIndex, short setSprites[][], int x, int y, int width, int height) {
        // Tiles sprite spriteIndex from setImages[0] over the area. The loops use <=, so one extra
        // row and column are drawn and the clip trims them. Example: width 167 with a 20-pixel
        // tile draws 9 columns, 180 pixels, cut to 168.
        short tileWidth = setSprites[spriteIndex][3];
        short tileHeight = setSprites[spriteIndex][4];
        graphics.setClip(x, y, width + 1, height + 1);
        for (int row = 0; row <= height / tileHeight; row++) {
            for (int column = 0; column <= width / tileWidth; column++) {
                GameUtil.drawTransformedImage(setImages[0], setSprites[spriteIndex][1], setSprites[spriteIndex][2], setSprites[spriteIndex][3], setSprites[spriteIndex][4],
                        x + column * tileWidth, y + row * tileHeight, Graphics.TOP | Graphics.LEFT, 0, graphics);
            }

        }

    }

    // scroll bounds per map: {max Y, min Y, min X, max X}; the engine scrolls the map within them
    static final byte[][] mapScrollBounds = new byte[][] {
        {5, 0, 0, 24},
        {0, 0, 0, 3},
        {2, 0, 0, 25},
        {4, 0, 0, 25},
        {8, 0, 0, 19},
        {4, 0, 0, 24},
        {5, 0, 0, 22},
        {9, 0, 0, 16},
        {8, 0, 0, 21},
        {29, 0, 0, 20}
    };

    /**
     * Draws the minimap. Node 0 is the full-screen map with legend and scroll arrows; node 1 only
     * adds a hint line. rooms holds one (room type, x, y) triple per room, roomSizes holds (w, h)
     * per room type, and visited and roomLinks are indexed by room number z / 3.
     */
    public void drawMap(Image[][] images, int node, Assets assets, byte[][][] markers, byte[] rooms, byte[][] roomLinks, byte[] visited, byte[] roomSizes, int cursorX, int cursorY,
                        int startX, int startY, byte[][][] mapmarks, byte[][][] p1, short[][][] sprites, short[][][][] animations) {
        final int clipX = 7;
        final int clipY = 7;
        final int clipW = 162;
        final int clipH = 152;
        int itemSprite = 20;
        byte w;
        byte h;
        boolean isCompleted = false;
        // The map counts as completed when mapIndex is at least 2 and item 21 + mapIndex is held.
        // All rooms then get marker colours, outlines and links as if they were visited.
        if (engine.mapIndex >= 2 && engine.itemCounts[engine.mapIndex - 2 + 23] > 0) {
            isCompleted = true;
        }
        if (node == 0) {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
        }
        graphics.setColor(0xd0a460);
        int x1 = 0;
        int y1 = 0;
        int cellSize = 16;
        int y2 = 0;
        int x2 = 0;
        final int linkOffset = 3;
        final int margin = 4;
        final int drawOffsetX = 88;
        final int drawOffsetY = 128;
        // The clip keeps rooms and links inside the frame. The legend's fillBox below sets its own
        // clip.
        graphics.setClip(clipX, clipY, clipW, clipH);
        // First pass: a white rectangle 4 pixels larger than each room, drawn under all rooms,
        // gives every room a border. Example: a 2 by 1 room at (3, 2) with start (0, 0) lies at x
        // 136, y 32 and measures 32 by 16, so its border starts at (134, 30).
        for (int z = 0; z < rooms.length; z += 3) {
            w = roomSizes[rooms[z] * 2];
            h = roomSizes[rooms[z] * 2 + 1];
            graphics.setColor(16777215);
            graphics.fillRect(drawOffsetX + (rooms[z + 1] - startX) * cellSize - margin / 2, 208 - drawOffsetY - (rooms[z + 2] - startY + h) * cellSize - margin / 2, w * cellSize + margin, h * cellSize + margin);
        }
        for (int z = 0; z < rooms.length; z += 3) {
            w = roomSizes[rooms[z] * 2];
            h = roomSizes[rooms[z] * 2 + 1];
            if (isCompleted) {
                graphics.setColor(0);
            } else {
                graphics.setColor(0x3f3f3f);
            }
            // Colour priority: black or grey by default, green when visited, then marker lists 0,
            // 1 and 2 override in that order. A room in list 2 is blue even if it is also in list
            // 0.
            if (visited[z / 3] == 1) {
                graphics.setColor(0x009f3c);
            }
            // This condition is equivalent to visited == 1 || isCompleted.
            if (visited[z / 3] == 1 && !isCompleted || isCompleted) {
                if (GameUtil.indexOfByte((byte) (z / 3), markers[0][engine.mapIndex]) >= 0) {
                    graphics.setColor(0xcd0021);
                }
                if (GameUtil.indexOfByte((byte) (z / 3), markers[1][engine.mapIndex]) >= 0) {
                    graphics.setColor(0xffb700);
                }
                if (GameUtil.indexOfByte((byte) (z / 3), markers[2][engine.mapIndex]) >= 0) {
                    graphics.setColor(0x0000ff);
                }
            }
            graphics.fillRect(drawOffsetX + (rooms[z + 1] - startX) * cellSize, 208 - drawOffsetY - (rooms[z + 2] - startY + h) * cellSize, w * cellSize, h * cellSize);
            if (visited[z / 3] == 1 && !isCompleted || isCompleted) {
                graphics.setColor(16777215);
                graphics.drawRect(drawOffsetX + (rooms[z + 1] - startX) * cellSize, 208 - drawOffsetY - (rooms[z + 2] - startY + h) * cellSize, w * cellSize, h * cellSize);
            }
        }
        for (int z = 0; z < rooms.length; z += 3) {
            // Each link is three bytes: the x and y cell offsets within the room and a direction
            // mask. Bits 8 and 4 draw vertical links on the right and left edges of that cell, and
            // bits 1 and 2 draw horizontal links on its top and bottom edges, each with white end
            // caps.
            for (int o = 0; o < roomLinks[z / 3].length; o += 3) {
                // Links are drawn for any nonzero visited, not only 1, which is looser than the
                // test used for colouring rooms.
                if (visited[z / 3] != 0 || isCompleted) {
                    w = roomLinks[z / 3][o + 0];
                    h = roomLinks[z / 3][o + 1];
                    if ((roomLinks[z / 3][o + 2] & 8) == 8) {
                        x1 = drawOffsetX + (rooms[z + 1] + w + 1 - startX) * cellSize;
                        y1 = 208 - drawOffsetY - (rooms[z + 2] + h + 1 - startY) * cellSize + linkOffset;
                        y2 = 208 - drawOffsetY - (rooms[z + 2] + h - startY) * cellSize - linkOffset;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1 - 1, y1, x1 + 1, y1);
                        graphics.drawLine(x1 - 1, y2, x1 + 1, y2);
                    }
                    if ((roomLinks[z / 3][o + 2] & 4) == 4) {
                        x1 = drawOffsetX + (rooms[z + 1] + w - startX) * cellSize;
                        y1 = 208 - drawOffsetY - (rooms[z + 2] + h + 1 - startY) * cellSize + linkOffset;
                        y2 = 208 - drawOffsetY - (rooms[z + 2] + h - startY) * cellSize - linkOffset;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1 - 1, y1, x1 + 1, y1);
                        graphics.drawLine(x1 - 1, y2, x1 + 1, y2);
                    }
                    if ((roomLinks[z / 3][o + 2] & 1) == 1) {
                        x1 = drawOffsetX + (rooms[z + 1] + w - startX) * cellSize + linkOffset;
                        x2 = drawOffsetX + (rooms[z + 1] + w + 1 - startX) * cellSize - linkOffset;
                        y1 = y2 = 208 - drawOffsetY - (rooms[z + 2] + h + 1 - startY) * cellSize;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.drawLine(x2, y1, x2, y2);
                    }
                    if ((roomLinks[z / 3][o + 2] & 2) == 2) {
                        x1 = drawOffsetX + (rooms[z + 1] + w - startX) * cellSize + linkOffset;
                        x2 = drawOffsetX + (rooms[z + 1] + w + 1 - startX) * cellSize - linkOffset;
                        y1 = y2 = 208 - drawOffsetY - (rooms[z + 2] + h - startY) * cellSize;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.drawLine(x2, y1, x2, y2);
                    }
                }
            }
        }
        // The player dot converts pixels to map cells by 16 / 176 across and 16 / 208 down, one
        // screen per 16-pixel cell. Example: cursorX 352 and cursorY 208 with start (0, 0) give
        // (120, 64).
        graphics.setColor(0xFF0000);
        graphics.fillRect(
            drawOffsetX + (cursorX * 16 / 176 - startX * 16), 208 - (cursorY * 16 / 208 - startY * 16) - drawOffsetY, 2,
            2);
        GameUtil.drawRoundedFrame(
            drawOffsetX + (cursorX * 16 / 176 - startX * 16), 208 - (cursorY * 16 / 208 - startY * 16) - drawOffsetY, blinkCounter, 16777215,
            graphics);
        // blinkCounter steps by 2 on each draw and returns to 2 after 10, so the cursor frame
        // pulses through five sizes.
        blinkCounter += 2;

        if (blinkCounter > 10) {
            blinkCounter = 2;
        }
        int mapX = 0;
        int mapY = 0;
        if (mapmarks != null) {
            for (int z = 0; z < mapmarks.length; z++) {
                // Entry 0 of each mark group holds its room number, used to find the room origin
                // in rooms. Entries from 1 on are marks, and only those whose byte 3 is 0 are
                // drawn.
                for (int q = 1; q < mapmarks[z].length; q++) {
                    if (mapmarks[z][q][3] == 0) {
                        // Mark coordinates are in 16-pixel tiles inside their room and are scaled
                        // by 16 / 176 like the cursor. The room origin comes from rooms at
                        // mapmarks[z][0][0] * 3.
                        mapX =
                            ((mapmarks[z][q][0] * 16 - 16 + rooms[mapmarks[z][0][0] * 3 + 1] * 176) * 16 / 176 -
                             startX * 16) + drawOffsetX;
                        mapY =
                            208 - ((mapmarks[z][q][1] * 16 + 16 + 16 + rooms[mapmarks[z][0][0] * 3 + 2] * 208) * 16 /
                                   208 - startY * 16) - drawOffsetY;
                        drawSpriteAt(images[27][0], 27, itemSprite, mapX - 5, mapY - 5, sprites);
                    }
                }
            }
        }
        drawFrames(images[27],
                   animations[27][35],
                   5, 208 - 5, 1, sprites[27],
                   (byte) 1, 0, 0, 27);
        // Node 0 adds a black legend strip over the bottom 47 pixels, the completion percentage
        // and scroll arrows for each direction the map can still move.
        if (node == 0) {
            fillBox(0, 208 - 47, 176, 47, 0);
            int x = 2;
            int x2Text = x + 11 + 2;
            int y = 208 - 35;
            final int cellWidth = 11 * 4;
            graphics.setColor(0xcd0021);
            graphics.fillRect(x, y, 12, 12);
            graphics.setColor(0x0000ff);
            graphics.fillRect(x + cellWidth * 2, y, 12, 12);
            graphics.setColor(0xffb700);
            graphics.fillRect(x + cellWidth * 3, y, 12, 12);
            drawSpriteAt(images[27][0], 27, itemSprite, x + cellWidth, y + 2, sprites);
            graphics.setColor(0xd0a460);
            graphics.drawString("БОСС", x2Text, y,
                                Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Вещь", x2Text + cellWidth, y,
                                Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Сохран.", x2Text + cellWidth * 2, y,
                                Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Картина", x2Text + cellWidth * 3, y,
                                Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Карта открыта:" + engine.areaPercents[engine.mapIndex] + "% ", drawOffsetX, 207,
                                Graphics.HCENTER | Graphics.BOTTOM);
            // Arrows follow mapScrollBounds: left while startX is above min X, right while it is
            // below max X, up while startY is below max Y, and down while it is above min Y.
            if (startX > mapScrollBounds[engine.mapIndex][2]) {
                this.engine.drawImage(assets.icons[0], 0, -78, 27);

                this.engine.drawImage(assets.icons[8], 0, -78, 27);
            }
            if (startX < mapScrollBounds[engine.mapIndex][3]) {
                this.engine.drawImage(assets.icons[1], 154, -78, 27);
                this.engine.drawImage(assets.icons[9], 154, -78, 27);
            }
            if (startY < mapScrollBounds[engine.mapIndex][0]) {
                this.engine.drawImage(assets.icons[3], 85, 0, 27);
                this.engine.drawImage(assets.icons[11], 85, 0, 27);
            }
            if (startY > mapScrollBounds[engine.mapIndex][1]) {
                this.engine.drawImage(assets.icons[2], 85, -146, 27);
                this.engine.drawImage(assets.icons[10], 85, -146, 27);
            }
            drawSideFrames(1, images, sprites, animations);

        } else if (node == 1) {
            drawText("0 - миникарта", 88, 168,
                     Graphics.TOP | Graphics.HCENTER, 0xffffff, fonts[0]);
        }
    }

    public void drawMainMenu(byte[] selectionRow, byte[][] selection, int confirmDelete, Assets assets, Image[][] images, short[][][] sprites
                                            , short[][][][] animations) {
        // Layers: icons[0], then icons[1] when vars[73] is 1, then the animation for the current
        // selection, then icons[2] on top. The delete-save dialog covers all of it when
        // confirmDelete is 1.
        engine.drawImage(assets.icons[0], 88, -104, assets.imageSet);
        if (engine.vars[73] == 1) {
            engine.drawImage(assets.icons[1], 88, -104, assets.imageSet);
        }
        int[] selectionFrames = new int[]{1, 2, 3, 4, 5, 6};
        // selectionFrames maps selection values 0..5 to animations 1..6. Any other value in
        // selection[0][0] goes out of bounds.
        drawFrames(
            images[33],
            animations[33][selectionFrames[selection[0][0]]],
            88, 104, 1,
            sprites[33], (byte)1, 0,0,33);
        engine.drawImage(assets.icons[2], 88, -104, assets.imageSet);
        if (confirmDelete == 1) {
            drawDeleteSaveConfirm(images, sprites, animations);
        }
    }

    public void drawSaveDialog(Image[][] images, Assets assets,
                               int saveMode,
                               String[][] saveHints, short[][][] sprites,
                               short[][][][] animations) {
        // Mode 0 is saving in progress, 1 is saved, and 2 asks to pay 100 gold for the save. Any
        // other saveMode draws nothing.
        if (saveMode == 0) {
            drawFrames(images[27], animations[27][60], 0, 88, 1, sprites[27], (byte) 1, 0, 0, 27);
            drawOutlinedText(
                "сохранение...", 88, 126,
                Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);

            setTextStyle(0x2a2321, fonts[0]);
            // saveHints is indexed by engine.settings[10], and the hint wraps within 166 pixels
            // below the caption.
            drawWrappedText(graphics,
                            saveHints[engine.settings[10]][0], 0x2a2321, 5 + 0,
                            126 + lineHeight - 2, lineHeight - 1, 166,
                            Graphics.TOP | Graphics.LEFT, fonts[0]);
        } else if (saveMode == 1) {
            drawFrames(images[27], animations[27][60], 0, 88, 1, sprites[27], (byte) 1, 0, 0, 27);
            drawOutlinedText(
                "Сохранено...", 88, 140,
                Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);
            engine.drawImage(assets.icons[7], 88, -112, 27);
        } else if (saveMode == 2) {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
            drawPanel(27, images, sprites, animations);
            drawText("Потратить " + 100 + " золотых",
                     88, 87,
                     Graphics.TOP | Graphics.HCENTER, 0x2a2321, fonts[0]);
            drawText("на сохранение игры?",
                     88, 87 + lineHeight,
                     Graphics.TOP | Graphics.HCENTER, 0x2a2321, fonts[0]);
            drawSideFrames(2, images, sprites, animations);
        }
    }

    public void drawLevelUpDialog(Image[][] images, Assets assets, Unit levelUp,
                                  short[][][] sprites, short[][][][] animations) {
        final int x = 160 - 125;
        final int y = 50;
        final int rowHeight = 18;

        // Shows five stats as old --> new. Old values are index 2 of the unit's arrays and new
        // values are index 0. Labels start at x 35, the arrow 5 characters to the right and the
        // cyan new value 7 characters to the right, in 18-pixel rows from y 68.
        drawPanel(29, images, sprites, animations);
        engine.drawImage(
            assets.icons[7], 88, -160,
            27);
        drawOutlinedText(
            "Уровень повышен!", 88, y,
            Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);
        String[] labels = new String[] {
            "Уровень",
            "Жизнь",
            "Магия",
            "Атака",
            "Защита"
        };

        String[] oldValues = new String[] {
            levelUp.limits[2] + "",
            levelUp.bounds[2] + "",
            levelUp.offset[2] + "",
            levelUp.range[2] + "",
            levelUp.origin[2] + ""
        };

        String[] newValues = new String[] {
            levelUp.limits[0] + "",
            levelUp.bounds[0] + "",
            levelUp.offset[0] + "",
            levelUp.range[0] + "",
            levelUp.origin[0] + ""
        };
        setTextStyle(0x2a2321, fonts[0]);
        for (int row = 0; row < labels.length; row++) {
            graphics.drawString(
                labels[row] + ":" + oldValues[row], x, y + rowHeight * 1 + rowHeight * row, Graphics.TOP |
                Graphics.LEFT);
            graphics.drawString(
                "-->", x + charWidth * 5, y + rowHeight * 1 + rowHeight * row,
                Graphics.TOP | Graphics.LEFT);
        }
        setTextStyle(0x50e9ef, fonts[0]);
        for (int row = 0; row < newValues.length; row++) {
            graphics.drawString(newValues[row], x + charWidth * 7, y + rowHeight * 1 + rowHeight * row, Graphics.TOP |
                       Graphics.LEFT);
        }
    }

    public void drawWeaponUpgradeDialog(Image[][] images, Assets assets, int oldLevel, Unit weaponUp,
                                        String[][] unusedTexts, short[][][] sprites, short[][][][] animations) {

        final int x = 38;
        final int y = 50;
        final int rowHeight = 18;
        final int textX = 30;
        drawPanel(29, images, sprites, animations);
        engine.drawImage(assets.icons[7], 88, -160, 27);
        drawOutlinedText(
            "Уровень оружия повышен!", 176 / 2, y, Graphics.TOP |
            Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);
        String[] labels = new String[] {
            "Уровень",
            "Атака"
        };

        // The weapon is weaponUp.state. Both attack figures use the character page formula and
        // differ only in the level used.
        String[] oldValues = new String[] {
            oldLevel + "",
            (engine.weaponAttack[weaponUp.state] * engine.weaponLevelBonus[oldLevel] * (100 + engine.attackBonus[0]) / 10000) + ""
        };

        // The old value uses level oldLevel and the new one uses weaponUp.level. Both must be valid
        // indexes into weaponLevelBonus.
        String[] newValues = new String[] {
            weaponUp.level + "",
            (engine.weaponAttack[weaponUp.state] * engine.weaponLevelBonus[weaponUp.level] * (100 + engine.attackBonus[0]) / 10000) + ""
        };
        setTextStyle(0x2a2321, fonts[0]);
        for (int row = 0; row < labels.length; row++) {
            graphics.drawString(
                labels[row] + ":" + oldValues[row], x, y + rowHeight * 1 + rowHeight * row, Graphics.TOP |
                Graphics.LEFT);
            graphics.drawString(
                "-->", x + charWidth * 5, y + rowHeight * 1 + rowHeight * row,
                Graphics.TOP | Graphics.LEFT);
        }
        setTextStyle(0x50e9ef, fonts[0]);
        for (int row = 0; row < newValues.length; row++) {
            graphics.drawString(newValues[row], x + charWidth * 7, y + rowHeight * 1 + rowHeight * row, Graphics.TOP |
                       Graphics.LEFT);
        }
        // The closing line wraps within 116 pixels below the two rows, starting at y 104.
        drawWrappedText(graphics,
                        "Поздравляю! Вы можете зачаровать оружие!", 0x2a2321, textX,
                        y + rowHeight * 3, rowHeight, 176 - textX * 2, Graphics.TOP |
                        Graphics.LEFT, fonts[0]);
    }
  int state;

  public void drawMonsterInfo(Image[][] images, Assets assets, byte boss, int weaponKind, short[][][] sprites, short[][][][] animations) {
    String magicText;
    drawPanel(29, images, sprites, animations);
    this.engine.drawImage(assets.icons[7], 88, -160, 27);

    // Rows are indexed by boss - 11, so boss must be 11 to 19.
    String[][] monsterInfo = {
            { "Граф", "Рекомендуемый уровень: 5", "Атака: 32 - 48"},
            { "Смерть", "Рекомендуемый уровень: 12", "Атака: 60 - 90"},
            { "Бог войны", "Рекомендуемый уровень: 16", "Атака: 96 - 144"},
            { "Граф", "Рекомендуемый уровень: 24", "Атака: 80 - 120"},
            { "Суккуб", "Рекомендуемый уровень: 32", "Атака: 144 - 216"},
            { "Смерть", "Рекомендуемый уровень: 42", "Атака: 224 - 336"},
            { "Бог войны", "Рекомендуемый уровень: 65", "Атака: 320 - 480"},
            { "Граф", "Рекомендуемый уровень: 80", "Атака: 176 - 264"},
            { "Суккуб", "Рекомендуемый уровень: 99", "Атака: 288 - 432"}
    };

    int labelX = 35;
    int textY = 50;
    int rowHeight = 18;

    // Получаем информацию о монстре в зависимости от уровня
    String monsterName = monsterInfo[boss - 11][0]; // Индексируем массив с учетом boss
    drawOutlinedText(monsterName, 88, textY, Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2A2321, 0xFFFFFF);

    setTextStyle(0x2A2321, fonts[0]);
    graphics.drawString(monsterInfo[boss - 11][1], 88, textY + rowHeight, Graphics.TOP | Graphics.HCENTER);
    graphics.drawString("Хранитель: ", labelX, textY + rowHeight * 2, Graphics.LEFT | Graphics.TOP);
    // weaponKind indexes both the guardian name list and itemStats. Column 11 of that row selects the
    // magic name shown below.
    drawText(this.engine.texts[1][0][1][weaponKind], 88, textY + rowHeight * 3, Graphics.TOP | Graphics.HCENTER, getWeaponColor(weaponKind, 0), fonts[0]);
    drawText(monsterInfo[boss - 11][2], 88, textY + rowHeight * 4, Graphics.TOP | Graphics.HCENTER, 0xCD0021, fonts[0]);
    magicText = "Магия: " + this.engine.texts[1][0][2][this.engine.itemStats[weaponKind][11]];
    // The magic name is drawn in blue, 0xFF, below the attack range.
    drawText(magicText, 88, textY + rowHeight * 5, Graphics.TOP | Graphics.HCENTER, 0xFF, fonts[0]);
}

  public void drawTimeRecord(Image[][] images, Assets assets, int area, int fightFrames, short resultType, short[][][] sprites, short[][][][] animations){
    int timeRecordY = 132;
    int stringHeight = 18;
    int timeRecordX = 88;
    // timeRecordX, 88, is also the drawFrames y, which places the frame at screen y 120.
    drawFrames(images[27], animations[27][60], 0, timeRecordX, 1, sprites[27], (byte) 1,0,0,27);
    int[] timeParts = splitTime(fightFrames);
    // resultType 0 shows the time and 1 announces a new record. Any other value shows only the
    // frame. Unlike the statistics page, the hour part is shown here.
    if (resultType == 0) {
      drawText("Время: ", timeRecordX, timeRecordY, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
      drawText(timeParts[0] + " ч. " + timeParts[1] + " м. " + timeParts[2] + " с. ", timeRecordX, timeRecordY + stringHeight, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    } else if (resultType == 1) {
      drawText("Новый рекорд!", timeRecordX, timeRecordY, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
      drawText(timeParts[0] + " ч. " + timeParts[1] + " м. " + timeParts[2] + " с. ", timeRecordX, timeRecordY + stringHeight, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    }
  }

  public void drawContinuePrompt(Image[][] images, String msg, short msgX, short msgY, short lineSpacing, short msgWidth, short[][][] sprites, short[][][][] animations) {
    graphics.setColor(0xD0A460);
    graphics.setFont(fonts[0]);
    // Text is clipped at y 183. The black bar filled afterwards from y 178 covers any line that
    // runs into it.
    graphics.setClip(0, 0, 176, 183);
    // (176 - msgWidth) >> 1 centres the text block. For example, a width of 150 gives x 13.
    drawWrappedText(graphics, msg, 0xD0A460, (176 - msgWidth) >> 1, msgY, lineSpacing, msgWidth, Graphics.TOP | Graphics.LEFT, fonts[0]);
    fillBox(0,178,176,30,0);
    drawText("0 - продолжить", 88, 183, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, fonts[0]);
  }

  public void drawDeleteSaveConfirm(Image[][] images, short[][][] sprites, short[][][][] animations) {
    String[] lines = {"Новая игра удалит", "ваше сохранение!", "Вы уверены? "};
    int startY = 86;
    int rowHeight = 14;
    tileBackground(graphics, 0x2A2321, 0, 0, 176, 208);
    drawPanel(27, images, sprites, animations);

    for (int i = 0; i < lines.length; i++) {
      drawText(lines[i], 88, startY + (rowHeight * i), Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    }

    drawSideFrames(2, images, sprites, animations);

  }

  public void drawGameOver(Image[][] images, short[][][] sprites, short[][][][] animations) {
    String[] lines = {"Game Over ", "Следует ли продолжить?"};
    int startY = 86;
    int rowHeight = 18;

    fillBox(0, 0, 176, 208, 0);
    drawPanel(27, images, sprites, animations);

    for (int i = 0; i < lines.length; i++) {
      drawText(lines[i], 88, startY + (rowHeight * i), Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    }
    drawSideFrames(2, images, sprites, animations);
  }

  public void drawEventDialog(Assets sceneAssets, Assets dialogAssets, int x, int y, int layer, short eventPhase, short portraitFlag, int eventId, byte[][] events, String[][][][] texts, Image[][] images, short[][][] sprites, short[][][][] animations) {
    int textX = 10;
    int rightEdge = 176 - textX;
    int narrowX = 5;
    int panelHeight = 171;
    int lineSpacing = 13;
    int overlayOffset = 50;
    int dialogHeight = 120;
    int dialogTextY = 128;
    int portraitOffset = dialogHeight - 8;
    int infoX = 35;
    int infoY = 54;
    int infoRow = lineHeight + 1;
    int listY = 87;
    int listRow = lineHeight + 3;

    // Nothing is drawn for eventId 0 or below. events[eventId][1] is the layout type and
    // events[eventId][2] the text entry.
    if (eventId > 0) {
      switch (events[eventId][1]) {
        case 0:
          // Type 0 draws a scene overlay at the engine's scroll position, 50 pixels lower, then a
          // caption panel at screen y 171 with text wrapped in 166 pixels.
          this.engine.drawImage(sceneAssets.icons[5], engine.scroll.x, engine.scroll.y + overlayOffset, sceneAssets.overlaySet);
          drawFrames(images[27], animations[27][61], 0, 208 - panelHeight, 1, sprites[27], (byte) 1, 0, 0, 27);
          setTextStyle(0x2A2321, fonts[0]);
          drawWrappedText(graphics, texts[0][0][events[eventId][2]][0], 0x2A2321, narrowX, panelHeight + 6, lineSpacing, 176 - narrowX * 2, Graphics.TOP | Graphics.LEFT, fonts[0]);
          break;
        case 1:
          // Phase 0 shows only the dialog image. Later phases draw the text box, the portrait when
          // portraitFlag is 0, and the line in column 1 of the entry chosen by engine.vars[43].
          if (eventPhase == 0) {
            engine.drawImage(dialogAssets.icons[6], 0, -dialogHeight, 27);
          } else {
            drawFrames(images[27], animations[27][60], 0, 208 - dialogHeight, 1, sprites[27], (byte) 1,0,0,27);
            if (portraitFlag == 0) {
              engine.drawImage(dialogAssets.icons[7], 88, -portraitOffset, 27);
            }
            setTextStyle(0x2A2321, fonts[0]);
            // Event 133 takes its text from engine.messages instead of from the event's entry.
            if (eventId == 133) {
              drawWrappedText(graphics, engine.messages[engine.messageIds[10]][0], 0x2A2321, textX, dialogTextY, lineSpacing, rightEdge - textX, Graphics.TOP | Graphics.LEFT, fonts[0]);
            } else {
              drawWrappedText(graphics, texts[2][events[eventId][2]][engine.vars[43]][1], 0x2A2321, textX, dialogTextY, lineSpacing, rightEdge - textX, Graphics.TOP | Graphics.LEFT, fonts[0]);
            }
          }
          break;
        case 2:
          // This layout is drawn only while engine.screen[0] is GameState.WORLD.
          if (engine.screen[0] == GameState.WORLD) {
            drawFrames(images[27], animations[27][61], 0, 208 - panelHeight, 1, sprites[27], (byte) 1, 0, 0, 27);
            setTextStyle(0x2A2321, fonts[0]);
            drawWrappedText(graphics, texts[0][0][events[eventId][2]][0], 0x2A2321, narrowX, panelHeight + 6, lineSpacing, 176 - narrowX * 2, Graphics.TOP | Graphics.LEFT, fonts[0]);
          }
          break;
        case 3:
          // engine.vars[43] selects the column of the text entry, the same index used for the case 1
          // text.
          String caption = texts[0][0][events[eventId][2]][engine.vars[43]];
          if (eventPhase > 0) {
            drawFrames(images[27], animations[27][60], 0, 208 - dialogHeight, 1, sprites[27], (byte) 1, 0,0,27);
            if (portraitFlag == 0) {
              engine.drawImage(dialogAssets.icons[7], 88, -portraitOffset, 27);
            }
            setTextStyle(0x2A2321, fonts[0]);
            drawWrappedText(graphics, caption, 0x2A2321, textX, dialogTextY, lineSpacing, rightEdge - textX, Graphics.TOP | Graphics.LEFT, fonts[0]);
          }
          break;
        case 4:
          if (engine.screen[0] == GameState.WORLD) {
            tileBackground(graphics, 0x2A2321, 0, 0, 176, 208);
            // Events 58 and 136 list every line of their text entry, one per lineHeight + 3 pixels
            // from y 87. Other eventIds draw only the background and side frames.
            if (eventId == 58 || eventId == 136) {
              drawPanel(27, images, sprites, animations);
              for (int line = 0; line < texts[0][0][events[eventId][2]].length; line++) {
                drawText(texts[0][0][events[eventId][2]][line], 88, listY + listRow * line, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
              }
            } else if (eventId >= 80 && eventId <= 89) {
              // Events 80..89 offer one of the weapons for equipping
              drawPanel(29, images, sprites, animations);
              // weaponIndex 0 to 9 selects the name colour, the description and the magic name.
              // The attack figures use engine.vars[12] as the weapon index, and the top attack
              // shown is three times the starting one.
              int weaponIndex = eventId - 80;
              drawText("Найдено оружие", infoX, infoY, Graphics.TOP | Graphics.LEFT, 0x2A2321, fonts[0]);
              drawText(texts[0][0][events[eventId][2]][0], 88, infoY + infoRow, Graphics.TOP | Graphics.HCENTER, getWeaponColor(weaponIndex, 0), fonts[0]);
              drawText(texts[1][0][3][weaponIndex], 88, infoY + infoRow * 2, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
              drawText("Нач. Атака: " + engine.weaponAttack[engine.vars[12]], infoX, infoY + infoRow * 3, Graphics.TOP | Graphics.LEFT, 0x2A2321, fonts[0]);
              drawText("Высш. Атака: " + engine.weaponAttack[engine.vars[12]] * 3, infoX, infoY + infoRow * 4, Graphics.TOP | Graphics.LEFT, 0x2A2321, fonts[0]);
              drawText(texts[1][0][2][engine.itemStats[weaponIndex][11]], infoX, infoY + infoRow * 5, Graphics.TOP | Graphics.LEFT, 0x2A2321, fonts[0]);
              drawText("Экипировать?", 88, infoY + infoRow * 6, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
            }
            drawSideFrames(2, images, sprites, animations);
          }
          break;
        default:
          break;
      }
    }
  }

  public void drawSoundPrompt(Image[][] images, short[][][] sprites, short[][][][] animations) {
    drawPanel(34, images, sprites, animations);
    drawText("Включить звук? ", 88, 50, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    drawText("Да", 40, 138, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    drawText("Нет ", 136, 138, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    drawText("...без звука игра идет быстрее...", 88, 163, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
    // A rectangle outline at (30, 40), 117 by 119 pixels, frames the question and both answers.
    drawFrame(30, 40, 116, 118, 0x2A2321);
    drawSideFrames(2, images, sprites, animations);
  }


  public void fillTranslucentRect(int alpha, int color, int x, int y, int width, int height, Graphics g) {
    // A null g draws on the shared graphics field.
    g = (g == null) ? GameScreen.graphics : g;
    int[][] points = {
      {x,x+width,x+width,x},
      {y,y,y+height,y+height}
    };
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
    g.setClip(x, y, width, height);
    // Below 0xFF the colour goes through DirectGraphics as ARGB. For example, alpha 0x80 with
    // black gives 0x80000000, half transparent. color must fit in 24 bits, or the addition spills
    // into the alpha byte.
    if (alpha < 0xFF ) {
      directGraphics.fillPolygon(points[0], 0, points[1], 0, 4, (alpha << 24) + color);
    } else {
      g.setColor(color);
      g.fillRect(x, y, width, height);
    }
  }

  // Converts a frame count into hours, minutes and seconds
  public int[] splitTime(int frames) {
    int[] parts = {0,0,0};
    // parts[1] first holds total seconds, frames times GameState.frameTime milliseconds over 1000,
    // and the lines below split it. Example: 3725 seconds give 1 hour, 2 minutes and 5 seconds.
    parts[1] = frames*GameState.frameTime/1000;
    parts[0] = parts[1]/3600;
    parts[2] = parts[1]/3600;
    parts[2] = parts[1]-parts[2]*3600;
    parts[1] = parts[2]/60;
    parts[2] = parts[2]-parts[1]*60;
    return parts;
  }




  public void drawSettings(Image[][] images, SoundManager soundManager, short[][][] sprites, short[][][][] animations) {
    drawPanel(34, images, sprites, animations);

    graphics.setFont(fonts[0]);
    graphics.setClip(0, 0, 176, 208);
    graphics.setColor(0x2A2321);
    int labelX = 46;
    int labelY = 110;
    int labelWidth = fonts[0].stringWidth("Громкость:");
    graphics.drawString("Настройки", 88, 40, Graphics.HCENTER | Graphics.TOP);
    graphics.drawString("Громкость:", labelX, labelY, Graphics.LEFT | Graphics.TOP);
    // The volume from SoundManager.getState((byte) 1) is the number of filled bars out of 4,
    // placed right after the label.
    drawBars(labelX + labelWidth, labelY, 0x2A2321, 0x2A2321, SoundManager.getState((byte) 1), 4);
    graphics.setClip(0, 0, 176, 208);
    drawSideFrames(1, images, sprites, animations);
  }





    private void drawBars(int x, int y, int fillColor, int outlineColor, int volume, int steps) {
        int barWidth = 4;
        int heightStep = 4;
        graphics.setColor(outlineColor);
        // All bars stand on a common base 3 pixels above the bottom of a text line drawn at y.
        int baseY = y + fonts[0].getHeight() - 3;
        // The outlines are drawn for all steps bars, then the first volume bars are filled. Bar i
        // starts at x + i * 5 and is (i + 1) * 4 px tall. Example: bar 2 is at x + 10 and is 12 px
        // tall.
        for (int i = 0; i < steps; i++) {
            graphics.drawRect(x + i * (barWidth + 1), baseY - (i + 1) * heightStep, barWidth, (i + 1) * heightStep);
        }
        graphics.setColor(fillColor);
        for (int i = 0; i < volume; i++)
            graphics.fillRect(x + i * (barWidth + 1), baseY - (i + 1) * heightStep, barWidth, (i + 1) * heightStep);
    }

    public void drawPage(Image[][] images, Assets assets, int page, int totalPages,
                         short[][][] sprites, short[][][][] animations) {
        // Help pages: 0 is an annotated HUD with full bars and sample numbers, 1 is the key list
        // and 2 is a description. Every page, including unknown ones, ends with the page count and
        // arrows.
        switch (page) {
            case 0:
                drawFrames(images[26], animations[26][130], 0, 208, 1, sprites[26], (byte) 1, 0, 0, 26);
                drawBar(44, 5, 108, 2, 1, 1, 14893599, 9768453, 8716288);
                drawBar(41, 9, 106, 2, 1, 1, 3034367, 1640393, 786809);
                drawBar(39, 13, 98, 2, 1, 1, 7982336, 4881664, 13199111);

                // Sample gold value, right-aligned to x 161 the same way drawHud places real gold.
                String widestGold = "999999";
                int goldWidth = fonts[0].stringWidth(widestGold);
                drawOutlinedText(widestGold, 161 - goldWidth, 18, Graphics.LEFT | Graphics.TOP, graphics, fonts[0], 2761505, 16646090);
                drawFrames(images[26], animations[26][358], 161 - goldWidth - 5, 187, 1, sprites[26], (byte) 1, 0, 0, 26);
                drawDigits(images, 99, 5, 21, sprites, animations);

                graphics.setFont(fonts[0]);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(16777215);
                // Pointer lines run from each HUD element down to its label.
                graphics.drawLine(50, 5, 50, 40);
                graphics.drawLine(75, 9, 75, 70);
                graphics.drawLine(100, 13, 100, 100);
                graphics.drawLine(140, 25, 140, 130);
                graphics.setColor(13673568);
                graphics.drawString("Здоровье", 50, 45, Graphics.HCENTER | Graphics.TOP); // HP
                graphics.drawString("Магия", 75, 75, Graphics.HCENTER | Graphics.TOP); // MP
                graphics.drawString("Опыт", 100, 105, Graphics.HCENTER | Graphics.TOP); // Exp
                graphics.drawString("Деньги ", 146, 135, Graphics.HCENTER | Graphics.TOP); // Gold
                break;
            case 1:
                graphics.setFont(fonts[0]);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(13673568);
                String[] infos = {
                        "4,6 --- бег",
                        "5 --- атака",
                        "5, 2 --- уклонение",
                        "2 --- прыжок",
                        "1,3 --- прыжок",
                        "2, 2 --- двойной прыжок",
                        "9 --- магия",
                        "8 --- присесть",
                        "8, 8 --- спрыгнуть вниз",
                        "0 --- посмотреть карту",
                };
                for (int i = 0; i < infos.length; i++) {
                    graphics.drawString(infos[i], 30, 10 + i * lineHeight, Graphics.LEFT | Graphics.TOP);
                }
                break;
            case 2:
                graphics.setFont(fonts[0]);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(13673568);
                String baseText = "В этой игре вас ждут привычные лабиринты замка" +
                        " заполненные разнообразными враги и магическим оружием для борьбы с ними." +
                        " Castlevania 3 Chinese это прямое продолжение игры известной на территории РФ" +
                        " под названием Castlevania 2 Chinese. ";
                drawWrappedText(graphics, baseText, 13673568, 5, 10, lineHeight, 171, Graphics.LEFT | Graphics.TOP, fonts[0]);
                break;
            default:
                break;
        }
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(13673568);
        // Page numbers are shown from 1. The left arrow appears after the first page and the right
        // arrow before the last.
        graphics.drawString(new StringBuffer().append(new StringBuffer().append(page + 1).append("/").toString()).append(totalPages).toString(), 88,
                208 - lineHeight, Graphics.HCENTER | Graphics.TOP);
        if (page > 0) {
            engine.drawImage(assets.icons[0], 37, -(208 - lineHeight), 27);
        }
        if (page < totalPages - 1) {
            engine.drawImage(assets.icons[1], 108, -(208 - lineHeight), 27);
        }
        drawSideFrames(1, images, sprites, animations);
    }

    public void drawIntro(Image[] logos) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 176, 208);
        // Everything drawn in this method is shifted by (4, 8), and the shift is undone at the
        // end. The clip set below is left as it is.
        graphics.translate(4, 8);
        // counters[0] drives the intro. At 0 the clip width is 0, so the image stays invisible. From
        // 1 to 11 the reveal widens 10 px per step, e.g. 5 gives 50 px. From 12 to 19 both images
        // draw in full. At exactly 20 they are released, so later frames must not draw them.
        if (counters[0] == 0) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setClip(28, 105, counters[0] * 10, 20);
            graphics.drawImage(logos[4], 40, 120, Graphics.TOP | Graphics.LEFT);
        } else if (counters[0] < 12) {
            graphics.setClip(40, 120, counters[0] * 10, 20);
            graphics.drawImage(logos[4], 40, 120, Graphics.TOP | Graphics.LEFT);
        } else if (counters[0] < 20) {
            graphics.drawImage(logos[3], 38, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(logos[4], 40, 120, Graphics.TOP | Graphics.LEFT);
        } else if (counters[0] == 20) {
            logos[3] = null;
            logos[4] = null;
        }
        graphics.translate(-4, -8);
    }

    public void drawTitle(Image[] logos) {
        // Draws the title image on white while counters[0] is below 35. Later counts draw nothing
        // here.
        if (counters[0] < 35) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, 176, 208);
            graphics.drawImage(logos[1], 88, 50, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public void drawCredits(Image[][] images, short[][][] sprites, short[][][][] animations) {
        drawPanel(34, images, sprites, animations);
        String[] credits = {
                "Castlevania Chinese 3",
                "(Демон Демон 2)",
                "перевод nightowl, 2009",
                "Контент-провайдер",
                "Северная Студия Игр",
                "Пионер мобильных развлечений в Китае ",
                "Ведущего китайского портала и 2.5G ",
                "  Беспроводные добавленную стоимость услуг ",
                "www.studio.example ",
                " ",
                " ",
                "service@studio.example ",
                "Разработчик: Северная Студия Игр "
        };
        graphics.setClip(0, 0, 176, 208);
        graphics.setFont(fonts[0]);
        graphics.setColor(2761505);
        // the list scrolls up by counters[4] pixels
        for (int i = 0; i < credits.length; i++) {
            // Lines are lineHeight + 2 apart from y 20, minus engine.counters[4]. Once the offset
            // passes 250 it jumps to -180, so the list restarts 180 pixels below its first
            // position. This uses the engine's counters, not this canvas's.
            graphics.drawString(credits[i], 88, 20 + (lineHeight + 2) * i - engine.counters[4], Graphics.HCENTER | Graphics.TOP);
        }
        drawSideFrames(1, images, sprites, animations);
        engine.counters[4] = (++engine.counters[4] > 250) ? -180 : engine.counters[4];
    }

    public void showNotify() {
        // the splash canvas has no engine
        if (engine != null) {
            engine.resume();
        }
    }

    public void hideNotify() {
        // one hide notification is swallowed while busy is 1
        if (busy == 1) {
            busy++;
            return;
        }
        // Any other hide pauses the engine.
        engine.pause();
    }

    public int getWeaponColor(int weaponKind, int level) {
        // 2761505 is 0x2A2321, the dark text colour. It is returned for kinds outside 0 to 9 and
        // for any nonzero level.
        int color = 2761505;
        if (level == 0) {
            switch (weaponKind) {
                case 0:
                    color = 0x0;
                    break;
                case 1:
                case 2:
                case 3:
                    color = 0x00ff00;
                    break;
                case 4:
                case 5:
                case 6:
                    color = 0x0000ff;
                    break;
                case 7:
                case 8:
                case 9:
                    color = 0xff00ff;
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    public void drawOutlinedText(String text, int x, int y, int anchor, Graphics g, Font font, int outlineColor, int textColor) {
        int savedColor = g.getColor();
        g.setFont(font);
        g.setClip(0, 0, 176, 208);
        int[][] deltas = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        g.setColor(outlineColor);
        // The four one-pixel offsets are drawn first in the outline colour, so the final
        // foreground pass sits on top and forms the outline. The colour is restored afterwards,
        // but the font and the full-screen clip are not.
        for (int i = 0;; i++) {
            if (i >= deltas.length) {
                break;
            }
            g.drawString(text, x + deltas[i][0], y + deltas[i][1], anchor);
        }
        g.setColor(textColor);
        g.drawString(text, x, y, anchor);
        g.setColor(savedColor);
    }

    /**
     * Each known type tiles a background rectangle and then draws animation panelType of set 27
     * over it. Type 27 is 50 tall from y 79, 28 is 90 tall from y 59 and 29 is 130 tall from y 39.
     * Types 5 and 34 are wider. Any other type draws nothing.
     */
    private void drawPanel(int panelType, Image[][] images, short[][][] sprites, short[][][][] animations) {
        int panelHeight, frameIndex, yOffset;
        switch (panelType) {
            case 5:
                panelHeight = 82;
                frameIndex = 5;
                yOffset = 105;
                drawTiled(images[27], 27, sprites[27], 4, 108, 167, panelHeight);
                drawFrames(images[27], animations[27][frameIndex],
                        0, yOffset,
                        1, sprites[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 27:
                panelHeight = 50;
                frameIndex = 27;
                yOffset = 134;
                drawTiled(images[27], 10, sprites[27], 25, 79, 125, panelHeight);
                drawFrames(images[27], animations[27][frameIndex],
                        15, yOffset,
                        1, sprites[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 28:
                panelHeight = 90;
                frameIndex = 28;
                yOffset = 154;
                drawTiled(images[27], 10, sprites[27], 25, 59, 125, panelHeight);
                drawFrames(images[27], animations[27][frameIndex],
                        15, yOffset,
                        1, sprites[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 29:
                panelHeight = 130;
                frameIndex = 29;
                yOffset = 174;
                drawTiled(images[27], 10, sprites[27], 25, 39, 125, panelHeight);
                drawFrames(images[27], animations[27][frameIndex],
                        15, yOffset,
                        1, sprites[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 34:
                panelHeight = 171;
                frameIndex = 34;
                yOffset = 198;
                drawTiled(images[27], 27, sprites[27], 2, 13, 169, panelHeight);
                drawFrames(images[27], animations[27][frameIndex],
                        0, yOffset,
                        1, sprites[27],
                        (byte) 1, 0, 0, 27);
                break;
            default:
                break;
        }
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        graphics.drawImage(img, x, y, anchor);
    }

    public void drawSprite(Image img, int dstX, int dstY, int width, int height,
                           int centerX, int centerY, int scaleX, int scaleY) {
        GameUtil.drawTransformedImage(img, dstX, dstY, width, height, centerX, centerY,
                scaleX, scaleY, graphics);
    }

    public void drawTypedText(boolean running, int area) {
        // Runs only while engine.vars[87] is 0, 1 or 2. vars[87] is the phase and vars[88] the
        // step within it, both kept in the engine so the animation continues across frames.
        if (!(engine.vars[87] < 0 || engine.vars[87] > 2)) {
            setTextStyle(16777215, fonts[0]);
            int textX, lineX, lineY, topY, startY, speed = 15;
            String[] titles = {
                    "Часовня",
                    "Галерея Снов",
                    "Глава I: Растерянность",
                    "Глава II: Боль",
                    "Глава III: Грусть",
                    "Глава IV: Страх",
                    "Глава V: Ненависть",
                    "Глава VI: Отчаяние",
                    "Глава VII: Злость",
                    "Конец: Надежда"
            };
            // area must be 0..9. Any other value throws ArrayIndexOutOfBoundsException.
            String title = titles[area];
            // Width counts one extra character so the underline overhangs the title. Example: 7
            // characters at charWidth 8 give 64 px, so lineX = (176 - 64) >> 1 = 56 and the text
            // starts at 56 + 4 = 60.
            textX = (176 - ((title.length() + 1) * charWidth)) >> 1;
            lineX = textX;
            topY = 69;
            // The underline sits lineHeight + 3 pixels below topY 69.
            lineY = topY + lineHeight + 3;
            startY = lineY;
            textX += charWidth / 2;
            switch (engine.vars[87]) {
                case 0:
                    // Phase 0 grows the underline by 15 px per frame, but only while running is
                    // true. A false running freezes every phase on its current frame.
                    if (engine.vars[88] <= (title.length() + 1) * charWidth) {
                        graphics.fillRect(lineX, lineY, engine.vars[88], 1);
                        if (running) {
                            engine.vars[88] += speed;
                        }
                        if (engine.vars[88] > (title.length() + 1) * charWidth) {
                            engine.vars[87] = 1;
                            engine.vars[88] = 0;
                        }
                    }
                    break;
                case 1:
                    if (lineY - engine.vars[88] >= topY) {
                        graphics.fillRect(lineX, startY, (title.length() + 1) * charWidth, 1);
                        // The clip is a window above the underline that grows by one pixel per
                        // frame, so the title appears to rise out of the line. It reaches topY after
                        // lineHeight + 4 steps.
                        graphics.setClip(lineX, startY - (engine.vars[88] + 1), (title.length() + 1) * charWidth, engine.vars[88] + 1);
                        graphics.drawString(title, textX, startY - (engine.vars[88] + 1), Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(title, textX + (engine.random.nextInt() & 0x7fffffff) % 3 - 1,
                                (startY - (engine.vars[88] + 1)) + (engine.random.nextInt() & 0x7fffffff) % 3 - 1, Graphics.TOP | Graphics.LEFT);
                        if (running) {
                            engine.vars[88]++;
                        }
                        if (startY - engine.vars[88] < topY) {
                            engine.vars[87] = 2;
                            engine.vars[88] = 0;
                        }
                    }
                    break;
                case 2:
                    // Phase 2 holds the finished title for 30 counted frames with a one-pixel
                    // jitter, then moves to phase 3, which draws nothing.
                    if (engine.vars[88] <= 30) {
                        graphics.fillRect(lineX, startY, (title.length() + 1) * charWidth, 1);
                        graphics.setClip(lineX, topY, (title.length() + 1) * charWidth, startY - topY);
                        graphics.drawString(title, textX, topY, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(title, textX + (engine.random.nextInt() & 0x7fffffff) % 2,
                                topY + (engine.random.nextInt() & 0x7fffffff) % 2, Graphics.TOP | Graphics.LEFT);
                        if (running) {
                            engine.vars[88]++;
                        }
                        if (engine.vars[88] >= 30) {
                            engine.vars[87] = 3;
                            engine.vars[88] = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * marquee[0] = 88 is the starting scroll offset. marquee[1] is the pixel width of the selected
     * item's text.
     */
    public void updateLayout()
    {
        // On the charm description menu (type 24) or the enchant screen, the marquee restarts at
        // 88 and its width becomes the selected item's text in pixels. Example: 20 characters at
        // charWidth 8 give 160, so drawCharmList restarts the offset at 160 + 124 = 284.
        if(engine.screen[0] == GameState.STATUS && engine.menuTypes[engine.menuLevel] == 24 || engine.screen[0] == GameState.ENCHANT)
        {
            marquee[0] = 88;
            marquee[1] = charWidth * engine.texts[1][0][7][engine.itemTextIndex[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]].length();
        }
        if(engine.screen[0] == GameState.STATUS && engine.menuTypes[engine.menuLevel] == 25)
        {
            // Two values per item kind, compared below to decide whether the statistics text
            // scrolls.
            int kindLines[][] = {
                {
                    2, 5
                }, {
                    4, 4
                }, {
                    11, 4
                }, {
                    9, 4
                }, {
                    14, 4
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }
            };
            // Only table rows whose first value exceeds the second set verticalScroll. Row {11, 4} gives
            // verticalScroll[1] = 11 * 24 = 264. itemKinds must be 0..10 to stay inside the table.
            if(kindLines[engine.itemKinds[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]][0] > kindLines[engine.itemKinds[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]][1])
            {
                verticalScroll[0] = 30;
                verticalScroll[1] = kindLines[engine.itemKinds[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]][0] * 24;
            }
        }
    }

    public void drawScrollingText(int direction, int xPos, int yPos, int textWidth, int textHeight, int scrollOffset, String text, int color)
    {
        // The caller's clip and colour are saved here and restored at the end, so this call leaves
        // the caller's drawing state as it was.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int savedColor = graphics.getColor();
        // The clip is the text box itself, so only text inside it shows. Example from the
        // statistics page: a box at (26, 127) of 124 by 56, where row n = 1 is drawn at 127 + 56 -
        // verticalScroll[0]. That is 183, just below the box, at offset 0 and 143 at offset 40.
        graphics.setClip(xPos, yPos, textWidth, textHeight);
        graphics.setColor(color);
        if(direction == 0)
        {
            // Horizontal mode ignores xPos. The text starts at scrollOffset + textWidth and moves
            // left as marquee[0] grows.
            graphics.drawString(text, scrollOffset + textWidth - marquee[0], yPos, Graphics.TOP | Graphics.LEFT);
        } else
        if(direction == 1)
        {
            // Vertical mode ignores yPos and uses verticalScroll[0] as the offset.
            graphics.drawString(text, xPos, scrollOffset + textHeight - verticalScroll[0], Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        graphics.setColor(savedColor);
    }

    public void drawEnchantDialog(Image images[][], byte charmIds[], Assets assets, short charmState[][], byte enchantState, byte enchantSub, byte cursors[][], Hero hero, String texts[][], 
            short sprites[][][], short animations[][][][])
    {
        int leftX = 25;
        int titleTop = 5;
        int lineStep = 15;
        int gap = 13;
        int arrowInset = 24;
        int headerRaise = 3;
        int iconX = 24;
        int listY = 44;
        int listX = 60;
        int centerX = 88;
        int rowHeight = 18;
        int textX = leftX;
        int descriptionY = listY + rowHeight * 3 + gap;
        int descriptionLine = lineStep;
        // Full-screen panel. The four arrow icons sit around the three-row charm list.
        drawPanel(34, images, sprites, animations);
        engine.drawImage(assets.icons[2], 80, -(listY + rowHeight * 3), 27);
        engine.drawImage(assets.icons[3], 80, -(listY - gap), 27);
        engine.drawImage(assets.icons[0], iconX - arrowInset, -(listY + rowHeight + 2), 27);
        engine.drawImage(assets.icons[1], listX + centerX, -(listY + rowHeight + 2), 27);
        int warningX = 35;
        int warningY = 50;
        int warningLine = 16;
        int confirmY = 70;
        int confirmLine = 16;
        int resultY = 90;
        int resultLine = 16;
        setTextStyle(0x2a2321, fonts[0]);
        graphics.drawString("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0447\u0430\u0440\u044b:", leftX, titleTop + lineStep, Graphics.TOP | Graphics.LEFT);
        drawFrames(images[27], animations[27][26], listX, 208 - (listY + rowHeight - headerRaise), 1, sprites[27], (byte)1, 0, 0, 27);
        // Three visible rows, wrapping around the list when it is long enough
        for(int row = 0; row < 3; row++)
        {
            int entry = cursors[0][0] - 1 + row;
            // Wrap-around applies only to lists of three or more. With five entries and the cursor
            // at 0, the rows are 4, 0, 1. Shorter lists skip rows that fall outside the list.
            if(charmIds.length >= 3)
            {
                if(entry < 0)
                {
                    entry = charmIds.length - 1;
                } else
                if(entry >= charmIds.length)
                {
                    entry = 0;
                }
            }
            if(entry < 0 || entry >= charmIds.length)
            {
                continue;
            }
            drawFrames(images[28], animations[28][engine.charmIcons[charmIds[entry]]], iconX, 208 - (listY + rowHeight * row), 1, sprites[28], (byte)1, 0, 0, 28);
            int charm = charmIds[entry];
            // Charms whose state [0] is 0 are red here, as in drawCharmList.
            int nameColor = charmState[charmIds[entry]][0] != 0 ? 0x2a2321 : 0xcd0021;
            if(charm == charmIds[cursors[0][0]])
            {
                graphics.setClip(0, 0, 176, 208);
                drawOutlinedText(texts[6][charm], listX + centerX / 2, listY + rowHeight * row + 2, Graphics.HCENTER | Graphics.TOP, graphics, fonts[0], nameColor, 0xffffff);
            } else
            {
                drawText(texts[6][charm], listX + centerX / 2, listY + rowHeight * row + 2, Graphics.HCENTER | Graphics.TOP, nameColor, fonts[0]);
            }
        }

        String condition = "";
        setTextStyle(0x2a2321, fonts[0]);
        graphics.drawString(texts[0][charmIds[cursors[0][0]]], textX, descriptionY, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(texts[0][charmIds[cursors[0][0]]], textX, descriptionY, Graphics.TOP | Graphics.LEFT);
        // The scroll box is 176 - 2*25 = 126 px wide. The text starts at x = 151 - marquee[0], so
        // it enters from the right edge.
        drawScrollingText(0, textX, descriptionY + descriptionLine, 176 - textX * 2, 20, textX, texts[7][charmIds[cursors[0][0]]], 0x2a2321);
        marquee[0] += 2;
        if(marquee[0] >= marquee[1] + 176 - textX * 2)
        {
            marquee[0] = 0;
        }
        setTextStyle(0x2a2321, fonts[0]);
        // An unlocked charm, state 1, shows gold and price. A locked one shows its condition in
        // red followed by progress, the same texts as drawCharmList.
        if(charmState[charmIds[cursors[0][0]]][0] == 1)
        {
            graphics.drawString("\u0417\u043E\u043B\u043E\u0442\u043E:", textX, descriptionY + 3 * descriptionLine, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + engine.hero.gold[0], textX + charWidth * 5, descriptionY + 3 * descriptionLine, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("\u0421\u0442\u043E\u0438\u043C.:", textX, descriptionY + 2 * descriptionLine, Graphics.TOP | Graphics.LEFT);
            int cost = engine.charmCost(engine.hero.charms, getWeaponColor(engine.hero.levelInfo, 0), charmIds[cursors[0][0]]);
            // Price turns red when there is not enough gold
            drawText("" + cost, textX + charWidth * 5, descriptionY + 2 * descriptionLine, Graphics.TOP | Graphics.LEFT, engine.hero.gold[0] < cost ? 0xcd0021 : 0x2a2321, fonts[0]);
        } else
        {
            graphics.drawString("\u0423\u0441\u043B\u043E\u0432\u0438\u0435 \u043F\u043E\u043B\u0443\u0447\u0435\u043D\u0438\u044F: ", textX, descriptionY + 2 * descriptionLine, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xcd0021);
            graphics.drawString(texts[9][charmIds[cursors[0][0]]], textX, descriptionY + 3 * descriptionLine, Graphics.TOP | Graphics.LEFT);
            switch(charmIds[cursors[0][0]])
            {
            case 2:
                condition = "\u0421\u043E\u0431\u0440\u0430\u043D\u043E \u043E\u0440\u0443\u0436\u0438\u044F: " + engine.weaponPercent() + "% ";
                break;

            case 1:
                condition = "\u0410\u0442\u0430\u043A\u0430: " + hero.attack[1];
                break;

            case 18:
            case 21:
            case 22:
            case 24:
                condition = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442 \u0443\u0440\u043E\u0432\u0435\u043D\u044C: " + hero.level[0];
                break;

            case 5:
                {
                    int time[] = splitTime(engine.records[6]);
                    condition = "\u0412\u0440\u0435\u043C\u044F: " + time[1] + " \u043C. " + time[2] + " \u0441. ";
                    break;
                }

            case 8:
                {
                    int time[] = splitTime(engine.records[7]);
                    condition = "\u0412\u0440\u0435\u043C\u044F: " + time[1] + " \u043C. " + time[2] + " \u0441. ";
                    break;
                }

            case 11:
                {
                    int time[] = splitTime(engine.records[8]);
                    condition = "\u0412\u0440\u0435\u043C\u044F: " + time[1] + " \u043C. " + time[2] + " \u0441. ";
                    break;
                }

            case 14:
                {
                    int time[] = splitTime(engine.records[9]);
                    condition = "\u0412\u0440\u0435\u043C\u044F: " + time[1] + " \u043C. " + time[2] + " \u0441. ";
                    break;
                }

            case 23:
                {
                    int time[] = splitTime(engine.playTime[1]);
                    condition = "\u0412\u0440\u0435\u043C\u044F: " + engine.playTime[0] + " \u0447. " + time[1] + " \u043C. " + time[2] + " \u0441. ";
                    break;
                }

            case 6:
            case 12:
            case 15:
            case 4:
                condition = "\u043D\u0435\u0442";
                break;

            case 7:
            case 17:
                condition = "\u0423\u0431\u0438\u0442\u043E \u0432\u0440\u0430\u0433\u043E\u0432: " + engine.kills[0];
                break;

            case 16:
                condition = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442\u0430 \u0436\u0438\u0437\u043D\u044C: " + hero.hp[1];
                break;

            case 13:
                condition = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442\u0430 \u043C\u0430\u0433\u0438\u044F: " + hero.mp[1];
                break;

            case 19:
                condition = "\u0421\u043E\u0431\u0440\u0430\u043D\u043E \u0437\u043E\u043B\u043E\u0442\u0430: " + hero.gold[0];
                break;

            case 25:
            case 26:
                condition = "\u041A\u0430\u0440\u0442\u0430 \u043E\u0442\u043A\u0440\u044B\u0442\u0430:" + engine.mapPercent() + "% ";
                break;

            case 20:
                condition = "\u041E\u0442\u043A\u0440\u044B\u0442\u043E \u043A\u0430\u0440\u0442\u0438\u043D: " + engine.picturePercent() + "% ";
                break;

            case 9:
            default:
                condition = "";
                break;

            case 10:
                condition = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442\u0430 \u0437\u0430\u0449\u0438\u0442\u0430: " + hero.defense[1];
                break;
            }
            graphics.drawString(condition, textX, descriptionY + 4 * descriptionLine, Graphics.TOP | Graphics.LEFT);
        }
        // Unlocked charms show both side frames; locked ones show only the right one.
        if(charmState[charmIds[cursors[0][0]]][0] == 1)
        {
            drawSideFrames(2, images, sprites, animations);
        } else
        {
            drawSideFrames(1, images, sprites, animations);
        }
        int bottomY = 208 - (lineHeight - 1);
        drawText(" ", centerX, bottomY, Graphics.HCENTER | Graphics.TOP, 0xffffff, fonts[0]);
        // Dialogs over the page: state 0 with sub 1 is the cancel warning, 2 the confirmation with
        // price, and 3 the result, where sub 0 means success and 1 too little gold.
        if(enchantState == 0 && enchantSub == 1)
        {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
            drawPanel(29, images, sprites, animations);
            String warningLines[] = {
                "\u0415\u0441\u043B\u0438 \u0432\u044B \u0441\u0435\u0439\u0447\u0430\u0441 \u043E\u0442\u043C\u0435\u043D\u0438\u0442\u0435", "\u0437\u0430\u0447\u0430\u0440\u043E\u0432\u0430\u043D\u0438\u0435 \u0442\u043E \u043D\u0430\u0432\u0441\u0435\u0433\u0434\u0430 ", "\u043B\u0438\u0448\u0438\u0442\u0435\u0441\u044C \u0432\u043E\u0437\u043C\u043E\u0436\u043D\u043E\u0441\u0442\u0438", "\u0438\u0441\u043F\u043E\u043B\u044C\u0437\u043E\u0432\u0430\u0442\u044C \u044D\u0442\u043E\u0442 \u0441\u043B\u043E\u0442", "", "\u0447\u0430\u0440!", "\u0417\u0430\u0447\u0430\u0440\u043E\u0432\u0430\u0442\u044C  "
            };
            for(int line = 0; line < warningLines.length; line++)
            {
                drawText(warningLines[line], warningX, warningY + warningLine * line, Graphics.TOP | Graphics.LEFT, 0xffffff, fonts[0]);
            }

            drawSideFrames(2, images, sprites, animations);
        } else
        if(enchantState == 2)
        {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
            drawPanel(28, images, sprites, animations);
            drawText("\u0412\u044B \u043F\u0440\u0438\u0432\u044F\u0437\u0430\u043D\u044B \u043A \u0442\u0435\u043A\u0443\u0449\u0438\u043C \u043E\u0440\u0443\u0436\u0438\u044F ", centerX, confirmY, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
            drawText(texts[6][charmIds[cursors[0][0]]], centerX, confirmY + confirmLine, Graphics.HCENTER | Graphics.TOP, 0xffffff, fonts[0]);
            drawText(texts[0][charmIds[cursors[0][0]]], centerX, confirmY + confirmLine * 2, Graphics.HCENTER | Graphics.TOP, 0xffffff, fonts[0]);
            drawText("\u0421\u0442\u043E\u0438\u043C\u043E\u0441\u0442\u044C: " + engine.charmCost(engine.hero.charms, getWeaponColor(engine.hero.levelInfo, 0), charmIds[cursors[0][0]]), centerX, confirmY + confirmLine * 3, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
            drawText("\u0412\u044B \u0441\u043E\u0433\u043B\u0430\u0441\u043D\u044B?", centerX, confirmY + confirmLine * 4, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
            drawSideFrames(2, images, sprites, animations);
        } else
        if(enchantState == 3)
        {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
            drawPanel(27, images, sprites, animations);
            if(enchantSub == 0)
            {
                drawText("\u0417\u0430\u0447\u0430\u0440\u043E\u0432\u0430\u043D\u043E!", centerX, resultY, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
                drawText("\u041D\u0430\u0436\u043C\u0438\u0442\u0435 \u041E\u041A \u0434\u043B\u044F \u0432\u043E\u0437\u0432\u0440\u0430\u0442\u0430", centerX, resultY + resultLine, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
            } else
            if(enchantSub == 1)
            {
                drawText("\u041D\u0435\u0434\u043E\u0441\u0442\u0430\u0442\u043E\u0447\u043D\u043E \u0434\u0435\u043D\u0435\u0433!", centerX, resultY, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
                drawText("\u041D\u0430\u0436\u043C\u0438\u0442\u0435 \u041E\u041A \u0434\u043B\u044F \u0432\u043E\u0437\u0432\u0440\u0430\u0442\u0430", centerX, resultY + resultLine, Graphics.HCENTER | Graphics.TOP, 0x2a2321, fonts[0]);
            }
            drawSideFrames(0, images, sprites, animations);
        }
    }

    public void updateScrollText()
    {
        String text = "";
        marquee[1] = 0;
        if(engine.records[16] == 1)
        {
            text += " ";
        }
        // The width is the text width plus 126 pixels. With the one-space text at charWidth 8, the
        // offset wraps at 134. A negative offset also restarts at 0.
        marquee[1] += charWidth * text.length() + 126;
        marquee[0] += 2;
        if(marquee[0] >= marquee[1] || marquee[0] < 0)
        {
            marquee[0] = 0;
        }
        // The box is 114 by 20 at (31, 208 - lineHeight). Direction 0 puts the text at 25 + 114 -
        // marquee[0].
        drawScrollingText(0, 31, 208 - lineHeight, 114, 20, 25, text, 0xffffff);
    }

    // RC4 key schedule
    private void initRc4Key(byte abyte0[])
    {
        // RC4 key schedule: start from the identity permutation, then swap each entry with one
        // chosen by the running key sum. The key must be non-empty, because k % length divides by
        // its length.
        for(int i = 0; i < 256; i++)
        {
            rc4State[i] = (byte)i;
        }

        int j = 0;
        for(int k = 0; k < 256; k++)
        {
            // + binds tighter than &, so the whole sum is masked to 0..255. Signed bytes are fine
            // because the mask keeps only the low 8 bits.
            j = j + rc4State[k] + abyte0[k % abyte0.length] & 0xff;
            byte byte0 = rc4State[k];
            rc4State[k] = rc4State[j];
            rc4State[j] = byte0;
        }

        // Resetting both indices makes the next rc4Transform start from the first keystream byte.
        lastKey = 0;
        keyCode = 0;
    }

    // Shifts each char down by one and XORs it with its position
    private String scrambleString(String s)
    {
        char ac[] = new char[s.length()];
        s.getChars(0, s.length(), ac, 0);
        char c = '\0';
        for(int i = 0; i < ac.length; i++)
        {
            // Example: "bb" becomes "a`". 'b' minus 1 is 0x61, XOR with position 0 keeps 'a', and
            // XOR with position 1 gives 0x60.
            ac[i] = (char)(ac[i] - 1 ^ c++);
        }

        return new String(ac);
    }

    private static final int stringHash(String s)
    {
        // Walks the bytes from last to first: start at 147, then for each byte multiply by 147 and
        // XOR the byte in. Example: "A" gives 147 * 147 = 21609, XOR 65 = 21544. Bytes are signed,
        // so values of 128 and above XOR in as negatives.
        byte abyte0[] = s.getBytes();
        int i = 147;
        try
        {
            // j is decremented inside the body, so the update step reads the byte just counted,
            // down to index 0.
            for(int j = abyte0.length; j > 0; i ^= abyte0[j])
            {
                j--;
                i *= 147;
            }

        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Clock behind currentTime. It stays at 0 until the splash raises busy.
     */
    public static long timeMillis()
    {
        if(busy >= 1)
        {
            return System.currentTimeMillis();
        } else
        {
            return 0L;
        }
    }

    public static InputStream getResourceStream(Class class1, String s)
    {
        if(busy >= 1)
        {
            if(class1 != null)
            {
                return class1.getResourceAsStream(s);
            }
            // Without a class the name is made absolute, because String's class would otherwise
            // resolve a relative name against its own package.
            if(!s.startsWith("/"))
            {
                s = "/" + s;
            }
            return ("".getClass()).getResourceAsStream(s);
        } else
        {
            // During the splash no resource is opened.
            return null;
        }
    }

    // RC4 state; its two running indices are lastKey and keyCode
    private final byte rc4State[] = new byte[256];
    /**
     * Third SHA-1 chaining word.
     */
    private int frameCount;
    /**
     * Fourth SHA-1 chaining word.
     */
    private int h3;
    /**
     * Fifth SHA-1 chaining word.
     */
    private int frameCount2;
    /**
     * Number of message bits already folded into the chaining words, 512 per hashed block.
     */
    private long byteCount;


    /**
     * Called before every shown splash frame; it does nothing.
     */
    private void onResume() {}

    /**
     * RC4 keystream: XORs len bytes of input into output, continuing from the saved indices, so
     * consecutive calls form one stream. The same step both encrypts and decrypts.
     */
    private void rc4Transform(byte[] inputData, int off0, byte[] outputData, int off1, int len) {
        int k0 = lastKey;
        int k1 = keyCode;
        for (int i = 0; i < len; i++) {
            k0 = k0 + 1 & 0xFF;
            k1 = k1 + rc4State[k0] & 0xFF;
            byte t = rc4State[k0];
            rc4State[k0] = rc4State[k1];
            rc4State[k1] = t;
            outputData[off1 + i] = ((byte) (inputData[off0 + i] ^ rc4State[rc4State[k0] + rc4State[k1] & 0xFF]));
        }
        lastKey = k0;
        keyCode = k1;
    }

    // SHA-1 state
    private int h0;
    private int h1;
    private int bufferLength;
    private byte[] block;
    private int[] levels;

    /**
     * Loads the SHA-1 start words and allocates the block buffer and the 80-word schedule.
     * sha1Finish frees both, so every digest needs a fresh sha1Init first.
     */
    private final void sha1Init() {
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        frameCount = 0x98badcfe;
        h3 = 0x10325476;
        frameCount2 = 0;
        byteCount = 0;
        bufferLength = 0;
        // frameCount2 ends up holding the fifth start word; the earlier zero is overwritten.
        frameCount2 = 0xc3d2e1f0;
        block = new byte[64];
        levels = new int[80];
    }

    /**
     * Example: 0x12345678 is written as the bytes 12, 34, 56, 78.
     */
    private static void writeBigEndianInt(byte[] dst, int dstOffset, int value) {
        dst[dstOffset] = (byte) (value >>> 24);
        dstOffset++;
        dst[dstOffset] = (byte) (value >>> 16);
        dstOffset++;
        dst[dstOffset] = (byte) (value >>> 8);
        dstOffset++;
        dst[dstOffset] = (byte) value;
    }

    private void sha1Transform(byte[] buf, int off) {
        int[] w = levels;
        // Reads 16 big-endian words from buf at off, then expands them to 80. Each new word is the
        // XOR of the words 3, 8, 14 and 16 back, rotated left by one.
        for (int i = 0; i < 16; i++, off += 4) {
            w[i] = buf[off] << 24 | (buf[off + 1] & 0xFF) << 16 | (buf[off + 2] & 0xFF) << 8 | (buf[off + 3] & 0xFF);
        }
        for (int i = 16; i < 80; i++) {
            int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = t << 1 | t >>> 31;
        }

        int a = this.h0;
        int b = this.h1;
        int c = this.frameCount;
        int d = this.h3;
        int e = this.frameCount2;

        // Four stages of 20 rounds, each with its own mixing function and its standard round
        // constant written as a signed int.
        int i = 0;
        while (i < 20) {
            int temp = ((a << 5) | (a >>> 27)) + (b & c | ~b & d) + e + w[i] + 1518500249;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }
        while (i < 40) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[i] + 1859775393;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }
        while (i < 60) {
            int temp = ((a << 5) | (a >>> 27)) + (b & c | b & d | c & d) + e + w[i] - 1894007588;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }
        while (i < 80) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[i] - 899497514;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }

        // Adds the block result into the chaining words and counts 512 more bits.
        this.h0 += a;
        this.h1 += b;
        this.frameCount += c;
        this.h3 += d;
        this.frameCount2 += e;
        this.byteCount += 512;
    }

    private final void sha1Finish(byte[] dst, int dstOffset) {
        byte[] b = block;
        // block is null after the first finish, so a second call only writes the stored digest
        // again.
        if (b != null) {
            int len = bufferLength;
            long messageLengthInBits = byteCount + (len << 3);
            int i = len;
            // Padding is a 0x80 byte, zeros up to byte 56, then the 64-bit bit length. Example: 23
            // buffered bytes, as in the key hash of decryptResource, put 0x80 at 23 and the length
            // 184 at the end of the same block.
            b[i++] = (byte) 128;
            // With 56 or more bytes buffered the length cannot fit. The rest of this block is
            // zeroed and hashed, and the length goes into a new block.
            if (i > 56) {
                while (i < 64) {
                    b[i++] = 0;
                }
                sha1Transform(b, 0);
                i = 0;
            }
            while (i < 56) {
                b[i++] = 0;
            }
            writeBigEndianInt(b, 56, (int) (messageLengthInBits >> 32));
            writeBigEndianInt(b, 60, (int) messageLengthInBits);
            sha1Transform(b, 0);
            block = null;
            levels = null;
        }
        writeBigEndianInt(dst, dstOffset, h0);
        writeBigEndianInt(dst, dstOffset + 4, h1);
        writeBigEndianInt(dst, dstOffset + 8, frameCount);
        writeBigEndianInt(dst, dstOffset + 12, h3);
        writeBigEndianInt(dst, dstOffset + 16, frameCount2);
    }

    /**
     * Returns a new 20-byte digest. Call it only after sha1Init and the updates.
     */
    private final byte[] sha1Digest() {
        byte[] dst = new byte[20];
        sha1Finish(dst, 0);
        return dst;
    }

    private final void sha1Update(byte[] src, int srcOffset, int len) {
        int i = 0;
        // First tops up a partly filled block and hashes it once it is full, then hashes whole
        // 64-byte blocks straight from src, and keeps the remainder in block. Example: 8 bytes
        // followed by 1175 bytes hash 18 blocks and keep 31.
        if (bufferLength > 0) {
            i = 64 - bufferLength;
            if (len >= i) {
                System.arraycopy(src, srcOffset, block, bufferLength, i);
                sha1Transform(block, 0);
                bufferLength = 0;
                srcOffset += i;
                len -= i;
                i = 0;
            }
        }
        while (len >= 64) {
            sha1Transform(src, i + srcOffset);
            srcOffset += 64;
            len -= 64;
        }
        System.arraycopy(src, srcOffset, block, bufferLength, len);
        bufferLength += len;
    }

    public static Displayable currentDisplayable() {
        // Returns null during the splash or when nothing is shown, else the current screen of the
        // application's display.
        if (Display.getDisplay(app).getCurrent() == null) {
            return null;
        }
        return busy < 1 ? null : Display.getDisplay(app).getCurrent();
    }

    /**
     * The only place in this class that moves busy from 0 to 1. run calls it when the splash time
     * is up.
     */
    private void incrementPaintCount() {
        busy++;
    }

    /**
     * Example: the bytes 00 00 04 8F give 1167.
     */
    private static int readBigEndianInt(byte[] src, int offset) {
        return (src[offset] & 0xFF) << 24 |
                (src[offset + 1] & 0xFF) << 16 |
                (src[offset + 2] & 0xFF) << 8  |
                (src[offset + 3] & 0xFF);
    }

    // Decrypts the data with an RC4 key derived by SHA-1 and checks the trailing SHA-1 digest
    private byte[] decryptResource(byte[] key, byte[] data) {
        // Layout: byte 0 is the mode tag and bytes 1 to 7 salt the key. The rest decrypts to a
        // 4-byte length, a 4-byte marker that must be -1, the payload and a 20-byte SHA-1 digest.
        // Any mismatch throws IllegalArgumentException.
        int len = data.length;
        // 36 bytes is the smallest possible size: 8 header bytes, 8 inner header bytes and the
        // 20-byte digest.
        if (len < 36) {
            throw new IllegalArgumentException();
        }
        if (data[0] != mode) {
            throw new IllegalArgumentException();
        }

        sha1Init();
        sha1Update(data, 1, 7);
        sha1Update(key, 0, key.length);
        // The RC4 key is the 20-byte SHA-1 of bytes 1 to 7 followed by the given key.
        byte[] digest = sha1Digest();
        initRc4Key(digest);

        byte[] inner = new byte[len - 8];
        rc4Transform(data, 8, inner, 0, len - 8);

        // The check digest covers the 8 plain header bytes and the decrypted bytes up to, but not
        // including, the stored digest.
        sha1Init();
        sha1Update(data, 0, 8);
        sha1Update(inner, 0, len - 28);
        digest = sha1Digest();
        for (int i = 0; i < 20; i++) {
            if (digest[i] != inner[len - 28 + i]) {
                throw new IllegalArgumentException();
            }
        }

        int originalLen = readBigEndianInt(inner, 0);
        int magic = readBigEndianInt(inner, 4);
        // The payload array takes the stored length, while len - 36 bytes are copied, so the
        // stored length must be at least that. Example: the 1203-byte table gives 1167 payload
        // bytes.
        byte[] payload = new byte[originalLen];
        if (magic == -1) {
            len -= 36;
            System.arraycopy(inner, 8, payload, 0, len);
        } else {
            throw new IllegalArgumentException();
        }
        return payload;
    }

    private byte[] loadEncryptedData() {
        try {
            // The 16-byte key is built from two 8-byte halves, each from scrambleString of a
            // literal. Each result must encode to at least 8 bytes.
            byte[] key = new byte[16];
            String firstPart = scrambleString("f2413dff");
            System.arraycopy(firstPart.getBytes(), 0, key, 0, 8);
            String secondPart = scrambleString("d4<2c7c5");
            System.arraycopy(secondPart.getBytes(), 0, key, 8, 8);
            return decryptResource(key, data);
        } catch (Exception e) {
            // Any failure, including a bad tag, a digest mismatch or a short key half, returns
            // null.
            return null;
        }
    }

    private void loadResources() {
        try {
            data = loadEncryptedData();
            int offset = 0;
            // The first 80 payload bytes are twenty big-endian ints, stored as decimal strings.
            // The image starts right after them.
            for (int i = 0; i < stringTable.length; i++) {
                int value = (data[offset] & 0xFF) << 24
                        | (data[offset + 1] & 0xFF) << 16
                        | (data[offset + 2] & 0xFF) << 8
                        | (data[offset + 3] & 0xFF);
                StringBuffer sb = new StringBuffer("");
                stringTable[i] = sb.append(value).toString();
                offset += 4;
            }
            // createImage decodes from offset 80 to the end of the payload.
            image = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (image == null) {
                app.notifyDestroyed();
            }
        } catch (Exception ex) {
            // A null payload from loadEncryptedData fails at the first read and also ends the
            // application here.
            data = null;
            app.notifyDestroyed();
        }
    }

    /**
     * Draws a black outline at four one-pixel offsets, then white text on top. The colour is left
     * white and the clip is not touched.
     */
    private static final void DrawEffect(Graphics g, String s, int x, int y) {
        g.setColor(0);
        g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Calls the MIDlet's startGame and then restartGame, in that order. app must be a GameMIDlet.
     */
    public void startGame() throws Exception {
        ((GameMIDlet) app).startGame();
        ((GameMIDlet) app).restartGame();
    }

    /**
     * Splash constructor: sets 64 ms frames for 2048 ms, resets the shared elapsed time, decrypts
     * the resources and makes this canvas current. Becoming current triggers showNotify, which
     * skips the engine because it is null on this path.
     */
    public GameScreen(MIDlet dlet, int i1) {
        bufferSize = 64;
        endTime = 2048L;
        elapsed = 0L;
        app = dlet;
        loadResources();
        setFullScreenMode(true);
        Display.getDisplay(app).setCurrent(this);
    }

    public void startThread() {
        new Thread(this).start();
    }

    /**
     * Stored values that the three methods below compare against string hashes.
     */
    private static int checksum2 = 19526;
    private static int checksum6 = -1510561877;
    private static long checksum15 = 2016421267;

    /**
     * True when checksum2 differs from the hash of stringTable[2] minus elapsed, compared as a
     * long. stringTable[2] must be set. Once paint has run twenty splash frames, that entry is
     * already scrambled.
     */
    public static boolean isChecksum2Valid() {
        return checksum2 != stringHash(stringTable[2]) - elapsed;
    }
    /**
     * Same comparison for checksum6 and stringTable[6].
     */
    public static boolean isChecksum6Valid() {
        return checksum6 != stringHash(stringTable[6]) - elapsed;
    }
    /**
     * Same comparison for checksum15 and stringTable[15].
     */
    public static boolean isChecksum15Valid() {
        return checksum15 != stringHash(stringTable[15]) - elapsed;
    }
}
