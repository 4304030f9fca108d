// Stand-in for Minecraft's EditBox: a one-line text field that takes typing while focused.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Has no text selection, input filter or editable flag, all of which Minecraft's box offers.
 */
public class EditBox extends AbstractWidget {
    private final Font textFont;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.textFont = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    /** Replaces the text (cut to the maximum length) and puts the cursor at its end. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // A click focuses the box itself but leaves the cursor where it was, while Minecraft moves
        // the cursor to the clicked character.
        setFocused(true);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!takesInput() || c < ' ' || c == 127 || c == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            value = value.substring(0, cursor) + c + value.substring(cursor);
            cursor++;
            changed();
        }
        return true;
    }

    /** Backspace and delete edit at the cursor; left and right move it. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!takesInput()) {
            return false;
        }
        // Only these four keys work; Minecraft's box also handles Home, End, word jumps, Shift
        // selection and copy, cut and paste.
        switch (keyCode) {
            case InputConstants.KEY_BACKSPACE -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
                return true;
            }
            case InputConstants.KEY_DELETE -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
                return true;
            }
            case InputConstants.KEY_LEFT -> {
                cursor = Math.max(0, cursor - 1);
                return true;
            }
            case InputConstants.KEY_RIGHT -> {
                cursor = Math.min(value.length(), cursor + 1);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /** Draws the text (a no-op unless the host's GuiGraphics reports it). */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            guiGraphics.drawString(textFont, Component.literal(value), x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
        }
    }

    private boolean takesInput() {
        return visible && active && isFocused();
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
