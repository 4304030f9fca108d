// Stand-in for Minecraft's MouseHandler: the cursor in GUI-scaled coordinates, and button (to the screen or a bound key mapping), drag and wheel dispatch.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /**
     * Takes GUI-scaled coordinates and stores them as they are; Minecraft's xpos() is in window
     * pixels, scaled down before screens see it.
     */
    public void onMove(double x, double y) {
        xpos = x;
        ypos = y;
    }

    /** Goes to the open screen, or else to the key mapping bound to the button. */
    public void onPress(int button) {
        Screen screen = minecraft.screen;
        if (screen == null) {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        } else if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, xpos, ypos, button)).isCanceled()) {
            screen.mouseClicked(xpos, ypos, button);
        }
    }

    public void onRelease(int button) {
        Screen screen = minecraft.screen;
        if (screen == null) {
            KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), false);
        } else if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, xpos, ypos, button)).isCanceled()) {
            screen.mouseReleased(xpos, ypos, button);
        }
    }

    /** Moves the cursor to (x, y) with the button held. */
    public void onDrag(double x, double y, int button) {
        double dragX = x - xpos;
        double dragY = y - ypos;
        onMove(x, y);
        Screen screen = minecraft.screen;
        if (screen != null
                && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseDragged.Pre(screen, x, y, button, dragX, dragY)).isCanceled()) {
            screen.mouseDragged(x, y, button, dragX, dragY);
        }
    }

    /** The wheel: positive is up. Without a screen it moves the selected hotbar slot. */
    public void onScroll(double deltaY) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, xpos, ypos, 0, deltaY)).isCanceled()) {
                screen.mouseScrolled(xpos, ypos, 0, deltaY);
            }
            return;
        }
        if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, deltaY, xpos, ypos)).isCanceled()
                && minecraft.player != null) {
            minecraft.player.getInventory().swapPaint(deltaY);
        }
    }
}
