/*
 * Four HUD panel styles, each with a fixed lowercase serialized name that getSerializedName
 * returns unchanged.
 */
package cn.fenlera.creatorhotbar.preset;

import net.minecraft.util.StringRepresentable;

public enum HudPanelStyle implements StringRepresentable {
    CLASSIC("classic"),
    SIMPLE_GRID("simple_grid"),
    SOLID("solid"),
    DARK_SOLID("dark_solid");

    private final String name;

    HudPanelStyle(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
