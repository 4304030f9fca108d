// Stand-in for Minecraft's player Inventory: 36 slots, 0-8 being the hotbar, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    private static final int SIZE = 36;
    private static final int HOTBAR_SIZE = 9;

    public int selected;
    private final ItemStack[] items = new ItemStack[SIZE];

    public Inventory(Player player) {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** The stack in a slot; EMPTY for a slot outside 0..35. */
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.EMPTY;
    }

    /** Puts the stack (not a copy) in a slot; a slot outside 0..35 is ignored. */
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < SIZE) {
            items[slot] = stack == null ? ItemStack.EMPTY : stack;
        }
    }

    public int getContainerSize() {
        // Only the 36 main slots here; the game's count adds armor and offhand, 41 in all.
        return SIZE;
    }

    /** The mouse wheel on the hotbar: the selection moves against the wheel's sign, wrapping 0..8. */
    public void swapPaint(double direction) {
        int step = (int) Math.signum(direction);
        selected = Math.floorMod(selected - step, HOTBAR_SIZE);
    }
}
