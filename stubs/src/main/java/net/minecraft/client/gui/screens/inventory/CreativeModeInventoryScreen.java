// Stand-in for Minecraft's CreativeModeInventoryScreen: the 195x136 creative inventory, with a cursor stack.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {

    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        imageWidth = 195;
        imageHeight = 136;
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        /**
         * The player is ignored and no slots are built, unlike Minecraft's menu.
         */
        public ItemPickerMenu(Player player) {
        }
    }
}
