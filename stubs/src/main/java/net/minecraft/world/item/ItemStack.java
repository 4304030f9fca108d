// Stand-in for Minecraft's ItemStack: an item and a count, with its save codec and network codec.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** The saved form before the id is looked up. */
    private record Saved(String id, int count) {
    }

    /**
     * A missing count reads as 0 here, so the stack loads empty; the game's codec defaults a
     * missing count to 1.
     */
    private static final Codec<Saved> SAVED_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("id", "minecraft:air").forGetter(Saved::id),
            Codec.INT.optionalFieldOf("count", 0).forGetter(Saved::count)
    ).apply(instance, Saved::new));

    /** `{"id": ..., "count": ...}`; an empty stack is `{}` and reads back as EMPTY; an unknown id is an error. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = SAVED_CODEC.comapFlatMap(
            ItemStack::fromSaved,
            stack -> stack.isEmpty() ? new Saved("minecraft:air", 0) : new Saved(stack.item.getId().toString(), stack.count));

    /** A var-int count (0 for an empty stack), then, unless empty, the item id as a UTF string. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) {
                return EMPTY;
            }
            String id = buf.readUtf();
            Item item = Item.byId(ResourceLocation.parse(id));
            if (item == null) {
                throw new IllegalArgumentException("Unknown item id: " + id);
            }
            return new ItemStack(item, count);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            buf.writeVarInt(stack.count);
            buf.writeUtf(stack.item.getId().toString());
        }
    };

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.AIR : item;
        this.count = count;
    }

    private static DataResult<ItemStack> fromSaved(Saved saved) {
        Item item = Item.byId(ResourceLocation.parse(saved.id()));
        if (item == null) {
            return DataResult.error(() -> "Unknown item id: " + saved.id());
        }
        if (item == Items.AIR || saved.count() <= 0) {
            return DataResult.success(EMPTY);
        }
        return DataResult.success(new ItemStack(item, saved.count()));
    }

    /** The item, or air when the stack is empty. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    /** Changes the count; EMPTY itself never changes. */
    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    /** Items carry no components here, so this compares the items. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    /** Same item and count; items carry no components here. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
    }

    /** The item's name: translatable `item.<namespace>.<path>`. */
    public Component getDisplayName() {
        // The game's display name wraps the name in square brackets with a hover tooltip; this
        // gives the bare translatable key.
        ResourceLocation id = getItem().getId();
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem().getId();
    }
}
