/*
 * Holds per-sound volume levels and drives Mobile Media players. Column soundId of soundState row
 * 0 is the current level, row 1 its maximum and row 2 the value restore uses; a level indexes
 * volumeSteps for the VolumeControl setting. Row 0 persists in one RecordStore record: the
 * constructor loads it and saveState writes it back. Each player call first checks with
 * Class.forName that the MMAPI classes exist.
 */
package game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.GameScreen;

public final class SoundManager {
    /**
     * VolumeControl levels from 0 to 100, indexed by a sound's level.
     */
    private static byte[] volumeSteps = new byte[]{0, 20, 40, 80, 100};
    /**
     * Columns are sound ids; row 1 is {4, 4, 1, 2}, so ids 0 and 1 can reach volumeSteps[4] = 100
     * while id 2 stops at level 1.
     */
    public static byte[][] soundState = new byte[][]{{2, 2, 0, 0}, {(byte)(volumeSteps.length - 1), (byte)(volumeSteps.length - 1), 1, 2}, {2, 2, 0, 0}};
    /**
     * Indexed by mediaType; only 1 (MIDI) and 2 (WAV) are ever used.
     */
    private static final String[] MIME_TYPES = new String[]{"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
    private static String RECORD_NAME = "media_state";
    private static Object volumeControl = null;

    public SoundManager() {
        SoundManager.loadState();
    }

    /**
     * Returns null for any other mediaType, when MMAPI is absent, or when creation fails.
     */
    public final Object createPlayer(String resourceName, int mediaType) {
        try {
            switch (mediaType) {
                case 1: 
                case 2: {
                    if (!SoundManager.isClassAvailable("javax.microedition.media.Player")) {
                        return null;
                    }
                    return Manager.createPlayer(GameScreen.getResourceStream("".getClass(), resourceName), MIME_TYPES[mediaType]);
                }
            }
            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void play(Object player, int mediaType, int soundId, int loopCount, int resetTime) {
        try {
            // Level 0 means muted, so nothing is played.
            if (player == null || soundState[0][soundId] == 0) {
                return;
            }
            switch (mediaType) {
                case 1: 
                case 2: {
                    if (!SoundManager.isClassAvailable("javax.microedition.media.Player")) {
                        return;
                    }
                    Player p = (Player)player;
                    p.prefetch();
                    // A player that is already started is left alone,
                    // because setLoopCount is not allowed on a started player.
                    if (p.getState() != Player.PREFETCHED) break;
                    p.setLoopCount(loopCount);
                    if (resetTime == 1) {
                        p.setMediaTime(0);
                    }
                    // Maps the level to a volume; level 2 sets 40.
                    SoundManager.setVolume(player, volumeSteps[soundState[0][soundId]]);
                    p.start();
                    break;
                }
            }
        }
        catch (Exception ex) {
        }
    }

    public static void mute(int soundId) {
        soundState[0][soundId] = 0;
    }

    /**
     * Sets the level from row 2, not the level before mute; after mute(0), restore(0) gives 2
     * whatever it was.
     */
    public void restore(int soundId) {
        soundState[0][soundId] = soundState[2][soundId];
    }

    public void stop(Object player, int mediaType) {
        if (player != null) {
            try {
                switch (mediaType) {
                    case 1: 
                    case 2: {
                        if (!SoundManager.isClassAvailable("javax.microedition.media.Player")) {
                            return;
                        }
                        ((Player)player).stop();
                        break;
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Looks up the control on each call and sets a level from 0 to 100.
     */
    private static final void setVolume(Object player, int volume) {
        if (!SoundManager.isClassAvailable("javax.microedition.media.control.VolumeControl")) {
            return;
        }
        volumeControl = ((Player)player).getControl("javax.microedition.media.control.VolumeControl");
        ((VolumeControl)volumeControl).setLevel(volume);
    }

    /**
     * Makes sure one record exists, then overwrites the first enumerated record with all of row 0;
     * failures are ignored and leave the stored state as it was.
     */
    public static void saveState() {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_NAME, true);
            RecordEnumeration recEnum = null;
            if (rs.getNumRecords() == 0) {
                rs.addRecord(soundState[0], 0, 1);
            }
            recEnum = rs.enumerateRecords(null, null, false);
            recEnum.reset();
            rs.setRecord(recEnum.nextRecordId(), soundState[0], 0, soundState[0].length);
            rs.closeRecordStore();
            rs = null;
            recEnum.destroy();
            recEnum = null;
        }
        catch (Exception ex) {
        }
    }

    /**
     * The first run stores the defaults; later runs copy the first record over row 0, so creating
     * a SoundManager discards any unsaved changes.
     */
    public static void loadState() {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_NAME, true);
            RecordEnumeration recEnum = rs.enumerateRecords(null, null, false);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(soundState[0], 0, soundState[0].length);
            } else {
                recEnum.destroy();
                recEnum = rs.enumerateRecords(null, null, false);
                recEnum.reset();
                rs.getRecord(recEnum.nextRecordId(), soundState[0], 0);
            }
            rs.closeRecordStore();
            rs = null;
            recEnum.destroy();
            recEnum = null;
        }
        catch (Exception ex) {
        }
    }

    /**
     * Class.forName throws when the class is missing, which yields false.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Object cls = Class.forName(className);
            if (cls != null) {
                return true;
            }
            return false;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public static byte getState(byte soundId) {
        return soundState[0][soundId];
    }

    /**
     * Steps the level by one within 0 and row 1; for id 2, whose maximum is 1, an increase from 1
     * reaches 2 and is clamped back to 1.
     */
    public static void adjustState(byte soundId, boolean increase) {
        if (increase) {
            if (++soundState[0][soundId] > soundState[1][soundId]) {
                soundState[0][soundId] = soundState[1][soundId];
            }
        } else if (--soundState[0][soundId] < 0) {
            soundState[0][soundId] = 0;
        }
    }
}
