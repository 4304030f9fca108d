/*
 * Four HUD anchor positions, each paired with a fixed lowercase serialized name that
 * getSerializedName returns for string-based serialization.
 */
package cn.fenlera.creatorhotbar.preset;

import net.minecraft.util.StringRepresentable;

public enum HudPosition implements StringRepresentable {
    BOTTOM_RIGHT("bottom_right"),
    RIGHT_OF_HOTBAR("right_of_hotbar"),
    ABOVE_HOTBAR("above_hotbar"),
    CENTERED("centered");

    private final String name;

    HudPosition(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
