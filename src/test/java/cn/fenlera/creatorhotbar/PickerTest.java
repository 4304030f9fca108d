/*
 * Tests the picker that opens while its key is held over the HUD. Each test drives the client
 * through ExampleHost frames, key and mouse events and mc ticks, then checks the server player's
 * preset data, inventory and the client's selected hotbar slot. The shared pick() gesture seeds
 * stone in hotbar slot 0, holds the key, moves the cursor, lets go and ticks until the screen
 * closes. Tests set up server state with packets or game-mode changes before calling it and assert
 * on the results afterwards.
 */
package cn.fenlera.creatorhotbar;

import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.gui.PickerScreen;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 5: the picker, held on its key over the HUD. */
class PickerTest extends HostTestBase {

    /** Holds the picker key, points at (x, y), lets go; returns the first picker frame. */
    private List<String> pick(double x, double y) {
        // The key code is read from the mapping, so pick() presses whatever key the mapping holds
        // at the time.
        int key = ModKeyMappings.HUD_PICKER_KEY.getKey().getValue();
        // Stone in slot 0 gives the creative test a known item to save into the row being left,
        // and the survival test the item that swaps out to slot 18.
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        ExampleHost.frame();
        ExampleHost.key(key, true);
        // The key press is acted on during the tick, and that is when PickerScreen opens.
        mc.tick();
        assertInstanceOf(PickerScreen.class, mc.screen);
        // This frame is taken before the cursor moves, so a caller can check where the picker
        // first drew.
        List<String> first = ExampleHost.frame();
        mc.mouseHandler.onMove(x, y);
        // One frame is rendered at the new cursor position before the key goes up.
        ExampleHost.frame();
        ExampleHost.key(key, false);
        mc.tick();
        assertInstanceOf(PickerScreen.class, mc.screen, "opened in the same tick: a second up tick closes it");
        // The second tick after the release closes the screen. The assertion before it shows the
        // first tick leaves it open.
        mc.tick();
        assertNull(mc.screen);
        return first;
    }

    /**
     * Reads the server-side stack as text, for example "64 minecraft:stone", so it can be compared
     * as a string.
     */
    private static String slot(int slot) {
        return ExampleHost.serverPlayer.getInventory().getItem(slot).toString();
    }

    @Test
    void creativePickSavesOldRowLoadsTargetRowAndSelectsColumn() {
        // Puts a diamond in page 0, row 5, column 3 on the server, so loading row 5 brings it into
        // hotbar column 3.
        sendToServer(new SlotUpdatePacket(0, 5, 3, new ItemStack(Items.DIAMOND, 1)));
        // After this mode cycle, the load below leaves stone in column 0 next to the diamond, as
        // the expected hotbar shows.
        sendToServer(new PresetActionPacket(0, PresetActionPacket.Action.CYCLE_MODE));
        pick(525, 282); // row 5, column 3
        // The hotbar's stone was saved into row 0, the row that was active before the pick.
        assertEquals("64 minecraft:stone", serverData().currentPresets().get(0).items().get(0).toString());
        assertEquals("64 minecraft:stone, -, -, 1 minecraft:diamond, -, -, -, -, -", // non-empty only
                ExampleHost.hotbar(ExampleHost.serverPlayer));
        assertEquals(5, serverData().currentRow());
        assertEquals(5, HudOverlay.lastActiveRow);
        assertEquals(3, mc.player.getInventory().selected);
    }

    @Test
    void survivalPickSwapsThatInventoryRowIntoTheHotbar() {
        ExampleHost.gameMode(GameType.SURVIVAL);
        // Slot 18 is the first slot of the second inventory row above the hotbar (slots 9–17, then
        // 18–26), so it is column 0 of the row being picked.
        ExampleHost.give(18, new ItemStack(Items.DIAMOND, 1));
        pick(545, 303); // second row shown (inventory row 2), column 4
        // The swap is seen on both sides: the diamond is now in hotbar slot 0 and the stone in
        // slot 18.
        assertEquals("1 minecraft:diamond", slot(0));
        assertEquals("64 minecraft:stone", slot(18));
        assertEquals(2, serverData().survivalSlot());
        assertEquals(4, mc.player.getInventory().selected);
    }

    @Test
    void releaseOutsideAnyRowDoesNothing() {
        // The cursor is placed before the pick so the picker opens at (10, 10), away from every
        // row.
        mc.mouseHandler.onMove(10, 10);
        PlayerPresetData before = serverData();
        List<String> first = pick(10, 10);
        assertTrue(first.contains("fill FFFFFF00 @ 453,165"), "first frame at the snapped cursor: row 0");
        // The data object is the very same instance, so nothing replaced the server's preset data.
        assertSame(before, serverData());
        assertEquals(0, mc.player.getInventory().selected);
    }

    @Test
    void aPickerKeyBoundToAMouseButtonActsOnItsRelease() {
        InputConstants.Key keyboard = ModKeyMappings.HUD_PICKER_KEY.getKey();
        // Binds the picker to mouse button 3. resetMapping rebuilds the key lookup so the new
        // binding is found when the button is pressed.
        ModKeyMappings.HUD_PICKER_KEY.setKey(InputConstants.Type.MOUSE.getOrCreate(3));
        KeyMapping.resetMapping();
        try {
            mc.mouseHandler.onPress(3);
            mc.tick();
            assertInstanceOf(PickerScreen.class, mc.screen);
            ExampleHost.frame();
            mc.mouseHandler.onMove(525, 282); // row 5
            ExampleHost.frame();
            mc.mouseHandler.onRelease(3);
            mc.tick();
            mc.tick();
            assertNull(mc.screen);
            assertEquals(5, serverData().currentRow());
        } finally {
            // Restores the keyboard key, so pick() in the other tests presses a keyboard key
            // again.
            ModKeyMappings.HUD_PICKER_KEY.setKey(keyboard);
            KeyMapping.resetMapping();
        }
    }
}
