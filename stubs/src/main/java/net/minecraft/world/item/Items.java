// Stand-in for Minecraft's Items: a few vanilla items, registered when this class loads.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {

    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item TORCH = register("torch", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);

    private Items() {
    }

    private static Item register(String path, int maxStackSize) {
        return new Item(ResourceLocation.withDefaultNamespace(path), maxStackSize);
    }

    /** Does nothing; calling it makes sure the items above are registered. */
    static void bootstrap() {
    }
}
