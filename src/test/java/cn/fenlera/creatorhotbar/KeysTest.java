/*
 * Tests the mod's keys as handled in the client tick. It covers the settings and mode keys, the
 * return to the main hotbar in survival, page keys that need the modifier held, and row keys that
 * cycle through the used rows with wraparound. The press helper taps a key, runs one client tick
 * and returns the server's hotbar slot 0, so each assertion shows what ended up in the hotbar.
 */
package cn.fenlera.creatorhotbar;

import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.gui.SettingsScreen;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetPageRowsPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 6: the mod's keys, acted on in the client tick. */
class KeysTest extends HostTestBase {

    private String press(KeyMapping mapping) {
        // Press and release come before the tick, so the tick sees one recorded click.
        ExampleHost.key(mapping.getKey().getValue(), true);
        ExampleHost.key(mapping.getKey().getValue(), false);
        mc.tick();
        // Reads the server-side player, so the result shows the effect of the packets the tick
        // sent.
        return ExampleHost.serverPlayer.getInventory().getItem(0).toString();
    }

    private static void put(int page, int row, ItemStack stack) {
        // Writes column 0 of the given page and row.
        sendToServer(new SlotUpdatePacket(page, row, 0, stack));
    }

    @Test
    void settingsModeAndMainHotbarKeys() {
        press(ModKeyMappings.OPEN_SETTINGS);
        assertInstanceOf(SettingsScreen.class, mc.screen);
        mc.setScreen(null);
        press(ModKeyMappings.CYCLE_MODE);
        // One press moves from Replace All, the first mode, to Non-Empty Only.
        assertEquals(PresetOverlayMode.NON_EMPTY_ONLY, data(mc.player).overlayMode());

        ExampleHost.gameMode(GameType.SURVIVAL);
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        ExampleHost.give(9, new ItemStack(Items.DIRT, 1));
        // Row 1 is swapped into the hotbar, so slot 0 holds dirt until the key swaps the stone
        // back.
        sendToServer(new PresetActionPacket(1, PresetActionPacket.Action.SURVIVAL_SWAP));
        assertEquals("64 minecraft:stone", press(ModKeyMappings.SWITCH_TO_MAIN_HOTBAR));
        assertEquals(0, serverData().survivalSlot());
        assertEquals("1 minecraft:dirt", ExampleHost.serverPlayer.getInventory().getItem(9).toString());
    }

    @Test
    void pageKeysWithModifierSaveSwitchPageAndLoad() {
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.SWITCH));
        put(1, 0, new ItemStack(Items.DIRT, 1));
        put(2, 0, new ItemStack(Items.DIAMOND, 1));
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        // Without the modifier held, the page keys do nothing.
        assertEquals("64 minecraft:stone", press(ModKeyMappings.PAGE_NEXT), "no modifier: nothing");
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        // Moving to page 1 loads its dirt into hotbar slot 0.
        assertEquals("1 minecraft:dirt", press(ModKeyMappings.PAGE_NEXT));
        assertEquals(1, serverData().currentPage());
        // Back on page 0 the stone returns, because it was saved from the hotbar when page 0 was
        // left.
        assertEquals("64 minecraft:stone", press(ModKeyMappings.PAGE_PREV), "saved when leaving page 0");
        // Previous from page 0 wraps around to the last page, 2, and loads its diamond.
        assertEquals("1 minecraft:diamond", press(ModKeyMappings.PAGE_PREV));
        assertEquals(2, serverData().currentPage());
    }

    @Test
    void rowKeysCycleTheActiveRowsWithWraparound() {
        sendToServer(new PresetPageRowsPacket(3));
        put(0, 7, new ItemStack(Items.DIAMOND, 1));
        put(0, 8, new ItemStack(Items.DIRT, 1));
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        ExampleHost.frame(); // active row 6, the first active one
        // Up from row 6 wraps to the last active row, 8, and loads its dirt.
        assertEquals("1 minecraft:dirt", press(ModKeyMappings.MOVE_UP_KEY));
        assertEquals(8, HudOverlay.lastActiveRow);
        assertEquals("1 minecraft:diamond", press(ModKeyMappings.MOVE_UP_KEY));
        assertEquals("1 minecraft:dirt", press(ModKeyMappings.MOVE_DOWN_KEY));
        // Down from row 8 wraps to row 6, whose stone was saved from the hotbar when row 6 was
        // left.
        assertEquals("64 minecraft:stone", press(ModKeyMappings.MOVE_DOWN_KEY), "saved when leaving row 6");
        assertEquals(6, serverData().currentRow());
    }
}
