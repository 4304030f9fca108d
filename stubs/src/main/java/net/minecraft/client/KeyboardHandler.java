// Stand-in for Minecraft's KeyboardHandler: hands key presses and typed characters to the screen or the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

/**
 * Passes scan code and modifiers 0 to the screen, where Minecraft passes the real ones.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(int keyCode, boolean down) {
        InputConstants.setKeyDown(keyCode, down);
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (down) {
                screen.keyPressed(keyCode, 0, 0);
            } else {
                screen.keyReleased(keyCode, 0, 0);
            }
            return;
        }
        InputConstants.Key key = InputConstants.getKey(keyCode, 0);
        KeyMapping.set(key, down);
        if (down) {
            KeyMapping.click(key);
        }
    }

    public void charTyped(char c) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            screen.charTyped(c, 0);
        }
    }
}
