/*
 * Four HUD display modes whose serialized names are the lowercased constant names, read and
 * written through a string codec.
 */
package cn.fenlera.creatorhotbar.preset;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum HudMode implements StringRepresentable {
    ALWAYS_ON,
    AUTO_HIDE,
    SHOW_SEMI,
    SEMI_TRANSPARENT;

    public static final Codec<HudMode> CODEC = StringRepresentable.fromEnum(HudMode::values);

    @Override
    public String getSerializedName() {
        // Locale.ROOT keeps the lowercasing independent of the system language.
        return name().toLowerCase(Locale.ROOT);
    }
}
