package unnamed;

/** A new game in the world, and the hero's state, for the tests of the world. */
public abstract class InWorld {
    protected Game game;
    protected Object engine;

    /** A new game whose events have all fired already, so that none stops the world. */
    protected void newGame() throws Exception {
        newGameWithEvents();
        quietEvents();
    }

    /** Marks every event as fired and closes the one showing. */
    protected void quietEvents() throws Exception {
        engine = game.engine();
        java.util.Arrays.fill((byte[]) Game.get(engine, "eventsDone"), (byte) 1);
        Game.set(engine, "event", 0);
        game.frames(10);
    }

    protected void newGameWithEvents() throws Exception {
        game = MenuTest.atMenu();
        game.press('5');
        game.waitForScreen(GameState.WORLD);
        engine = game.engine();
    }

    protected Object hero() {
        return Game.get(engine, "current");
    }

    protected int x() {
        return (Integer) Game.get(hero(), "x");
    }

    protected int y() {
        return (Integer) Game.get(hero(), "y");
    }

    protected int variant() {
        return (Integer) Game.get(hero(), "variant");
    }

    int[] stat(String name) {
        return (int[]) Game.get(Game.get(engine, "hero"), name);
    }

    protected int room() {
        return (Integer) Game.get(engine, "room");
    }

    protected boolean onGround() {
        return (Boolean) Game.get(engine, "onGround");
    }

    /** Puts the hero at (x, y) of the current room, standing still. */
    protected void place(int x, int y) throws Exception {
        Game.set(hero(), "x", x);
        Game.set(hero(), "y", y);
        game.frames(6);
    }

}
