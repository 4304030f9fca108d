// Stand-in for Minecraft's Font: text measuring only, every character 6 wide and formatting codes 0.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++; // skip the code character too
            } else {
                width += 6;
            }
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
