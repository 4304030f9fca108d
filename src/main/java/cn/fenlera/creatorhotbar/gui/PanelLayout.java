/*
 * Computes the on-screen rectangle of a 9 by 9 slot panel placed 2 pixels right of the creative
 * inventory, plus the slot, tab, button-area and edge positions derived from it.
 */
package cn.fenlera.creatorhotbar.gui;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

public record PanelLayout(
        int panelLeft, int panelTop, int panelWidth, int panelHeight,
        int slotStartX, int slotStartY,
        int tabStartX, int btnAreaY,
        int rightEdge
) {
    public static final int SLOT_SIZE = 18;
    public static final int ROWS = 9;
    public static final int COLS = 9;
    public static final int PADDING = 4;

    public static PanelLayout compute(CreativeModeInventoryScreen screen, int offsetX, int offsetY) {
        int pw = COLS * SLOT_SIZE + PADDING * 2;
        int ph = ROWS * SLOT_SIZE + PADDING * 2;
        int pl = screen.getGuiLeft() + screen.getXSize() + 2 + offsetX;
        // Centres the 170-pixel panel vertically on the inventory; integer division truncates,
        // e.g. a height of 136 gives (136 - 170) / 2 = -17, so the panel extends 17 pixels above
        // it.
        int pt = screen.getGuiTop() + (screen.getYSize() - ph) / 2 + offsetY;
        return new PanelLayout(pl, pt, pw, ph,
                pl + PADDING, pt + PADDING,
                pl + pw + 1, pt + ph + 3,
                pl + pw - 2);
    }
}
