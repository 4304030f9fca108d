/*
 * Checks that a survival swap confirmation rewrites the server player's 36 main inventory slots
 * and stores the chosen survival slot, and that a confirmation whose rows don't match what the
 * player holds changes nothing. The packet's four lists land as four rows of nine: the first list
 * in slots 0–8, the second in 9–17, and so on. The player holds diamonds in slots 0–8 and pearls
 * in 18–26, and the accepted confirmation swaps those two rows, so the totals stay the same.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.network.SurvivalSwapConfirmPacket;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 15: the survival swap confirmation written into the server inventory. */
class SurvivalSwapConfirmTest extends HostTestBase {

    @Test
    void confirmWritesTheFourRowsAndStoresTheSurvivalSlot() {
        ExampleHost.gameMode(GameType.SURVIVAL);
        // Slots 0–8 and 18–26 are filled; 9–17 and 27–35 stay empty, matching the empty second and
        // fourth lists.
        for (int s = 0; s < 9; s++) ExampleHost.give(s, new ItemStack(Items.DIAMOND, 3));
        for (int s = 18; s < 27; s++) ExampleHost.give(s, new ItemStack(Items.ENDER_PEARL, 16));
        List<ItemStack> empty = Collections.nCopies(9, ItemStack.EMPTY);
        List<ItemStack> diamonds = Collections.nCopies(9, new ItemStack(Items.DIAMOND, 3));
        List<ItemStack> pearls = Collections.nCopies(9, new ItemStack(Items.ENDER_PEARL, 16));
        PacketDistributor.sendToServer(new SurvivalSwapConfirmPacket(2, pearls, empty, diamonds, empty));

        // Indexed by s / 9: slot 20 gives 20 / 9 = 2, which is "3 minecraft:diamond".
        String[] expected = {"16 minecraft:ender_pearl", "0 minecraft:air", "3 minecraft:diamond", "0 minecraft:air"};
        for (int s = 0; s < 36; s++) {
            ItemStack stack = ExampleHost.serverPlayer.getInventory().getItem(s);
            assertEquals(expected[s / 9], stack.toString(), "slot " + s);
        }
        // The survival slot comes from the packet's first argument, 2.
        assertEquals(2, serverData().survivalSlot());

        // Rows holding a stack the player does not have, or leaving out one the player has, are refused.
        for (List<ItemStack> row : List.of(Collections.nCopies(9, new ItemStack(Items.ENDER_PEARL, 17)), empty)) {
            // The first row asks for 17 pearls per slot where the player has 16, and the second
            // drops the pearls entirely. In both cases slot 0 and the survival slot keep their
            // values, so neither the rows nor the requested slot 1 are applied.
            PacketDistributor.sendToServer(new SurvivalSwapConfirmPacket(1, row, empty, diamonds, empty));
            assertEquals("16 minecraft:ender_pearl", ExampleHost.serverPlayer.getInventory().getItem(0).toString());
            assertEquals(2, serverData().survivalSlot());
        }
    }
}
