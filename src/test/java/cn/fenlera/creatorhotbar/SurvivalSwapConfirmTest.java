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
        for (int s = 0; s < 36; s++) ExampleHost.give(s, new ItemStack(Items.TORCH, 1));
        List<ItemStack> empty = Collections.nCopies(9, ItemStack.EMPTY);
        PacketDistributor.sendToServer(new SurvivalSwapConfirmPacket(2,
                Collections.nCopies(9, new ItemStack(Items.DIAMOND, 3)), empty,
                Collections.nCopies(9, new ItemStack(Items.ENDER_PEARL, 16)), empty));

        String[] expected = {"3 minecraft:diamond", "0 minecraft:air", "16 minecraft:ender_pearl", "0 minecraft:air"};
        for (int s = 0; s < 36; s++) {
            ItemStack stack = ExampleHost.serverPlayer.getInventory().getItem(s);
            assertEquals(expected[s / 9], stack.toString(), "slot " + s);
        }
        assertEquals(2, serverData().survivalSlot());
    }
}
