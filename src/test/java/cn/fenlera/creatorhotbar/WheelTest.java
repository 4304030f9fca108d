/*
 * Checks mouse-wheel handling in game. With no modifier held, the wheel moves the selected hotbar
 * slot as usual and leaves the server data untouched. With the page-scroll modifier held, it
 * switches pages and wraps around. With Left Alt held, it cycles the active rows in creative and
 * the survival slot in survival; in spectator it falls back to the normal behaviour. wheel()
 * returns the selected slot so each step can check that the selection stayed put.
 */
package cn.fenlera.creatorhotbar;

import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetPageRowsPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 7: the mouse wheel in game. */
class WheelTest extends HostTestBase {

    /** Turns the wheel; the selected slot after. */
    private int wheel(double delta) {
        mc.mouseHandler.onScroll(delta);
        return mc.player.getInventory().selected;
    }

    @Test
    void pageScrollModifierWheelsThroughPages() {
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        PlayerPresetData before = serverData();
        // A negative delta moves the selection forward, from 0 to 1.
        assertEquals(1, wheel(-1), "no modifier: the game's");
        // assertSame shows that the server's data object was not replaced at all.
        assertSame(before, serverData());
        ExampleHost.key(ModKeyMappings.PAGE_SCROLL_MODIFIER.getKey().getValue(), true);
        // Two added pages make three; SWITCH then goes to page 0.
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.SWITCH));
        // Paging leaves the selection at 1 while the server moves to page 1, whose empty hotbar
        // clears the stone from slot 0.
        assertEquals(1, wheel(-1));
        assertEquals(1, serverData().currentPage());
        assertTrue(ExampleHost.serverPlayer.getInventory().getItem(0).isEmpty());
        wheel(1);
        assertEquals(0, serverData().currentPage());
        assertEquals("64 minecraft:stone", ExampleHost.serverPlayer.getInventory().getItem(0).toString());
        // From page 0, a positive delta wraps to the last page, 2.
        wheel(1);
        assertEquals(2, serverData().currentPage());
    }

    @Test
    void modifierWheelsActiveRowInCreativeAndSurvivalRowInSurvival() {
        // With three rows used, rows 6–8 are the active ones, as the frame below sets row 6.
        sendToServer(new PresetPageRowsPacket(3));
        sendToServer(new SlotUpdatePacket(0, 8, 0, new ItemStack(Items.DIRT, 1)));
        ExampleHost.frame(); // active row 6, the first active one
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        // A positive delta from row 6 wraps back to row 8, loading its dirt into slot 0 while the
        // selection stays at 0.
        assertEquals(0, wheel(1));
        assertEquals(8, serverData().currentRow());
        assertEquals("1 minecraft:dirt", ExampleHost.serverPlayer.getInventory().getItem(0).toString());
        // A negative delta from row 8 wraps forward to row 6.
        wheel(-1);
        assertEquals(6, serverData().currentRow());

        ExampleHost.gameMode(GameType.SURVIVAL);
        // Slot 27 is the first slot of inventory row 3, which is 27 / 9.
        ExampleHost.give(27, new ItemStack(Items.TORCH, 1));
        // In survival the wheel cycles survival slots: from 0 a positive delta wraps to 3,
        // bringing the torch of row 3 into slot 0.
        assertEquals(0, wheel(1));
        assertEquals(3, serverData().survivalSlot());
        assertEquals("1 minecraft:torch", ExampleHost.serverPlayer.getInventory().getItem(0).toString());
        // Two steps forward from 3 go 3 → 0 → 1, so the survival slots run 0–3.
        wheel(-1);
        wheel(-1);
        assertEquals(1, serverData().survivalSlot());
        ExampleHost.gameMode(GameType.SPECTATOR);
        // In spectator the selection moves from 0 to 1 as usual, and the survival slot stays at 1.
        assertEquals(1, wheel(-1), "spectator: the game's");
        assertEquals(1, serverData().survivalSlot());
    }
}
