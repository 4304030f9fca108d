// Stand-in for Minecraft's ContainerObjectSelectionList: a scrolling list of rows whose widgets take the input.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * Lays out rows and scrolls by half a row per wheel step as Minecraft's list does, but a click on
 * the scrollbar does not grab it and the bar is a plain black strip rather than scroller sprites.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private int x;
    private int y;
    private final int width;
    private final int height;
    private double scrollAmount;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.y = y;
        this.itemHeight = itemHeight;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getRight() {
        return x + width;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return getRight() - 6;
    }

    public boolean scrollbarVisible() {
        return maxScroll() > 0;
    }

    protected void renderListBackground(GuiGraphics guiGraphics) {
    }

    protected void renderListSeparators(GuiGraphics guiGraphics) {
    }

    /** The list's own, mutable entry list. */
    @Override
    public List<E> children() {
        return entries;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, maxScroll()));
    }

    private int maxScroll() {
        return Math.max(0, entries.size() * itemHeight + 4 - height);
    }

    private int rowLeft() {
        return x + width / 2 - getRowWidth() / 2;
    }

    private int rowTop(int index) {
        return y + 4 + index * itemHeight - (int) scrollAmount;
    }

    /** The entry in the row under the mouse, or null. */
    private E entryAt(double mouseX, double mouseY) {
        int left = rowLeft();
        // Minecraft's lookup also gives null at or right of the scrollbar position, which is not
        // checked here.
        if (!isMouseOver(mouseX, mouseY) || mouseX < left || mouseX >= left + getRowWidth()) {
            return null;
        }
        int index = (int) Math.floor((mouseY - y - 4 + (int) scrollAmount) / itemHeight);
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /** Draws each visible row with its top and left edge. */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderListBackground(guiGraphics);
        E hovered = entryAt(mouseX, mouseY);
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight > y && top < y + height) {
                E entry = entries.get(i);
                entry.render(guiGraphics, i, top, rowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY,
                        entry == hovered, partialTick);
            }
        }
        renderListSeparators(guiGraphics);
        if (scrollbarVisible()) {
            guiGraphics.fill(getScrollbarPosition(), y, getScrollbarPosition() + 6, y + height, 0xFF000000);
        }
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A click goes to the entry in that row, which becomes focused if it takes it. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button reaches the entry here, while Minecraft's list passes only left clicks
        // on to its rows.
        E entry = entryAt(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setFocused(entry);
            setDragging(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        setScrollAmount(scrollAmount - deltaY * itemHeight / 2.0);
        return true;
    }

    /** A row of the list; its widgets are its children. */
    public abstract static class Entry<E extends Entry<E>> extends AbstractContainerEventHandler {

        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends NarratableEntry> narratables();
    }
}
