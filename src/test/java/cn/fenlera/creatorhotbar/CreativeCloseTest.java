/*
 * Checks that closing the creative inventory writes the hotbar into the active preset row on the
 * server when visual sync is on. When visual sync is off, the server data object must stay
 * untouched.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.network.PresetPageRowsPacket;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 8: closing the creative inventory saves the hotbar into the active row. */
class CreativeCloseTest extends HostTestBase {

    @Test
    void closingCreativeInventorySavesHotbarIntoActiveRowOnlyWithVisualSync() {
        // With three rows used, rows 6, 7 and 8 are active, and drawing a frame picks row 6, the
        // first of them.
        PacketDistributor.sendToServer(new PresetPageRowsPacket(3));
        ExampleHost.frame(); // active row 6
        ExampleHost.openCreativeInventory();
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        ExampleHost.key(GLFW.GLFW_KEY_ESCAPE, true);
        assertNull(mc.screen);
        // Row 6, column 0 now holds the stone that was given to hotbar slot 0.
        assertEquals("64 minecraft:stone", serverData().currentPresets().get(6).items().get(0).toString());

        LocalSettings.getInstance().visualSync = false;
        ExampleHost.openCreativeInventory();
        ExampleHost.give(0, new ItemStack(Items.DIRT, 1));
        PlayerPresetData before = serverData();
        mc.setScreen(null);
        // assertSame rather than assertEquals, because the server must not have replaced the data
        // object at all.
        assertSame(before, serverData());
    }
}
