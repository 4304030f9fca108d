// Stand-in for Minecraft's StringRepresentable: a value with a stored name, and a codec for enums by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {

    String getSerializedName();

    /** Reads and writes the constants by their serialized names; an unknown name is an error. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        Map<String, E> byName = new HashMap<>();
        for (E value : values.get()) {
            byName.put(value.getSerializedName(), value);
        }
        return Codec.STRING.comapFlatMap(name -> {
            E value = byName.get(name);
            if (value == null) {
                return DataResult.error(() -> "Unknown element name: " + name);
            }
            return DataResult.success(value);
        }, StringRepresentable::getSerializedName);
    }
}
