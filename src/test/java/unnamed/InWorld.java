package unnamed;

/** A new game in the world, and the hero's state, for the tests of the world. */
public abstract class InWorld {
    protected Game game;
    protected Object engine;

    protected void newGame() throws Exception {
        game = MenuTest.atMenu();
        game.press('5');
        game.waitForScreen(GameState.WORLD);
        engine = game.engine();
        game.frames(10);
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
