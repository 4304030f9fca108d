/*
 * One immutable hotbar row of exactly nine item stacks. Both the codec's decode path and of() pass
 * through sanitize, which pads short lists with empty stacks and drops extra entries.
 */
package cn.fenlera.creatorhotbar.preset;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public record Preset(List<ItemStack> items) {

    public static final int SIZE = 9;

    public static final Codec<Preset> CODEC = ItemStack.OPTIONAL_CODEC.listOf().xmap(
            Preset::sanitize,
            Preset::items
    );

    /** Safe constructor — pads or truncates to exactly {@link #SIZE} slots. */
    public static Preset of(List<ItemStack> items) {
        return sanitize(items);
    }

    private static Preset sanitize(List<ItemStack> list) {
        var result = new ArrayList<>(list);
        while (result.size() < SIZE) result.add(ItemStack.EMPTY);
        // Example: a 12-item list loses indexes 9–11, and a 3-item list gains six EMPTY stacks.
        if (result.size() > SIZE) result.subList(SIZE, result.size()).clear();
        return new Preset(Collections.unmodifiableList(result));
    }

    public static final Preset EMPTY = sanitize(Collections.nCopies(SIZE, ItemStack.EMPTY));
}
