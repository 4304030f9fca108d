/*
 * Shows a transparent, non-pausing overlay while the picker key is held, hit-testing the mouse
 * against HUD bars whose geometry HudOverlay last recorded in static fields: panel position, row
 * step, bar size, anchor and scale. Each render converts the cursor from screen space to
 * panel-local space, stores the hovered row and column, and draws a yellow row border and a white
 * slot frame back in screen space. Key and mouse callbacks keep ourKeyDown current, and tick uses
 * it to decide when to run ClientEventHandler.executePickerAction with the hovered cell and close.
 * With pickerSnapToSlot set, init first moves the system cursor onto the selected slot.
 */
package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.event.ClientEventHandler;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import com.mojang.blaze3d.platform.Window;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * Lightweight GUI for HUD row and slot selection.
 * Tracks the picker key state and closes once the key has stayed released.
 */
public class PickerScreen extends Screen {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final int YELLOW = 0xFFFFFF00;
    private static final int SLOT_HIGHLIGHT = 0xFFFFFFFF;

    /**
     * Hovered HUD row and slot column, -1 when none; in creative mode the row is a data index
     * taken from lastActiveDataIndices, not the visual position.
     */
    public int hoveredRow = -1;
    public int hoveredCol = -1;
    /**
     * Cleared by closeAndExecute so the picker action runs at most once and tick stops doing work.
     */
    public boolean active = true;

    /** Whether our picker keyMapping is currently pressed, tracked via events. */
    private boolean ourKeyDown = true;
    /** Set once a tick has seen the key held; after that the next up tick closes the screen. */
    private boolean survivedFirstRelease = false;
    /** Consecutive ticks with the picker key released. */
    private int consecutiveUpTicks = 0;
    /** Epoch ms when screen opened. */
    private long openTime;
    /**
     * One-shot flag and target consumed by the first render after init moves the cursor.
     */
    private boolean skipPositionUpdate = false;
    private int initTargetScreenX, initTargetScreenY;

    public PickerScreen() {
        super(Component.empty());
        this.openTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        super.init();
        // Snapping is skipped when disabled or before HudOverlay has recorded a non-empty bar
        // layout.
        if (!LocalSettings.getInstance().pickerSnapToSlot) return;
        if (HudOverlay.lastBarWidth <= 0 || HudOverlay.lastHudRows <= 0) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        int col = mc.player.getInventory().selected;
        int visualRow;
        // In creative mode lastActiveRow is a data index, so its visual row is its position in the
        // displayed list, falling back to the top row when it is not shown.
        if (HudOverlay.lastIsCreative) {
            int idx = HudOverlay.lastActiveDataIndices.indexOf(HudOverlay.lastActiveRow);
            visualRow = idx >= 0 ? idx : 0;
        } else {
            visualRow = HudOverlay.lastActiveRow;
        }

        // Centre of the selected slot in panel-local coordinates: 3 pixels of bar border, 20
        // pixels per slot and half of a 16-pixel icon, e.g. panel x 100 and column 4 give 191.
        float hudLocalX = HudOverlay.lastPanelX + 3 + col * 20 + 8;
        float hudLocalY = HudOverlay.lastPanelY
                + visualRow * HudOverlay.lastRowStep
                + HudOverlay.lastBarHeight / 2.0F;
        // Scaling about the anchor maps local to screen coordinates, e.g. local 191 with anchor
        // 200 and scale 1.5 gives -9 * 1.5 + 200 = 186.5.
        float sx = (hudLocalX - HudOverlay.lastAnchorX) * HudOverlay.lastScaleFactor + HudOverlay.lastAnchorX;
        float sy = (hudLocalY - HudOverlay.lastAnchorY) * HudOverlay.lastScaleFactor + HudOverlay.lastAnchorY;

        // Move the system cursor onto the selected slot via GLFW.
        Window w = mc.getWindow();

        // Pre-set target so render() doesn't override us with stale mouse position
        initTargetScreenX = Math.round(sx);
        initTargetScreenY = Math.round(sy);
        skipPositionUpdate = true;

        // GLFW takes window coordinates, so GUI-scaled values are multiplied by the window-to-GUI
        // size ratio, e.g. 186.5 at a GUI scale of 2 becomes 373.
        double fbX = sx * w.getScreenWidth() / w.getGuiScaledWidth();
        double fbY = sy * w.getScreenHeight() / w.getGuiScaledHeight();
        GLFW.glfwSetCursorPos(w.getWindow(), fbX, fbY);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty so the world and HUD stay visible, undimmed, behind the picker.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Matching the bound key code records a fresh press, and consuming it keeps the key from
        // reaching other handlers while the picker is open.
        if (keyCode == ModKeyMappings.HUD_PICKER_KEY.getKey().getValue()) {
            ourKeyDown = true;
            LOGGER.info("[PICKER] keyPressed, ourKeyDown=true");
            return true; // consume
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (keyCode == ModKeyMappings.HUD_PICKER_KEY.getKey().getValue()) {
            ourKeyDown = false;
            LOGGER.info("[PICKER] keyReleased, ourKeyDown=false");
            return true; // consume
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The picker key may be bound to a mouse button, whose release comes here.
        if (ModKeyMappings.HUD_PICKER_KEY.matchesMouse(button)) {
            ourKeyDown = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Start cursor already on target; ignore initial mouse position
        if (skipPositionUpdate) {
            skipPositionUpdate = false;
            mouseX = initTargetScreenX;
            mouseY = initTargetScreenY;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Mouse is in screen space; convert to panel-local for hit testing
        int newRow = -1, newCol = -1, visualRow = -1;
        double localX = mouseX, localY = mouseY;
        // Inverse of the local-to-screen scaling used in init, e.g. screen 186.5 with anchor 200
        // and scale 1.5 maps back to 191; at scale 1 it is the identity and is skipped.
        if (HudOverlay.lastScaleFactor != 1.0f) {
            localX = (mouseX - HudOverlay.lastAnchorX) / HudOverlay.lastScaleFactor + HudOverlay.lastAnchorX;
            localY = (mouseY - HudOverlay.lastAnchorY) / HudOverlay.lastScaleFactor + HudOverlay.lastAnchorY;
        }
        if (HudOverlay.lastIsCreative) {
            for (int r = 0; r < HudOverlay.lastHudRows; r++) {
                int di = HudOverlay.lastActiveDataIndices.get(r);
                int bx = HudOverlay.lastPanelX;
                int by = HudOverlay.lastPanelY + r * HudOverlay.lastRowStep;
                if (localX >= bx && localX < bx + HudOverlay.lastBarWidth
                        && localY >= by && localY < by + HudOverlay.lastBarHeight) {
                    newRow = di;
                    // Column from the offset past the 3-pixel border, clamped to 0..8 so the bar's
                    // margins still pick the nearest slot, e.g. offset 181 gives 178 / 20 = 8 and
                    // offset 2 truncates to 0.
                    newCol = Math.max(0, Math.min(8, (int) ((localX - bx - 3) / 20)));
                    visualRow = r;
                    break;
                }
            }
        } else {
            // Outside creative mode the visual row is also the data row.
            for (int r = 0; r < HudOverlay.lastHudRows; r++) {
                int bx = HudOverlay.lastPanelX;
                int by = HudOverlay.lastPanelY + r * HudOverlay.lastRowStep;
                if (localX >= bx && localX < bx + HudOverlay.lastBarWidth
                        && localY >= by && localY < by + HudOverlay.lastBarHeight) {
                    newRow = r;
                    newCol = Math.max(0, Math.min(8, (int) ((localX - bx - 3) / 20)));
                    visualRow = r;
                    break;
                }
            }
        }

        // Written every frame, so a cursor outside every bar leaves both at -1 for the action.
        hoveredRow = newRow;
        hoveredCol = newCol;

        if (visualRow >= 0) {
            // Draw border around the hovered row (panel-local → screen-space)
            float barLocalY = HudOverlay.lastPanelY + visualRow * HudOverlay.lastRowStep;
            float sx = (HudOverlay.lastPanelX - HudOverlay.lastAnchorX) * HudOverlay.lastScaleFactor + HudOverlay.lastAnchorX;
            float sy = (barLocalY - HudOverlay.lastAnchorY) * HudOverlay.lastScaleFactor + HudOverlay.lastAnchorY;
            float sw = HudOverlay.lastBarWidth * HudOverlay.lastScaleFactor;
            float sh = HudOverlay.lastBarHeight * HudOverlay.lastScaleFactor;
            int isx = Math.round(sx), isy = Math.round(sy);
            int isw = Math.round(sw), ish = Math.round(sh);
            // Four 1-pixel strips drawn just outside the scaled bar rectangle.
            guiGraphics.fill(isx - 1, isy - 1, isx + isw + 1, isy, YELLOW);
            guiGraphics.fill(isx - 1, isy + ish, isx + isw + 1, isy + ish + 1, YELLOW);
            guiGraphics.fill(isx - 1, isy, isx, isy + ish, YELLOW);
            guiGraphics.fill(isx + isw, isy, isx + isw + 1, isy + ish, YELLOW);

            if (hoveredCol >= 0) {
                float slotLocalX = HudOverlay.lastPanelX + 3 + hoveredCol * 20;
                float slotLocalY = barLocalY + 3;
                float ssx = (slotLocalX - HudOverlay.lastAnchorX) * HudOverlay.lastScaleFactor + HudOverlay.lastAnchorX;
                float ssy = (slotLocalY - HudOverlay.lastAnchorY) * HudOverlay.lastScaleFactor + HudOverlay.lastAnchorY;
                float ssw = 16 * HudOverlay.lastScaleFactor;
                float ssh = 16 * HudOverlay.lastScaleFactor;
                int osx = Math.round(ssx), osy = Math.round(ssy);
                int osw = Math.round(ssw), osh = Math.round(ssh);
                // The slot frame is 2 pixels thick and leaves a 2-pixel gap around the scaled
                // 16-pixel icon.
                guiGraphics.fill(osx - 4, osy - 4, osx + osw + 4, osy - 2, SLOT_HIGHLIGHT);
                guiGraphics.fill(osx - 4, osy + osh + 2, osx + osw + 4, osy + osh + 4, SLOT_HIGHLIGHT);
                guiGraphics.fill(osx - 4, osy - 2, osx - 2, osy + osh + 2, SLOT_HIGHLIGHT);
                guiGraphics.fill(osx + osw + 2, osy - 2, osx + osw + 4, osy + osh + 2, SLOT_HIGHLIGHT);
            }
        }

    }

    @Override
    public void tick() {
        if (!active) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Key state comes from keyPressed, keyReleased and mouseReleased on this screen;
        // ourKeyDown starts true because the key is held when the picker opens.
        if (ourKeyDown) {
            consecutiveUpTicks = 0;
            survivedFirstRelease = true; // key seen held during a tick
            return;
        }

        // Because ourKeyDown starts true, a normal first tick sets survivedFirstRelease; only a
        // release before the first tick needs two up ticks before closing.
        consecutiveUpTicks++;
        // Close right away once the key was seen held; otherwise wait for a second up tick
        boolean shouldClose = survivedFirstRelease || consecutiveUpTicks >= 2;
        LOGGER.info("[PICKER] tick() ourKeyDown={} survivedFirstRelease={} consecUp={} close={}",
                ourKeyDown, survivedFirstRelease, consecutiveUpTicks, shouldClose);
        if (shouldClose) {
            // The action must run before setScreen(null), because closing calls removed(), which
            // resets the hovered row and column to -1.
            closeAndExecute();
            mc.setScreen(null);
        }
    }

    /**
     * Execute picker action without removing the screen.
     */
    public void closeAndExecute() {
        // The active guard makes repeated calls execute the action only once.
        if (active) {
            active = false;
            ClientEventHandler.executePickerAction(hoveredRow, hoveredCol);
        }
    }

    @Override
    public void removed() {
        // Cleared on removal so the public fields report no hover once the screen is gone.
        hoveredRow = -1;
        hoveredCol = -1;
    }
}
