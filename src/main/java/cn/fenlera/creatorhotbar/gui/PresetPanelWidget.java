package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the preset panel on the creative inventory screen.
 * Coordinate system / calculations are in PanelLayout; this class does rendering only.
 */
public class PresetPanelWidget {

    private static final ResourceLocation CONTAINER_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/inventory.png");

    // Panel layout constants (other constants internal to PanelLayout)
    private static final int BORDER = 1;
    private static final int TAB_WIDTH = 18;
    private static final int TAB_HEIGHT = 18;
    private static final int TAB_GAP = 0;
    // Disabled slot overlay: semi-transparent black (#80000000)
    private static final int DISABLED_OVERLAY = 0x80000000;
    // Visual sync locked slot overlay: semi-transparent light gray (#60C0C0C0)
    private static final int VISUAL_SYNC_OVERLAY = 0x60C0C0C0;
    private static final int BUTTON_SIZE = 12;
    private static final int BUTTON_GAP = 2;
    private static final int TEXT_OFFSET_Y = 1;

    // Highlight color in the normal state (light green)
    private static final int HIGHLIGHT_GREEN = 0xFF55FF55;
    // Highlight yellow: shown while the modifier key is held
    private static final int HIGHLIGHT_YELLOW = 0xFFFFFF00;

    // Selected row index (visual); -1 when no row is selected
    public static int highlightedVisualRow = -1;

    private final AbstractContainerScreen<?> screen;

    public PresetPanelWidget(AbstractContainerScreen<?> screen) {
        this.screen = screen;
    }

    /**
     * Render the preset panel.
     */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Minecraft mc = screen.getMinecraft();
        if (mc.player == null) return;

        if (!(screen instanceof CreativeModeInventoryScreen creativeScreen)) return;

        PlayerPresetData presetData = mc.player.getData(ModAttachments.PRESET_DATA.get());

        if (!LocalSettings.getInstance().showUI) return;

        // Use PanelLayout for coordinates, render directly
        PanelLayout layout = PanelLayout.compute(creativeScreen,
                LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);

        // ---- 1. Background (single dark border + moderately light gray inner, reduced "blackboard" appearance) ----
        // Background area extends outward 1px to complete top/bottom borders,
        // enclosed with 1px black edge so outline is clear
        int totalHeight = layout.panelHeight() + 1 + 3 + BUTTON_SIZE; // tab folding margin + button height
        int x0 = layout.panelLeft() - BORDER;
        int x1 = layout.panelLeft() + layout.panelWidth() + BORDER;
        int y0 = layout.panelTop() - BORDER;
        int y1 = layout.panelTop() + totalHeight;
        // 1px black border around
        guiGraphics.fill(x0, y0, x1, y1, 0xFF000000);
        // Inner medium gray fill (-3750202), reduces "blackboard" appearance
        guiGraphics.fill(layout.panelLeft(), layout.panelTop(),
                layout.panelLeft() + layout.panelWidth(),
                layout.panelTop() + layout.panelHeight(),
                0xFFC6C6C6);

        // ---- 2. 9*9 slot grid (current page; inactive rows are dimmed) ----
        // Native-style slots: over inventory texture background, add semi-transparent overlay for disabled rows
        int rowsUsed = presetData.currentRowsUsed();

        // First calculate hoveredSlot, then decide whether to show highlight (disabled rows never show highlight)
        int hoverCol = Math.floorDiv(mouseX - layout.slotStartX(), 18);
        int hoverRow = Math.floorDiv(mouseY - layout.slotStartY(), 18);
        // Maps the mouse to a cell of the 9x9 grid of 18px slots; floorDiv keeps positions left of
        // or above the grid negative, so they fail the range check instead of truncating to column
        // or row 0.
        int hoveredSlot = (hoverCol >= 0 && hoverCol < 9 && hoverRow >= 0 && hoverRow < 9) ? hoverRow * 9 + hoverCol : -1;
        int hoveredVisualRow = hoveredSlot >= 0 ? hoveredSlot / 9 : -1;
        // A hover counts as disabled when it is outside the grid, on an inactive row, or on the
        // row locked by visual sync; both the slot highlight and the tooltip check this flag.
        boolean hoveredDisabled = hoveredVisualRow < 0
                || !PlayerPresetData.isRowActive(hoveredVisualRow, rowsUsed)
                || (LocalSettings.getInstance().visualSync && hoveredVisualRow == HudOverlay.lastActiveRow);

        // Reset the selection to the bottom row when it points at no active row
        if (highlightedVisualRow < 0 || !PlayerPresetData.isRowActive(highlightedVisualRow, rowsUsed)) {
            highlightedVisualRow = -1;
            int v = 8;
            if (v >= 9 - rowsUsed) highlightedVisualRow = v;
        }

        // The loop is capped by the preset list size as well as 9, so a page with fewer presets
        // draws fewer rows and never reads past the list.
        for (int row = 0; row < 9 && row < presetData.currentPresets().size(); row++) {
            int dataIndex = row;
            boolean disabledRow = !PlayerPresetData.isRowActive(row, rowsUsed);
            var preset = presetData.currentPresets().get(dataIndex);
            // Visual sync locked: the row the HUD last activated, cannot select or interact
            boolean visualSyncLocked = LocalSettings.getInstance().visualSync
                    && dataIndex == HudOverlay.lastActiveRow;

            for (int col = 0; col < 9; col++) {
                int sx = layout.slotStartX() + col * 18;
                int sy = layout.slotStartY() + row * 18;

                // Native slot background (inventory texture at 7,7 offset)
                guiGraphics.blit(CONTAINER_TEXTURE, sx, sy, 7f, 7f, 18, 18, 256, 256);

                // Render item (synced slots show real inventory items, others show preset items)
                if (!disabledRow) {
                    ItemStack stack;
                    // A locked row mirrors the player's real hotbar: column n shows inventory slot
                    // n (0-8), not the stored preset item.
                    if (visualSyncLocked) {
                        stack = mc.player.getInventory().getItem(col);
                    } else {
                        // Preset item lists may be shorter than 9; missing columns render as empty
                        // slots.
                        stack = col < preset.items().size()
                                ? preset.items().get(col) : ItemStack.EMPTY;
                    }
                    if (!stack.isEmpty()) {
                        // The seed is derived from the slot position, so each slot keeps the same
                        // seed from frame to frame (e.g. slot at 10,20 gives 6200).
                        guiGraphics.renderItem(stack, sx + 1, sy + 1, sx * sy * 31);
                        guiGraphics.renderItemDecorations(mc.font, stack, sx + 1, sy + 1);
                    }
                }

                // Disabled/synced slot overlay (draw after items to dim them)
                if (disabledRow) {
                    guiGraphics.fill(sx, sy, sx + 18, sy + 18, DISABLED_OVERLAY);
                } else if (visualSyncLocked) {
                    guiGraphics.fill(sx, sy, sx + 18, sy + 18, VISUAL_SYNC_OVERLAY);
                }

                // Hover highlight (native slot style) - disabled and locked rows don't highlight
                if (!disabledRow && !hoveredDisabled && !visualSyncLocked && hoveredSlot == row * 9 + col) {
                    AbstractContainerScreen.renderSlotHighlight(guiGraphics, sx + 1, sy + 1, 0);
                }
            }
        }

        // Selected row hollow highlight border: normal color, yellow when modifier key is held
        if (PlayerPresetData.isRowActive(highlightedVisualRow, rowsUsed)) {
            int hx = layout.slotStartX();
            int hy = layout.slotStartY() + highlightedVisualRow * 18;
            int hw = 9 * 18;
            int hh = 18;
            int borderColor = ModKeyMappings.isModifierKeyDown() ? HIGHLIGHT_YELLOW : HIGHLIGHT_GREEN;
            guiGraphics.fill(hx - 1, hy - 1, hx + hw + 1, hy, borderColor);
            guiGraphics.fill(hx - 1, hy + hh, hx + hw + 1, hy + hh + 1, borderColor);
            guiGraphics.fill(hx - 1, hy, hx, hy + hh, borderColor);
            guiGraphics.fill(hx + hw, hy, hx + hw + 1, hy + hh, borderColor);
        }

        // ---- 3. Page tabs (supports multiple columns) ----
        renderTabs(guiGraphics, presetData, layout, mouseX, mouseY);

        // ---- 4. Action buttons ----
        renderActionButtons(guiGraphics, presetData, layout, mouseX, mouseY);

        // ---- 5. Item tooltip ----
        if (hoveredSlot >= 0 && hoveredVisualRow >= 0
                && !hoveredDisabled) {
            int col = hoveredSlot % 9;
            ItemStack stack;
            // Same source rule as the grid: the visual-sync row shows inventory items in its
            // tooltip.
            if (hoveredVisualRow == HudOverlay.lastActiveRow && LocalSettings.getInstance().visualSync) {
                stack = mc.player.getInventory().getItem(col);
            } else {
                // Unlike the grid loop, this reads the preset list and its items without a size
                // check, so the hovered row and column must exist there.
                stack = presetData.currentPresets().get(hoveredVisualRow).items().get(col);
            }
            if (!stack.isEmpty()) {
                guiGraphics.renderTooltip(mc.font, stack, mouseX, mouseY);
            }
        }
    }

    // ========== Page tabs (nine per column, further columns to the right) ==========
    private void renderTabs(GuiGraphics guiGraphics, PlayerPresetData presetData,
                            PanelLayout layout, int mouseX, int mouseY) {
        int tabCount = presetData.pageCount();
        int currentPage = presetData.currentPage();

        int iconSlot = LocalSettings.getInstance().iconSlot;
        int iconRow = iconSlot / 9;
        int iconCol = iconSlot % 9;

        // Render each existing page tab, top to bottom within a column
        for (int i = 0; i < tabCount; i++) {
            // Nine tabs per column: tab index 10 goes to column 1, row 1.
            int col = i / 9;
            int row = i % 9;

            int tx = layout.tabStartX() + col * 18;
            // The -1 lifts tabs so their top border lines up with the panel's outer border at
            // panelTop - 1.
            int ty = layout.panelTop() + row * 18 - 1;
            boolean isCurrent = (i == currentPage);

            boolean isFirstCol = (col == 0);

            // Current page in the first column: widened 1px to the left (19x18) and drawn without a left border
            // so it joins the panel; others: 18x18 squares
            int tLeft = (isCurrent && isFirstCol) ? tx - 1 : tx;
            int tWidth = (isCurrent && isFirstCol) ? 19 : 18;

            int bgColor = isCurrent ? 0xFFC6C6C6 : 0xFF555555;

            if (isCurrent && isFirstCol) {
                guiGraphics.fill(tLeft, ty, tLeft + tWidth, ty + BORDER, 0xFF000000);
                guiGraphics.fill(tLeft + tWidth - BORDER, ty, tLeft + tWidth, ty + TAB_HEIGHT, 0xFF000000);
                guiGraphics.fill(tLeft, ty + TAB_HEIGHT - BORDER, tLeft + tWidth, ty + TAB_HEIGHT, 0xFF000000);
                guiGraphics.fill(tLeft, ty + BORDER, tLeft + tWidth - BORDER, ty + TAB_HEIGHT - BORDER, bgColor);
            } else {
                // Other tabs: normal tab (1px border framing)
                guiGraphics.fill(tLeft, ty, tLeft + tWidth, ty + TAB_HEIGHT, 0xFF000000);
                guiGraphics.fill(tLeft + BORDER, ty + BORDER, tLeft + tWidth - BORDER, ty + TAB_HEIGHT - BORDER, bgColor);
            }

            // Page icon (iconSlot item) or "P<n>"
            ItemStack iconStack = (iconRow >= 0 && iconRow < 9 && iconCol >= 0 && iconCol < 9)
                    ? getIconStackForPage(presetData, i, iconRow, iconCol) : ItemStack.EMPTY;
            if (!iconStack.isEmpty()) {
                guiGraphics.renderItem(iconStack, tx + 1, ty + 1, tx * ty * 31);
                guiGraphics.renderItemDecorations(screen.getMinecraft().font, iconStack, tx + 1, ty + 1);
            } else {
                Font font = screen.getMinecraft().font;
                Component label = Component.literal("P" + (i + 1));
                int textColor = isCurrent ? 0xFF000000 : 0xFFFFFFFF;
                guiGraphics.drawString(font, label,
                        tLeft + (tWidth - font.width(label)) / 2,
                        ty + (TAB_HEIGHT - font.lineHeight) / 2, textColor, false);
            }
        }

        // Add page placeholder grid (+) - placed right after the last tab, same column logic
        int addCol = tabCount / 9;
        int addRow = tabCount % 9;
        int addX = layout.tabStartX() + addCol * 18;
        int addY = layout.panelTop() + addRow * 18 - 1;
        guiGraphics.fill(addX, addY, addX + TAB_WIDTH, addY + TAB_HEIGHT, 0xFF000000);
        guiGraphics.fill(addX + BORDER, addY + BORDER,
                addX + TAB_WIDTH - BORDER, addY + TAB_HEIGHT - BORDER, 0xFF777777);
        Font font = screen.getMinecraft().font;
        Component plusLabel = Component.literal("+");
        guiGraphics.drawString(font, plusLabel,
                addX + (TAB_WIDTH - screen.getMinecraft().font.width("+")) / 2,
                addY + (TAB_HEIGHT - screen.getMinecraft().font.lineHeight) / 2,
                0xFFFFFFFF, false);
    }

    // ========== Get icon for specified page ==========
    private ItemStack getIconStackForPage(PlayerPresetData presetData, int pageIndex, int iconRow, int iconCol) {
        // Each level is bounds-checked so a short page, preset list or item list yields EMPTY
        // rather than throwing.
        if (pageIndex < 0 || pageIndex >= presetData.pages().size()) return ItemStack.EMPTY;
        var page = presetData.pages().get(pageIndex);
        if (iconRow >= page.presets().size()) return ItemStack.EMPTY;
        var preset = page.presets().get(iconRow);
        if (iconCol >= preset.items().size()) return ItemStack.EMPTY;
        return preset.items().get(iconCol);
    }

    // ========== Action buttons (9 total: save/load, drag, settings, move up, move down, add, remove, clear, delete) ==========
    private void renderActionButtons(GuiGraphics guiGraphics, PlayerPresetData presetData,
                                     PanelLayout layout, int mouseX, int mouseY) {
        Font font = screen.getMinecraft().font;
        int rows = presetData.currentRowsUsed();
        int pageCount = presetData.pageCount();
        int page = presetData.currentPage();

        // Arranged from right to left: X C - + ↓ ↑ settings drag S
        int xBtnX   = layout.rightEdge() - BUTTON_SIZE;
        int cBtnX   = xBtnX - BUTTON_SIZE - BUTTON_GAP;
        int minusBtnX = cBtnX - BUTTON_SIZE - BUTTON_GAP;
        int plusBtnX  = minusBtnX - BUTTON_SIZE - BUTTON_GAP;
        int downBtnX  = plusBtnX - BUTTON_SIZE - BUTTON_GAP;
        int upBtnX    = downBtnX - BUTTON_SIZE - BUTTON_GAP;
        int gearBtnX  = upBtnX - BUTTON_SIZE - BUTTON_GAP;
        int dragBtnX  = gearBtnX - BUTTON_SIZE - BUTTON_GAP;
        int saveLoadBtnX = dragBtnX - BUTTON_SIZE - BUTTON_GAP;

        // S button (save/load)
        drawSmallButton(guiGraphics, saveLoadBtnX, layout.btnAreaY(), "S", true, mouseX, mouseY, font);

        // Drag button
        drawSmallButton(guiGraphics, dragBtnX, layout.btnAreaY(), "⇳", true, mouseX, mouseY, font);

        // Settings button
        drawSmallButton(guiGraphics, gearBtnX, layout.btnAreaY(), "⚙", true, mouseX, mouseY, font);

        // Move page ↑
        drawSmallButton(guiGraphics, upBtnX, layout.btnAreaY(), "↑", page > 0, mouseX, mouseY, font);

        // Move page ↓
        drawSmallButton(guiGraphics, downBtnX, layout.btnAreaY(), "↓", page < pageCount - 1, mouseX, mouseY, font);

        // Add row
        drawSmallButton(guiGraphics, plusBtnX, layout.btnAreaY(), "+", rows < 9, mouseX, mouseY, font);

        // Remove row
        drawSmallButton(guiGraphics, minusBtnX, layout.btnAreaY(), "-", rows > 1, mouseX, mouseY, font);

        // Clear current page
        drawSmallButton(guiGraphics, cBtnX, layout.btnAreaY(), "C", true, mouseX, mouseY, font);

        // Delete page
        drawSmallButton(guiGraphics, xBtnX, layout.btnAreaY(), "X", pageCount > 1, mouseX, mouseY, font);
    }

    private void drawSmallButton(GuiGraphics guiGraphics, int x, int y, String label,
                                 boolean enabled, int mouseX, int mouseY, Font font) {
        // X is recognized by its label to get the red palette, both normal and hovered.
        int bgColor = label.equals("X") ? 0xFF883333 : 0xFF555555;
        int borderColor = 0xFF000000;

        // Disabled buttons never show the hover color, even under the mouse.
        if (!enabled) {
            bgColor = 0xFF333333;
        } else if (mouseX >= x && mouseX < x + BUTTON_SIZE
                && mouseY >= y && mouseY < y + BUTTON_SIZE) {
            bgColor = label.equals("X") ? 0xFFBB5555 : 0xFF888888;
        }

        guiGraphics.fill(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, borderColor);
        guiGraphics.fill(x + BORDER, y + BORDER,
                x + BUTTON_SIZE - BORDER, y + BUTTON_SIZE - BORDER, bgColor);

        int textColor = enabled ? 0xFFFFFFFF : 0xFF666666;
        // TEXT_OFFSET_Y nudges the glyph 1px down after centering in the 12px box.
        guiGraphics.drawString(font, Component.literal(label),
                x + (BUTTON_SIZE - font.width(label)) / 2,
                y + (BUTTON_SIZE - font.lineHeight) / 2 + TEXT_OFFSET_Y,
                textColor, false);
    }

}
