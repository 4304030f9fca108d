// Stand-in for Minecraft's client: the one instance holding the player, the open screen, input handlers and the HUD.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Null until login. */
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    /** Null until login. */
    public MultiPlayerGameMode gameMode;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Gui gui = new Gui();

    private final Window window = new Window(1280, 720, 2.0);
    /** Each frame counts as one tick. */
    private final DeltaTracker timer = () -> 1.0f;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    /** Closes the open screen (event, then removed()) and opens the given one, if any. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        // No ScreenEvent.Opening is posted, unlike NeoForge, where a listener can cancel the
        // opening or swap the new screen.
        screen = newScreen;
        if (newScreen != null) {
            KeyMapping.releaseAll();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws the HUD, then the open screen at the mouse position. */
    public void renderFrame(GuiGraphics guiGraphics) {
        gui.render(guiGraphics, getTimer());
        if (screen != null) {
            screen.render(guiGraphics, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 1.0f);
        }
    }
}
