/*
 * Drives the MakeYourKits plugin end to end, one fresh server per test over a new temporary
 * plugins folder. Every Player here prints both messages and received items into the single buffer
 * `out`, and type() returns only what one batch of command lines printed. Config checks go through
 * config(), which rereads config.yml from disk, so they see only what the plugin has saved. Tests
 * build on each other's commands within one method, never across methods.
 */
package com.github.quarenor.MakeYourKits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.StandInServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Loads the plugin from target/classes through the stand-in server and types commands as a player.
public class MakeYourKitsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by every player in these tests, Alex included, so type() clearing it also drops any
     * earlier output of other players.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * createRefusesReservedNamesAndPastTheLimit expects these permissions to stop Steve at two
     * kits.
     */
    private final Player steve = new Player("Steve", new PrintStream(out), "makeyourkits.create", "makeyourkit.amount.2");
    private StandInServer server;

    /**
     * Also called directly by kitsOutliveRestartAndBelongToTheirPlayer to start a second plugin
     * over the same folder, so only state saved to disk carries over.
     */
    @Before
    public void enable() throws Exception {
        // The path is relative to the working directory, so the compiled plugin and its plugin.yml
        // must already be in target/classes.
        server = new StandInServer(new File("target/classes"), folder.getRoot());
    }

    /**
     * dispatch strips one leading slash, so "/ckit" and "ckit" reach the plugin as the same
     * command.
     */
    private String type(Player player, String... lines) {
        out.reset();
        for (String line : lines) {
            server.dispatch(player, line);
        }
        return out.toString();
    }

    private FileConfiguration config() {
        return new FileConfiguration(new File(folder.getRoot(), "MakeYourKits/config.yml"));
    }

    @Test
    public void enableWritesConfigVersion() {
        assertEquals(1, config().getInt("Config-Version"));
    }

    @Test
    public void help() {
        // split drops the trailing empty string after the last newline, so this counts exactly the
        // five printed lines.
        assertEquals(5, type(steve, "/ckit").split("\n").length);
    }

    @Test
    public void create() {
        assertTrue(type(steve, "/ckit create tools").contains("Kit tools successfully created!"));
        assertEquals(Arrays.asList("tools"), config().getStringList("kits.Steve.kitnames"));
        assertEquals(1, config().getInt("kits.Steve.kitamount"));
        assertTrue(type(steve, "/ckit create tools").contains("Kit already Exists!"));
        // A missing kit name makes the plugin return false, so dispatch prints the usage text from
        // plugin.yml.
        assertTrue(type(steve, "/ckit create").startsWith("Usage: /ckit"));
    }

    @Test
    public void addWithAndWithoutData() {
        type(steve, "/ckit create tools", "/ckit add tools 276 1", "/ckit add tools 35 3 14");
        // Each item is stored as "id,amount" or "id,amount,data", in the order added.
        assertEquals(Arrays.asList("276,1", "35,3,14"), config().getStringList("kits.Steve.tools"));
    }

    @Test
    public void list() {
        assertTrue(type(steve, "ckit create a", "ckit create b", "ckit list").endsWith("Steve's Kits===\n\u00a72a\n\u00a72b\n"));
    }

    @Test
    public void receive() {
        String told = type(steve, "ckit create tools", "ckit add tools 276 1", "ckit add tools 35 3 14", "ckit tools");
        // 276 and 35 become DIAMOND_SWORD and WOOL, and ItemStack prints "amount TYPE:data", so
        // data 14 shows after the colon and a missing data value shows as 0.
        assertTrue(told.endsWith("Received 1 DIAMOND_SWORD:0\nReceived 3 WOOL:14\n\u00a72Giving kit tools...\n"));
    }

    @Test
    public void delete() {
        assertTrue(type(steve, "ckit create a", "ckit add a 1 1", "ckit delete a").endsWith("Kit a deleted!\n"));
        // getInt gives 0 for a missing key too, so the next check passes whether kitamount is
        // removed or set to 0.
        assertFalse(config().contains("kits.Steve.a") || config().contains("kits.Steve.kitnames"));
        assertEquals(0, config().getInt("kits.Steve.kitamount"));
        assertTrue(type(steve, "ckit create b", "ckit delete b").endsWith("Kit b deleted!\n"));
        assertFalse(config().contains("kits.Steve.kitnames"));
    }

    @Test
    public void withoutPermissionShowsUsage() {
        // Alex holds no permissions at all, so he gets usage instead of help.
        assertTrue(type(new Player("Alex", new PrintStream(out)), "/ckit").startsWith("Usage: /ckit"));
    }

    @Test
    public void kitsOutliveRestartAndBelongToTheirPlayer() throws Exception {
        type(steve, "ckit create a", "ckit add a 276 1");
        server.disable();
        enable();
        assertTrue(type(steve, "ckit a").contains("DIAMOND_SWORD"));
        // Alex may create kits but owns none, since kits are kept under each player's name.
        assertTrue(type(new Player("Alex", new PrintStream(out), "makeyourkits.create"), "ckit list").contains("You have no kits!"));
    }

    @Test
    public void createRefusesReservedNamesAndPastTheLimit() {
        assertTrue(type(steve, "ckit create list").contains("not allowed"));
        assertTrue(type(steve, "ckit create a", "ckit create b", "ckit create c").contains("max amount"));
        assertEquals(2, config().getInt("kits.Steve.kitamount"));
        Player alex = new Player("Alex", new PrintStream(out), "makeyourkits.create", "makeyourkit.amount.1", "makeyourkit.amount.3");
        // Holding both amount.1 and amount.3, Alex is expected to reach three kits without hitting
        // the limit.
        assertFalse(type(alex, "ckit create a", "ckit create b", "ckit create c").contains("max amount"));
    }

    @Test
    public void addRefusesNonNumbersAndMissingKits() {
        assertTrue(type(steve, "ckit create a", "ckit add a stone 1").contains("Only use numbers!"));
        assertTrue(type(steve, "ckit add b 297 1").contains("That kit does not exist!"));
        assertTrue(type(steve, "ckit add a 297").startsWith("Usage: /ckit"));
        // 9999 matches no Material, and both the two-number and three-number forms must report it.
        assertTrue(type(steve, "ckit add a 9999 1", "ckit add a 9999 1 2").contains("id 9999!\n\u00a7cNo item has the id 9999!"));
        assertFalse(config().contains("kits.Steve.a") || config().contains("kits.Steve.b"));
    }

    @Test
    public void deleteRefusesWrongArgumentsAndMissingKits() {
        assertTrue(type(steve, "ckit delete").contains("Invalid Arguments!"));
        assertTrue(type(steve, "ckit delete a").contains("No such kit exists!"));
    }
}
