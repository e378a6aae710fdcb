/*
 * Shop tests talk to the merchant, buy and sell through trade, and enchant a weapon from the
 * status screen, reading gold, item counts and the weapon table as live engine arrays. Prices come
 * from the game's own getPrice, so expected gold is computed from it rather than from fixed
 * numbers. shopDialog holds the outcome of each trade: 0 after a plain trade, and other values for
 * a refusal or a special case.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ShopTest extends InWorld {
    int[] counts() {
        return (int[]) Game.get(engine, "itemCounts");
    }

    byte[][] weaponTable() {
        return (byte[][]) Game.get(engine, "weaponTable");
    }

    int message() {
        return ((Number) Game.get(engine, "shopDialog")).intValue();
    }

    int price(int id, int n) {
        return (Integer) Game.call(engine, "getPrice", id, n);
    }

    void openShop() throws Exception {
        place(GameState.MERCHANT_X, 16);
        game.press('5');
        assertEquals(GameState.SHOP, game.screen());
    }

    /** From the list: picks the goods at the cursor, sets the amount with 6, and confirms. */
    void trade(int more) throws Exception {
        // The amount starts at 1, so `more` presses of 6 make it more + 1; for example, trade(1)
        // trades 2.
        game.press('5');
        for (int i = 0; i < more; i++) {
            game.press('6');
        }
        game.press('5');
        game.paint();
        game.press('5');
        assertEquals(3, ((Number) Game.get(engine, "shopState")).intValue());
        game.paint();
    }

    @Test
    public void buyingChangesGoldAndCountsOrSaysWhyNot() throws Exception {
        newGame();
        int[] gold = stat("gold");
        openShop();
        assertTrue(Game.count(game.paint(), 0x2A2321) > 1000);
        trade(0);
        // The new game's gold cannot pay for even one of goods 3, the entry under the opening
        // cursor.
        assertEquals("not enough gold", 1, message());
        assertEquals(0, counts()[3]);
        game.press('5');
        assertEquals("the plain list again", 0, message());
        gold[0] = 1000;
        trade(1);
        assertEquals("bought", 0, message());
        assertEquals(2, counts()[3]);
        // Two of goods 3 cost twice the unit price, and gold[1] is expected to equal getPrice(3,
        // 2).
        assertEquals(1000 - 2 * price(3, 1), gold[0]);
        assertEquals(price(3, 2), gold[1]);
        game.press('5');
        // Eight more on top of the two held would go past 9, so nothing is bought.
        trade(7);
        assertEquals("at most 9 held", 2, message());
        assertEquals(2, counts()[3]);
        game.press('5');
        // the area map is used at once; then a weapon
        game.press('2', '2', '2', '2');
        int paid = gold[0];
        // Four moves up reach the area map, id 25. Even with three raises, it is charged a single
        // unit's price and its count is 1.
        trade(3);
        assertEquals(3, message());
        assertEquals(1, counts()[25]);
        assertTrue(price(25, 1) > 0);
        assertEquals(paid - price(25, 1), gold[0]);
        // Down from the map reaches weapon 32, whose owned flag is in row 1 of the weapon table.
        // Weapon 33 in the selling test uses row 2.
        game.press('5', '8');
        int before = gold[0];
        trade(0);
        assertEquals(0, message());
        assertEquals(1, weaponTable()[1][0]);
        assertEquals(before - price(32, 1), gold[0]);
        game.press('5');
        trade(0);
        assertEquals("owned already", 2, message());
        game.press('5', -7);
        assertEquals(GameState.WORLD, game.screen());
    }

    @Test
    public void sellingPaysHalfThePriceButNotForTheEquippedWeapon() throws Exception {
        newGame();
        // The hero holds three of item 4 and owns the weapon in row 2. Gold starts at 0, so the
        // sale's pay becomes the whole balance.
        counts()[4] = 3;
        weaponTable()[2][0] = 1;
        int[] gold = stat("gold");
        openShop();
        game.press('6');
        assertEquals(1, Game.get(engine, "shopTab"));
        trade(1);
        assertEquals(0, message());
        assertEquals(1, counts()[4]);
        assertEquals(price(4, 2) / 2, gold[0]);
        game.press('5', '8');
        // Row 0 is the equipped weapon, so the sale is refused and the row stays owned.
        trade(0);
        assertEquals("the equipped weapon", 1, message());
        assertEquals(1, weaponTable()[0][0]);
        game.press('5', '8');
        // the amount screen's cost line (y 108) shows the weapon's own price
        game.press('5');
        int[] prices = (int[]) Game.get(engine, "prices");
        int[] shown = Arrays.copyOfRange(game.paint(), 176 * 100, 176 * 130);
        // Raising price 33 must change the painted cost rows 100 to 129, which shows that they
        // display that weapon's price. The price is restored before the sale.
        prices[33] += 200;
        assertFalse(Arrays.equals(shown, Arrays.copyOfRange(game.paint(), 176 * 100, 176 * 130)));
        prices[33] -= 200;
        game.press(-7);
        int before = gold[0];
        trade(0);
        assertEquals(0, message());
        assertEquals(0, weaponTable()[2][0]);
        assertEquals(before + price(33, 1) / 2, gold[0]);
    }

    @Test
    public void enchantingBindsAnUnlockedCharmIntoTheAttackForItsCostOrWarnsAndLosesTheSlot() throws Exception {
        newGame();
        byte[][] weapons = weaponTable();
        // Row 0 gets 2 in its third entry and charm 1 is unlocked. The test then fills slot 0 and
        // loses slot 1.
        weapons[0][2] = 2;
        ((short[][]) Game.get(engine, "charmState"))[1][0] = 1;
        int[] gold = stat("gold");
        int attack = (Integer) Game.call(engine, "weaponAttackValue");
        game.press(-7, '6', -6);
        assertEquals(GameState.ENCHANT, game.screen());
        assertEquals(0, Game.get(engine, "enchantSlot"));
        game.paint();
        game.press('5');
        assertEquals(2, ((Number) Game.get(engine, "enchantState")).intValue());
        game.paint();
        game.press('5');
        assertEquals("not enough money", 1, ((Number) Game.get(engine, "enchantSub")).intValue());
        game.paint();
        game.press('5', -6);
        gold[0] = 1000;
        int cost = 100 + 20;
        game.press('5', '5');
        assertEquals("enchanted", 0, ((Number) Game.get(engine, "enchantSub")).intValue());
        assertEquals(1000 - cost, gold[0]);
        // Entries 3 and 4 of row 0 become 1 and the attack bonus becomes 5, which raises
        // weaponAttackValue above its earlier value.
        assertEquals(1, weapons[0][3]);
        assertEquals(1, weapons[0][4]);
        assertEquals(5, ((int[]) Game.get(engine, "attackBonus"))[0]);
        assertTrue((Integer) Game.call(engine, "weaponAttackValue") > attack);
        game.press('5');
        assertEquals(GameState.STATUS, game.screen());

        // the second slot: a locked charm cannot be chosen; cancelling warns, then loses the slot
        game.press(-6);
        assertEquals(1, Game.get(engine, "enchantSlot"));
        // Moving to a locked charm and pressing 5 leaves the state at 0, so nothing is chosen.
        game.press('8', '5');
        assertEquals(0, ((Number) Game.get(engine, "enchantState")).intValue());
        game.press(-7);
        assertEquals(1, ((Number) Game.get(engine, "enchantSub")).intValue());
        game.paint();
        game.press('5');
        assertEquals(0, ((Number) Game.get(engine, "enchantSub")).intValue());
        game.press(-7, -7);
        assertEquals(GameState.STATUS, game.screen());
        // Losing the slot writes -1 to entry 5, and freeSlot then finds no slot left.
        assertEquals(-1, weapons[0][5]);
        assertEquals(-1, Game.call(engine, "freeSlot", 0));
    }
}
