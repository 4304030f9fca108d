/*
 * Checks that the server's preset data reaches the client's copy on login, dimension change and
 * respawn, and that the HUD's last active row is taken only from the first sync after logging in.
 * It also checks that a death clone copies the data to the new server player while a non-death
 * clone leaves it at the defaults. Each test first calls edit() so that the data differs from the
 * defaults.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 2: sync on login, dimension change and respawn; the data kept through death. */
class SyncTest extends HostTestBase {

    /**
     * Puts 7 diamonds in row 5, column 2 (read back that way by the login test) and loads row 5,
     * making it the current row.
     */
    private static void edit() {
        PacketDistributor.sendToServer(new SlotUpdatePacket(0, 5, 2, new ItemStack(Items.DIAMOND, 7)));
        PacketDistributor.sendToServer(new PresetActionPacket(5, PresetActionPacket.Action.LOAD_TO_HOTBAR));
    }

    private void assertClientHasServerData() {
        // Comparing toString output means any field that differs between the two sides fails the
        // check.
        assertEquals(serverData().toString(), data(Minecraft.getInstance().player).toString());
    }

    @Test
    void loginSyncsDataAndSetsLastActiveRowOncePerSession() {
        assertEquals(0, HudOverlay.lastActiveRow);
        edit();
        assertEquals(5, serverData().currentRow());
        assertClientHasServerData();
        // The session's first sync has already happened, so the syncs caused by edit() leave the
        // row at 0.
        assertEquals(0, HudOverlay.lastActiveRow, "a later sync in the same session");

        // Logging out saves the attachments and logging in loads them, so row 5 and the diamonds
        // survive the new session.
        ExampleHost.logout();
        ExampleHost.login();
        assertClientHasServerData();
        assertEquals("7 minecraft:diamond", data(mc.player).currentPresets().get(5).items().get(2).toString());
        assertEquals(5, HudOverlay.lastActiveRow, "the first sync after logging in again");
    }

    @Test
    void dimensionChangeAndRespawnResendTheData() {
        edit();
        ExampleHost.changeDimension();
        assertClientHasServerData();
        assertEquals(5, data(mc.player).currentRow());

        ExampleHost.dieAndRespawn();
        assertClientHasServerData();
        assertEquals(5, data(mc.player).currentRow());
    }

    @Test
    void deathCloneCopiesTheDataOtherClonesDoNot() {
        edit();
        ServerPlayer afterDeath = new ServerPlayer();
        // The third argument true marks the clone as caused by death, the same value dieAndRespawn
        // posts.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(afterDeath, ExampleHost.serverPlayer, true));
        assertEquals(serverData().toString(), data(afterDeath).toString());

        ServerPlayer fromEnd = new ServerPlayer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fromEnd, ExampleHost.serverPlayer, false));
        // With false, the new player keeps the default data, compared through toString.
        assertEquals(PlayerPresetData.DEFAULT.toString(), data(fromEnd).toString());
    }
}
