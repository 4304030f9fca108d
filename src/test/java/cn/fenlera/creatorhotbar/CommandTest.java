/*
 * Tests the /creatorhotbar pageicon command. A 1-based row and column become a 0-based cell index,
 * which is stored in the server data, synced to the client and saved to the local settings file.
 * Out-of-range arguments and a survival sender are refused, and the stored value stays 0.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 13: the /creatorhotbar pageicon command. */
class CommandTest extends HostTestBase {

    @Test
    void pageIconStoresTheCellSyncsItAndReplies() {
        assertEquals("Page icon set to row 3, column 5", ExampleHost.command("creatorhotbar pageicon 3 5"));
        // Row 3, column 5 gives (3 - 1) * 9 + (5 - 1) = 22.
        assertEquals(22, serverData().iconSlot());
        assertEquals(22, data(mc.player).iconSlot());
        assertEquals(22, LocalSettings.getInstance().iconSlot);
        // Dropping the cached settings makes the next getInstance read the saved file.
        LocalSettings.invalidate();
        assertEquals(22, LocalSettings.getInstance().iconSlot, "read back from the config file");

        LocalSettings settings = LocalSettings.getInstance();
        settings.iconSlot = 31; // chosen in the page icon screen
        settings.save();
        // Dying and respawning triggers a resync, and the locally chosen 31 must survive it.
        ExampleHost.dieAndRespawn();
        assertEquals(31, LocalSettings.getInstance().iconSlot, "the resync after respawn keeps the choice");
        ExampleHost.command("creatorhotbar pageicon 1 1");
        // Row 1, column 1 is cell 0.
        assertEquals(0, LocalSettings.getInstance().iconSlot);
    }

    @Test
    void outOfRangeCellsAndSurvivalPlayersAreRefused() {
        assertTrue(ExampleHost.command("creatorhotbar pageicon 10 1").contains("must not be more than 9"));
        assertTrue(ExampleHost.command("creatorhotbar pageicon 1 0").contains("must not be less than 1"));
        ExampleHost.gameMode(GameType.SURVIVAL);
        // For a survival player the command is not offered at all, so the reply is the
        // unknown-command error rather than a refusal message.
        assertTrue(ExampleHost.command("creatorhotbar pageicon 2 2").startsWith("error: Unknown command"));
        assertEquals(0, serverData().iconSlot());
    }
}
