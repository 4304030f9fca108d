/*
 * Draws a panel of hotbar-like rows on the client HUD. render picks visibility and fade from the
 * HUD mode, the modifier keys and whether the picker screen is open. It then sets a shader alpha
 * and an optional scale transform around an anchor chosen by position, and hands off to
 * renderCreative or renderSurvival. The creative path draws the bottom rowsUsed of nine preset
 * data rows for the current page. The survival path draws the player's four nine-slot inventory
 * rows, reordered around survivalSlot. Both lay out the panel the same way per position and
 * publish the last frame's geometry in public static fields, while globalProgress carries the fade
 * across calls, so render is meant to run once per frame.
 */
package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.preset.HudMode;
import cn.fenlera.creatorhotbar.preset.HudPanelStyle;
import cn.fenlera.creatorhotbar.preset.HudPosition;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only static state, so every call shares one fade progress, one active row and one set of
 * last-frame geometry.
 */
public class HudOverlay {

    /**
     * Vanilla hotbar sprite in the default namespace, stretched to BAR_WIDTH by BAR_HEIGHT for
     * each row in the CLASSIC style.
     */
    private static final ResourceLocation HOTBAR_SPRITE =
            ResourceLocation.withDefaultNamespace("hud/hotbar");

    /**
     * Width of one row. The literal 91 used in the layout below is half of it, so centerX - 91 to
     * centerX + 91 spans exactly one bar.
     */
    private static final int BAR_WIDTH = 182;

    private static final int BAR_HEIGHT = 22;

    private static final int SURVIVAL_BAR_WIDTH = 182;

    private static final int LABEL_WIDTH = 0;

    /**
     * MARGIN is the gap to the screen's right and bottom edges in the default position.
     * MODE_MARGIN_RIGHT insets the page and mode label from the panel's right edge.
     */
    private static final int MARGIN = 4;
    private static final int MODE_MARGIN_RIGHT = 6;

    /**
     * Opaque yellow in ARGB, used for the one-pixel outline around the active row.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFFFFF00;

    /**
     * Four rows of nine cover inventory slots 0 to 35, addressed as physRow * 9 + slot.
     */
    private static final int SURVIVAL_ROWS = 4;

    /**
     * Data row whose outline is drawn and whose items are live-synced in creative. Each path
     * clamps it to its own range, 0 to 8 in creative and 0 to 3 in survival.
     */
    public static int lastActiveRow = 0;

    /**
     * Fade progress from 0 to 1, kept across frames. It starts at 1, so the first animated frame
     * fades out from fully visible.
     */
    private static float globalProgress = 1.0f;

    /**
     * Layout of the last drawn panel in unscaled GUI coordinates. When lastScaleFactor is not 1,
     * the pose scale about lastAnchorX and lastAnchorY sits on top of these values.
     */
    public static int lastPanelX, lastPanelY, lastBarWidth, lastBarHeight, lastHudRows, lastRowStep;
    /**
     * Data row index for each drawn row, top to bottom. It is empty after a survival frame.
     */
    public static List<Integer> lastActiveDataIndices = List.of();
    public static boolean lastIsCreative;

    /**
     * lastScaleFactor is reset to 1 every frame. The anchors are written only when a scale
     * transform is pushed.
     */
    public static float lastScaleFactor, lastAnchorX, lastAnchorY;

    /**
     * Per-frame entry point. The shader colour and pose changes made here are undone before it
     * returns, but only on the paths that reach the renderers.
     */
    public static void render(GuiGraphics guiGraphics) {
        Minecraft mc = Minecraft.getInstance();
        // No player means no world is loaded, so there is nothing to draw.
        if (mc.player == null) return;

        if (mc.options.hideGui) return;

        // Preset state stored as a data attachment on the client player.
        PlayerPresetData presetData = mc.player.getData(ModAttachments.PRESET_DATA.get());
        LocalSettings ls = LocalSettings.getInstance();
        HudMode hudMode = ls.hudMode;

        // An open picker screen counts as holding the modifier, which keeps the panel shown and at
        // full strength while picking.
        boolean pickerActive = mc.screen instanceof PickerScreen;
        boolean modDown = ModKeyMappings.MODIFIER_KEY.isDown() || ModKeyMappings.PAGE_SCROLL_MODIFIER.isDown() || pickerActive;
        
        // 旁观者模式下不渲染预设字条
        if (mc.player.isSpectator()) {
            return;
        }

        // Only the two modes that hide or dim on release can animate. All other modes, and any
        // frame with animation off, take the else branch.
        boolean canAnimate = ls.animate && (hudMode == HudMode.AUTO_HIDE || hudMode == HudMode.SHOW_SEMI);
        
        if (canAnimate) {
            float target = modDown ? 1.0f : 0.0f;
            float duration = ls.animSpeed;
            // animSpeed is read as seconds at 20 ticks per second, scaled by the ticks elapsed
            // since the last frame so the fade speed does not depend on frame rate. Example:
            // animSpeed 0.5 gives step 0.1 per tick, a full fade in 10 ticks. An animSpeed of 0
            // makes the step infinite, so the fade jumps straight to the target, unless no time
            // elapsed (infinity times zero), when the frame moves nothing.
            float step = 1.0f / (duration * 20.0f);
            step *= mc.getTimer().getGameTimeDeltaTicks();
            if (Float.isNaN(step)) step = 0.0f;

            // Moves toward the target and clamps with min and max so it never overshoots. Example:
            // progress 0.95, step 0.1, target 1 gives 1.0, not 1.05.
            if (globalProgress < target) globalProgress = Math.min(globalProgress + step, target);
            else if (globalProgress > target) globalProgress = Math.max(globalProgress - step, target);
            
            // Skips drawing only once the panel is fully faded and is meant to stay hidden. When
            // fading in from 0 the target is 1, so drawing goes on.
            if (globalProgress <= 0 && target <= 0) return;
        } else {
            // Resetting to 1 means that if animation is turned on later with the modifier up, the
            // panel fades out from full rather than jumping.
            globalProgress = 1.0f; 
            // Without animation these two modes show only while modDown holds. Their fixed alpha
            // is chosen below.
            if (hudMode == HudMode.AUTO_HIDE && !modDown) return;
            if (hudMode == HudMode.SHOW_SEMI && !modDown) return;
        }

        float panelAlpha;
        if (canAnimate) {
            // AUTO_HIDE fades to full opacity. SHOW_SEMI is capped at 0.4, so progress 0.5 gives
            // alpha 0.2.
            if (hudMode == HudMode.AUTO_HIDE) {
                panelAlpha = globalProgress;
            } else {
                panelAlpha = globalProgress * 0.4f;
            }
        } else {
            if (hudMode == HudMode.ALWAYS_ON || hudMode == HudMode.AUTO_HIDE) {
                panelAlpha = 1.0f;
            } else if (hudMode == HudMode.SHOW_SEMI) {
                // SHOW_SEMI reaches here only while modDown, yet still draws dimmed at 0.4.
                panelAlpha = 0.4f;
            } else {
                // Modes not named above brighten to 1 while the modifier is held and sit at 0.4
                // otherwise.
                panelAlpha = modDown ? 1.0f : 0.4f;
            }
        }

        if (panelAlpha < 1.0f) {
            // The tint applies to every following draw. The reset below uses the same test on the
            // unchanged panelAlpha, so the two always pair.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, panelAlpha);
        }

        int hudScale = ls.hudScale;
        HudPosition hudPosition = ls.hudPosition;

        // A hudScale of 0 follows the game's GUI scale. A positive value is an absolute scale that
        // the panel is resized to match.
        boolean doScale = hudScale > 0;
        lastScaleFactor = 1.0f;
        
        if (doScale) {
            double realScale = mc.getWindow().getGuiScale();
            // Example: hudScale 2 with a GUI scale of 4 gives factor 0.5, so the panel draws at
            // half size.
            double factor = hudScale / realScale;
            
            if (factor != 1.0) {
                PoseStack pose = guiGraphics.pose();
                // Pushed only when factor differs from 1. doScale stays true only in that case,
                // which balances the popPose at the end.
                pose.pushPose();
                int w = mc.getWindow().getGuiScaledWidth(), h = mc.getWindow().getGuiScaledHeight();

                if (hudPosition == HudPosition.ABOVE_HOTBAR) {
                    // The bar is as tall as the vanilla hotbar, so this anchor is the hotbar's top
                    // edge.
                    float hotbarTop = h - BAR_HEIGHT; 
                    // Translate, scale, then translate back scales about the anchor point, so the
                    // anchor stays fixed and the panel shrinks or grows around it.
                    pose.translate(w / 2.0f, hotbarTop, 0);
                    pose.scale((float)factor, (float)factor, 1.0f);
                    pose.translate(-w / 2.0f, -hotbarTop, 0);
                    lastAnchorX = w / 2.0f;
                    lastAnchorY = hotbarTop;
                } else if (hudPosition == HudPosition.CENTERED) {
                    pose.translate(w / 2.0f, h / 2.0f, 0);
                    pose.scale((float)factor, (float)factor, 1.0f);
                    pose.translate(-w / 2.0f, -h / 2.0f, 0);
                    lastAnchorX = w / 2.0f;
                    lastAnchorY = h / 2.0f;
                } else if (hudPosition == HudPosition.RIGHT_OF_HOTBAR) {
                    // Anchor at the vanilla hotbar's right edge on the screen's bottom line, where
                    // this position's panel starts.
                    float anchorX = w / 2.0f + 91;
                    float anchorY = h;
                    pose.translate(anchorX, anchorY, 0);
                    pose.scale((float)factor, (float)factor, 1.0f);
                    pose.translate(-anchorX, -anchorY, 0);
                    lastAnchorX = anchorX;
                    lastAnchorY = anchorY;
                } else {
                    // Default position anchors at the bottom-right corner of the screen.
                    pose.translate(w, h, 0);
                    pose.scale((float)factor, (float)factor, 1.0f);
                    pose.translate(-w, -h, 0);
                    lastAnchorX = w;
                    lastAnchorY = h;
                }
                lastScaleFactor = (float)factor;
            } else {
                doScale = false; // Scale matches GUI scale exactly, no transform needed
            }
        }

        // Spectators have already returned, so the else branch covers every other non-creative
        // game mode.
        if (mc.player.isCreative()) {
            renderCreative(guiGraphics, mc, presetData, hudPosition);
        } else {
            renderSurvival(guiGraphics, mc, presetData, hudPosition);
        }

        if (panelAlpha < 1.0f) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        if (doScale) {
            // Pops the pose pushed above, restoring the transform for later HUD layers.
            guiGraphics.pose().popPose();
        }
    }

    /**
     * Draws the current page's preset rows. It returns before drawing anything when no rows are
     * used, and in that case the last* fields keep the previous frame's values.
     */
    private static void renderCreative(GuiGraphics guiGraphics, Minecraft mc, PlayerPresetData presetData, HudPosition hudPosition) {
        LocalSettings ls = LocalSettings.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        int rowsUsed = presetData.currentRowsUsed();
        int totalPageCount = presetData.pageCount(); // 获取当前总页数
        int currentPage = presetData.currentPage();   // 获取当前页码（0-based）
        if (rowsUsed <= 0) return;
        
        // Keeps lastActiveRow a valid index into the nine data rows.
        if (lastActiveRow < 0 || lastActiveRow > 8) lastActiveRow = 0;
        if (!PlayerPresetData.isRowActive(lastActiveRow, rowsUsed)) {
            // Searches for the first active row, starting at 0 when row 0 is active and at 9 -
            // rowsUsed otherwise. If nothing is found, lastActiveRow keeps its clamped value.
            for (int d = PlayerPresetData.isRowActive(0, rowsUsed) ? 0 : 9 - rowsUsed; d < 9; d++) {
                if (PlayerPresetData.isRowActive(d, rowsUsed)) { lastActiveRow = d; break; }
            }
        }

        ArrayList<Integer> activeDataIndices = new ArrayList<>();
        // The used rows are the bottom ones of nine. For example, rowsUsed 3 gives data indices 6,
        // 7 and 8.
        for (int vRow = 9 - rowsUsed; vRow < 9; vRow++) activeDataIndices.add(vRow);
        int hudRows = activeDataIndices.size();
        if (hudRows <= 0) return;

        int barWidth = BAR_WIDTH;
        // The sprite is 22 tall, so rows step 21 in CLASSIC and 20 in other styles, overlapping by
        // 1 or 2 pixels. For example, three CLASSIC rows give a height of 22 + 2 * 21 = 64.
        int rowStep = (ls.panelStyle == HudPanelStyle.CLASSIC) ? 21 : 20;
        int panelHeight = BAR_HEIGHT + (hudRows - 1) * rowStep;

        int panelRight, panelLeft, panelTop, panelBottom;
        if (hudPosition == HudPosition.ABOVE_HOTBAR) {
            int centerX = screenWidth / 2;
            panelLeft = centerX - 91;
            panelRight = centerX + 91;
            // The panel's bottom sits on the vanilla hotbar's top edge.
            panelBottom = screenHeight - BAR_HEIGHT;
            panelTop = panelBottom - panelHeight;
        } else if (hudPosition == HudPosition.CENTERED) {
            panelLeft = (screenWidth - barWidth) / 2;
            panelRight = panelLeft + barWidth;
            panelTop = (screenHeight - panelHeight) / 2;
            panelBottom = panelTop + panelHeight;
        } else if (hudPosition == HudPosition.RIGHT_OF_HOTBAR) {
            // The panel starts at the vanilla hotbar's right edge and reaches the bottom of the
            // screen.
            panelLeft = screenWidth / 2 + 91;
            panelRight = panelLeft + barWidth;
            panelTop = screenHeight - panelHeight;
            panelBottom = panelTop + panelHeight;
        } else {
            panelRight = screenWidth - MARGIN;
            panelLeft = panelRight - barWidth;

            int overlapLeft = screenWidth / 2 - 91;
            int overlapRight = screenWidth / 2 + 91;
            // Tests the right-aligned panel against the vanilla hotbar's horizontal span. With
            // width 300 the panel covers 114 to 296 against 59 to 241 and overlaps. It clears only
            // from width 554 up, for example 600 gives 414 against 391.
            boolean wouldOverlap = panelLeft < overlapRight && panelRight > overlapLeft;

            if (wouldOverlap) {
                // On overlap the panel is lifted by one bar height to clear the hotbar.
                panelTop = screenHeight - panelHeight - MARGIN - BAR_HEIGHT;
            } else {
                panelTop = screenHeight - panelHeight - MARGIN;
            }
            panelBottom = panelTop + panelHeight;
        }

        // Page and mode label, right-aligned above the panel
        int modeY = panelTop - mc.font.lineHeight - 2;
        MutableComponent modeComp = Component.literal("");
        // Page text appears only with more than one page. The 0-based page is shown 1-based, so
        // page 0 of 3 reads as 1 of 3.
        if (totalPageCount > 1) {
            modeComp.append(Component.translatable("hud.creatorhotbar.page", 
                    currentPage + 1, totalPageCount));
            modeComp.append(Component.literal(" | "));
        }
        modeComp.append(Component.translatable("hud.creatorhotbar.mode_label"))
                .append(Component.translatable("mode.creatorhotbar." + presetData.overlayMode().getSerializedName()));
        
        int modeWidth = mc.font.width(modeComp);
        // Right-aligned to the panel, in white with a shadow.
        guiGraphics.drawString(mc.font, modeComp, panelRight - modeWidth - MODE_MARGIN_RIGHT, modeY, 0xFFFFFF, true);

        // Solid styles draw a one-pixel black frame just outside the panel, then the fill. SOLID
        // uses translucent black and DARK_SOLID uses opaque grey.
        if (ls.panelStyle == HudPanelStyle.SOLID || ls.panelStyle == HudPanelStyle.DARK_SOLID) {
            RenderSystem.enableBlend();
            int border = 0xFF000000;
            guiGraphics.fill(panelLeft - 1, panelTop - 1, panelRight + 1, panelTop, border);
            guiGraphics.fill(panelLeft - 1, panelBottom, panelRight + 1, panelBottom + 1, border);
            guiGraphics.fill(panelLeft - 1, panelTop, panelLeft, panelBottom, border);
            guiGraphics.fill(panelRight, panelTop, panelRight + 1, panelBottom, border);
            int bgColor = (ls.panelStyle == HudPanelStyle.DARK_SOLID) ? 0xFF373737 : 0x66000000;
            guiGraphics.fill(panelLeft, panelTop, panelRight, panelBottom, bgColor);
            RenderSystem.disableBlend();
        }

        // 紧凑布局：不渲染行标签，直接渲染格子
        for (int rendIdx = 0; rendIdx < hudRows; rendIdx++) {
            int dataIndex = activeDataIndices.get(rendIdx);
            // currentPresets is indexed by data row, so dataIndex 6 reads the seventh preset.
            Preset preset = presetData.currentPresets().get(dataIndex);
            
            int barX = panelLeft;
            int barY = panelTop + rendIdx * rowStep;
            boolean isActiveRow = (dataIndex == lastActiveRow);

            RenderSystem.enableBlend();
            // SIMPLE_GRID draws an 18-pixel translucent square behind each 16-pixel item. CLASSIC
            // draws the sprite. The solid styles add nothing per row.
            if (ls.panelStyle == HudPanelStyle.SIMPLE_GRID) {
                for (int i = 0; i < 9; i++) {
                    // Slots start 3 pixels in with a 20-pixel pitch, so slot 8 sits at 163 and
                    // ends at 179, inside the 182-pixel bar.
                    int slotX = barX + 3 + i * 20;
                    int slotY = barY + 3;
                    guiGraphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0x66000000);
                }
            } else if (ls.panelStyle == HudPanelStyle.CLASSIC) {
                guiGraphics.blitSprite(HOTBAR_SPRITE, barX, barY, BAR_WIDTH, BAR_HEIGHT);
            }
            RenderSystem.disableBlend();

            // 渲染物品图标
            for (int slot = 0; slot < 9 && slot < preset.items().size(); slot++) {
                ItemStack stack;
                // With visualSync on, the active row shows the player's real hotbar slots 0 to 8
                // in place of the stored preset items.
                if (dataIndex == lastActiveRow && LocalSettings.getInstance().visualSync) {
                    stack = mc.player.getInventory().getItem(slot);
                } else {
                    stack = preset.items().get(slot);
                }
                if (!stack.isEmpty()) {
                    int slotX = barX + 3 + slot * 20;
                    int slotY = barY + 3;
                    // The third argument is a seed taken from the slot's position.
                    guiGraphics.renderItem(stack, slotX, slotY, slotX * slotY * 31);
                    guiGraphics.renderItemDecorations(mc.font, stack, slotX, slotY);
                }
            }
        }

        // Drawn after all rows so the outline lies on top. Only the main modifier or
        // highlightAlways triggers it; the page-scroll modifier does not.
        if (ModKeyMappings.MODIFIER_KEY.isDown() || ls.highlightAlways) {
            for (int rendIdx = 0; rendIdx < hudRows; rendIdx++) {
                if (activeDataIndices.get(rendIdx) == lastActiveRow) {
                    int barX = panelLeft;
                    int barY = panelTop + rendIdx * rowStep;
                    guiGraphics.fill(barX - 1, barY - 1, barX + BAR_WIDTH + 1, barY, HIGHLIGHT_COLOR);
                    guiGraphics.fill(barX - 1, barY + BAR_HEIGHT, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, HIGHLIGHT_COLOR);
                    guiGraphics.fill(barX - 1, barY, barX, barY + BAR_HEIGHT, HIGHLIGHT_COLOR);
                    guiGraphics.fill(barX + BAR_WIDTH, barY, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT, HIGHLIGHT_COLOR);
                }
            }
        }

        // Publishes this frame's layout. The index list is the same list object built above.
        lastPanelX = panelLeft;
        lastPanelY = panelTop;
        lastBarWidth = BAR_WIDTH;
        lastBarHeight = BAR_HEIGHT;
        lastRowStep = rowStep;
        lastHudRows = hudRows;
        lastActiveDataIndices = activeDataIndices;
        lastIsCreative = true;
    }

    /**
     * Draws the player's four inventory rows, reordered so that the row chosen by survivalSlot
     * sits at the bottom.
     */
    private static void renderSurvival(GuiGraphics guiGraphics, Minecraft mc, PlayerPresetData presetData, HudPosition hudPosition) {
        LocalSettings ls = LocalSettings.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        int survivalSlot = presetData.survivalSlot();
        if (lastActiveRow < 0 || lastActiveRow > 3) lastActiveRow = 0;

        int barWidth = SURVIVAL_BAR_WIDTH;
        int rowStep = (ls.panelStyle == HudPanelStyle.CLASSIC) ? 21 : 20;
        // The row count is fixed, so the height is 22 + 3 * 21 = 85 in CLASSIC and 82 in other
        // styles.
        int panelHeight = BAR_HEIGHT + (SURVIVAL_ROWS - 1) * rowStep;

        int panelRight, panelLeft, panelTop, panelBottom;
        if (hudPosition == HudPosition.ABOVE_HOTBAR) {
            int centerX = screenWidth / 2;
            panelLeft = centerX - 91;
            panelRight = centerX + 91;
            panelBottom = screenHeight - BAR_HEIGHT;
            panelTop = panelBottom - panelHeight;
        } else if (hudPosition == HudPosition.CENTERED) {
            panelLeft = (screenWidth - barWidth) / 2;
            panelRight = panelLeft + barWidth;
            panelTop = (screenHeight - panelHeight) / 2;
            panelBottom = panelTop + panelHeight;
        } else if (hudPosition == HudPosition.RIGHT_OF_HOTBAR) {
            panelLeft = screenWidth / 2 + 91;
            panelRight = panelLeft + barWidth;
            panelTop = screenHeight - panelHeight;
            panelBottom = panelTop + panelHeight;
        } else {
            panelRight = screenWidth - MARGIN;
            panelLeft = panelRight - barWidth;

            int overlapLeft = screenWidth / 2 - 91;
            int overlapRight = screenWidth / 2 + 91;
            boolean wouldOverlap = panelLeft < overlapRight && panelRight > overlapLeft;

            if (wouldOverlap) {
                // On overlap this path lifts the panel by an extra 40 pixels beyond the bar
                // height.
                panelTop = screenHeight - panelHeight - MARGIN - BAR_HEIGHT - 40;
            } else {
                panelTop = screenHeight - panelHeight - MARGIN;
            }
            panelBottom = panelTop + panelHeight;
        }

        Inventory inv = mc.player.getInventory();
        // Default display order from top to bottom is inventory rows 1, 2 and 3, then the hotbar
        // row 0 at the bottom.
        int[] displayToPhys = {1, 2, 3, 0};
        if (ls.panelStyle == HudPanelStyle.SOLID || ls.panelStyle == HudPanelStyle.DARK_SOLID) {
            RenderSystem.enableBlend();
            int border = 0xFF000000;
            guiGraphics.fill(panelLeft - 1, panelTop - 1, panelRight + 1, panelTop, border);
            guiGraphics.fill(panelLeft - 1, panelBottom, panelRight + 1, panelBottom + 1, border);
            guiGraphics.fill(panelLeft - 1, panelTop, panelLeft, panelBottom, border);
            guiGraphics.fill(panelRight, panelTop, panelRight + 1, panelBottom, border);
            int bgColor = (ls.panelStyle == HudPanelStyle.DARK_SOLID) ? 0xFF373737 : 0x66000000;
            guiGraphics.fill(panelLeft, panelTop, panelRight, panelBottom, bgColor);
            RenderSystem.disableBlend();
        }

        for (int dispRow = 0; dispRow < SURVIVAL_ROWS; dispRow++) {
            int physRow;
            if (survivalSlot == 0) {
                physRow = displayToPhys[dispRow];
            } else {
                // A nonzero survivalSlot swaps that row with the hotbar row. For example,
                // survivalSlot 2 gives the order 1, 0, 3, 2: row 2 goes to the bottom and the
                // hotbar takes display row 1.
                if (dispRow == 3) {
                    physRow = survivalSlot;
                } else if (dispRow == survivalSlot - 1) {
                    physRow = 0;
                } else {
                    physRow = displayToPhys[dispRow];
                }
            }

            int barX = panelLeft;
            int barY = panelTop + dispRow * rowStep;

            RenderSystem.enableBlend();
            if (ls.panelStyle == HudPanelStyle.SIMPLE_GRID) {
                for (int i = 0; i < 9; i++) {
                    int slotX = barX + 3 + i * 20;
                    int slotY = barY + 3;
                    guiGraphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0x66000000);
                }
            } else if (ls.panelStyle == HudPanelStyle.CLASSIC) {
                guiGraphics.blitSprite(HOTBAR_SPRITE, barX, barY, BAR_WIDTH, BAR_HEIGHT);
            }
            RenderSystem.disableBlend();

            // physRow 0 reads hotbar slots 0 to 8, and physRow 3 reads slots 27 to 35.
            int baseSlot = physRow * 9;
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = inv.getItem(baseSlot + slot);
                if (!stack.isEmpty()) {
                    int slotX = barX + 3 + slot * 20;
                    int slotY = barY + 3;
                    guiGraphics.renderItem(stack, slotX, slotY, slotX * slotY * 31);
                    guiGraphics.renderItemDecorations(mc.font, stack, slotX, slotY);
                }
            }
        }

        if (ModKeyMappings.MODIFIER_KEY.isDown() || ls.highlightAlways) {
            // Outlines the display row that holds the hotbar row 0. That is the bottom row when
            // survivalSlot is 0, and display row survivalSlot - 1 otherwise, matching the swap
            // above.
            int highlightDisplayRow = (survivalSlot == 0) ? 3 : survivalSlot - 1;
            int barX = panelLeft;
            int barY = panelTop + highlightDisplayRow * rowStep;
            guiGraphics.fill(barX - 1, barY - 1, barX + BAR_WIDTH + 1, barY, HIGHLIGHT_COLOR);
            guiGraphics.fill(barX - 1, barY + BAR_HEIGHT, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, HIGHLIGHT_COLOR);
            guiGraphics.fill(barX - 1, barY, barX, barY + BAR_HEIGHT, HIGHLIGHT_COLOR);
            guiGraphics.fill(barX + BAR_WIDTH, barY, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT, HIGHLIGHT_COLOR);
        }

        lastPanelX = panelLeft;
        lastPanelY = panelTop;
        lastBarWidth = BAR_WIDTH;
        lastBarHeight = BAR_HEIGHT;
        lastRowStep = rowStep;
        lastHudRows = SURVIVAL_ROWS;
        // The list is left empty because survival rows map to inventory rows, not preset data
        // rows.
        lastActiveDataIndices = List.of();
        lastIsCreative = false;
    }
}
