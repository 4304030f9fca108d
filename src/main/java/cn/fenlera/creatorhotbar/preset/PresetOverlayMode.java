/*
 * Three ways a preset can be laid over existing slots, told apart here only by name. Each has a
 * fixed lowercase serialized name that the string codec reads and writes.
 */
package cn.fenlera.creatorhotbar.preset;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum PresetOverlayMode implements StringRepresentable {
    REPLACE_ALL("replace_all"),
    NON_EMPTY_ONLY("non_empty_only"),
    EMPTY_ONLY("empty_only");

    private final String name;

    PresetOverlayMode(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public static final Codec<PresetOverlayMode> CODEC = StringRepresentable.fromEnum(PresetOverlayMode::values);
}
