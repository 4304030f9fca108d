// Stand-in for Minecraft's Item: a kind of item, known by its id, with a stack limit.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Item {

    private static final Map<ResourceLocation, Item> BY_ID = new HashMap<>();

    private final ResourceLocation id;
    private final int maxStackSize;

    /** Creates the item and registers it under its id; an id can be taken once. */
    public Item(ResourceLocation id, int maxStackSize) {
        if (BY_ID.containsKey(id)) {
            throw new IllegalStateException("Duplicate item id: " + id);
        }
        this.id = id;
        this.maxStackSize = maxStackSize;
        BY_ID.put(id, this);
    }

    /** The item registered under the id, or null when there is none. */
    public static Item byId(ResourceLocation id) {
        Items.bootstrap();
        return BY_ID.get(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
