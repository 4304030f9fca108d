/*
 * Tests the preset panel drawn beside the creative inventory by clicking, dragging, scrolling and
 * posting release events at coordinates taken from PanelLayout. open() shows the creative screen,
 * renders one frame and stores the screen and the layout in fields, so every test calls it before
 * using the helpers. Results are read from the server's preset data, the menu's carried stack,
 * saved LocalSettings, the widget's static highlight and HudOverlay.lastActiveRow.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.*;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.gui.PanelLayout;
import cn.fenlera.creatorhotbar.gui.PresetPanelWidget;
import cn.fenlera.creatorhotbar.gui.PresetSaveLoadScreen;
import cn.fenlera.creatorhotbar.gui.SettingsScreen;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 9: the preset panel on the creative inventory. */
class PresetPanelTest extends HostTestBase {

    /**
     * Set by open() and read by the click helpers and carried().
     */
    private CreativeModeInventoryScreen screen;
    private PanelLayout l;

    private void open() {
        ExampleHost.openCreativeInventory();
        screen = (CreativeModeInventoryScreen) mc.screen;
        ExampleHost.frame();
        // The layout is taken after a frame is rendered, and the helpers aim at the positions it
        // reports.
        l = PanelLayout.compute(screen, 0, 0);
    }

    private void slot(int row, int col, int button) {
        // Slots are 18 px apart, and +9 hits a slot's centre. For example, row 8, column 0 clicks
        // at (slotStartX + 9, slotStartY + 153).
        ExampleHost.click(l.slotStartX() + col * 18 + 9, l.slotStartY() + row * 18 + 9, button);
    }

    /** Buttons left to right: 0 save/load, 1 drag, 2 settings, 3 up, 4 down, 5 rows +, 6 rows −, 7 clear, 8 delete. */
    private int buttonX(int i) {
        // Buttons are 14 px apart and the last ends 12 px from the right edge. Button 8 is clicked
        // at rightEdge − 6 and button 0 at rightEdge − 118.
        return l.rightEdge() - 12 - (8 - i) * 14 + 6;
    }

    private void button(int i) {
        ExampleHost.click(buttonX(i), l.btnAreaY() + 6, 0);
    }

    private void tab(int i) {
        // Tabs are stacked 18 px apart down the panel's left side.
        ExampleHost.click(l.tabStartX() + 9, l.panelTop() + i * 18 + 8, 0);
    }

    private static String cell(int page, int row, int col) {
        return serverData().pages().get(page).presets().get(row).items().get(col).toString();
    }

    private String carried() {
        return screen.getMenu().getCarried().toString();
    }

    /**
     * Shows server cell page 0, row 8, column 0 and the cursor stack together, as "slot|cursor".
     */
    private String slot80() {
        return cell(0, 8, 0) + "|" + carried();
    }

    private static void diamondAt(int page, int row) {
        PacketDistributor.sendToServer(new SlotUpdatePacket(page, row, 0, new ItemStack(Items.DIAMOND, 1)));
    }

    @Test
    void slotClicksEditTheServerSlotAndTheCursor() {
        open();
        screen.getMenu().setCarried(new ItemStack(Items.STONE, 5));
        // Left click on an empty slot drops the whole carried stack of 5 into it.
        slot(8, 0, 0);
        assertEquals("5 minecraft:stone|0 minecraft:air", slot80());
        slot(8, 0, 1); // half, rounded up, to the cursor
        // From 5 in the slot, the cursor takes 3 and the slot keeps 2.
        assertEquals("2 minecraft:stone|3 minecraft:stone", slot80());
        slot(8, 1, 1); // one onto an empty slot
        assertEquals("1 minecraft:stone", cell(0, 8, 1));
        // The cursor had 2 left after placing one, so merging gives 2 + 2 = 4 in the slot and an
        // empty cursor.
        slot(8, 0, 0); // merge
        assertEquals("4 minecraft:stone|0 minecraft:air", slot80());
        slot(8, 0, 2); // full-stack clone, slot kept
        assertEquals("4 minecraft:stone|64 minecraft:stone", slot80());
        screen.getMenu().setCarried(new ItemStack(Items.DIRT, 1));
        slot(8, 0, 0); // other item: swap
        assertEquals("1 minecraft:dirt|4 minecraft:stone", slot80());
        screen.getMenu().setCarried(ItemStack.EMPTY);
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        slot(8, 0, 0); // shift clears
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertEquals("0 minecraft:air|0 minecraft:air", slot80());

        screen.getMenu().setCarried(new ItemStack(Items.DIRT, 1));
        slot(0, 0, 0); // row 0 is the hotbar's row under visual sync
        // Each click on button 6 takes one row away, going from 9 rows to 7.
        button(6);
        button(6); // 7 rows: rows 0 and 1 inactive
        slot(1, 0, 0);
        // Neither click placed the dirt: both cells stay air and the cursor still holds it.
        assertEquals("0 minecraft:air|0 minecraft:air|1 minecraft:dirt", cell(0, 0, 0) + "|" + cell(0, 1, 0) + "|" + carried());
    }

    /** Current page / page count, rows used, and the server's hotbar slot 0. */
    private static String pages() {
        return serverData().currentPage() + "/" + serverData().pageCount() + " rows " + serverData().currentRowsUsed()
                + " hotbar " + ExampleHost.serverPlayer.getInventory().getItem(0);
    }

    @Test
    void tabsAndButtonsSwitchAddMoveResizePagesAndOpenScreens() {
        open();
        // Clicking the + tab adds a page and switches to it, giving 1/2.
        tab(1); // the + tab after the only page
        assertEquals("1/2 rows 9 hotbar 0 minecraft:air", pages());
        ExampleHost.give(0, new ItemStack(Items.DIAMOND, 1));
        tab(0); // the hotbar is saved to the page left, the new page's row loaded
        assertEquals("0/2 rows 9 hotbar 0 minecraft:air", pages());
        // The diamond given to hotbar slot 0 was saved into page 1, row 0 when leaving that page.
        assertEquals("1 minecraft:diamond", cell(1, 0, 0));
        button(4);
        // Down moved the current page from index 0 to index 1, so the diamond's page now sits at
        // index 0.
        assertEquals("1/2 rows 9 hotbar 0 minecraft:air", pages());
        assertEquals("1 minecraft:diamond", cell(0, 0, 0));
        button(3);
        button(6);
        // Up moves it back to index 0, and rows − takes it from 9 to 8 rows.
        assertEquals("0/2 rows 8 hotbar 0 minecraft:air", pages());
        assertEquals("1 minecraft:diamond", cell(1, 0, 0));
        button(5);
        button(5); // 9 at most
        // From 8 rows, the first + reaches 9 and the second leaves it at 9.
        assertEquals("0/2 rows 9 hotbar 0 minecraft:air", pages());
        button(2);
        assertInstanceOf(SettingsScreen.class, mc.screen);
        // The settings screen replaced the inventory, so the panel is reopened before the
        // save/load button is tried.
        open();
        button(0);
        assertInstanceOf(PresetSaveLoadScreen.class, mc.screen);
    }

    @Test
    void clearAndDeleteAskFirstUnlessControlIsHeld() {
        open();
        tab(1);
        diamondAt(1, 8);
        // The clear button on page 1 asks for confirmation instead of clearing at once.
        button(7);
        assertInstanceOf(ConfirmScreen.class, mc.screen);
        ExampleHost.click(400, 166, 0); // No
        assertSame(screen, mc.screen);
        // "No" returns to the same screen with row 8 unchanged.
        assertEquals("1 minecraft:diamond", cell(1, 8, 0));
        button(7);
        ExampleHost.click(240, 166, 0); // Yes
        assertSame(screen, mc.screen);
        assertEquals("0 minecraft:air", cell(1, 8, 0));
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // With Control held, delete removes the page without a confirm screen, leaving one page.
        button(8);
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        assertSame(screen, mc.screen);
        assertEquals(1, serverData().pageCount());
    }

    @Test
    void dragButtonMovesThePanelAndSavesTheOffset() {
        open();
        int x = buttonX(1), y = l.btnAreaY() + 6;
        mc.mouseHandler.onMove(x, y);
        mc.mouseHandler.onPress(0);
        // A 600 px drag is stored as an offset of 500, so the offset is capped.
        mc.mouseHandler.onDrag(x + 600, y, 0);
        assertEquals(500, LocalSettings.load().panelOffsetX);
        // The offset is written while dragging, not only on release.
        mc.mouseHandler.onDrag(x + 30, y - 20, 0); // measured from the press, not added up
        mc.mouseHandler.onRelease(0);
        mc.mouseHandler.onDrag(x + 90, y, 0); // released: no longer follows
        LocalSettings saved = LocalSettings.load();
        assertEquals(30, saved.panelOffsetX);
        assertEquals(-20, saved.panelOffsetY);
        // The black fill is drawn one pixel outside the corner, moved by (30, −20) from the layout
        // taken before the drag.
        assertTrue(ExampleHost.frame().contains("fill FF000000 @ " + (l.panelLeft() + 29) + "," + (l.panelTop() - 21)));
    }

    @Test
    void wheelOverGridMovesHighlightAndWithModifierSwapsRows() {
        open();
        // After the first frame the highlight starts on visual row 8.
        assertEquals(8, PresetPanelWidget.highlightedVisualRow);
        diamondAt(0, 1);
        mc.mouseHandler.onMove(l.slotStartX() + 9, l.slotStartY() + 9);
        // Each notch moves the highlight up one row, so seven notches go from 8 to 1. The active
        // HUD row stays 0, because moving the highlight alone does not load a row.
        for (int i = 0; i < 7; i++) mc.mouseHandler.onScroll(1);
        assertEquals(1, PresetPanelWidget.highlightedVisualRow);
        assertEquals(0, HudOverlay.lastActiveRow);
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        // Scrolling with Alt swaps the highlighted row 1 with row 0 and moves the highlight along
        // with it.
        mc.mouseHandler.onScroll(1);
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, false);
        assertEquals(0, PresetPanelWidget.highlightedVisualRow);
        assertEquals("1 minecraft:diamond", cell(0, 0, 0));
        assertEquals("0 minecraft:air", cell(0, 1, 0));
        assertEquals(1, HudOverlay.lastActiveRow); // the hotbar's row follows the swap

        PresetPanelWidget.highlightedVisualRow = -1; // no highlight, as before the panel's first frame
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        mc.mouseHandler.onScroll(-1); // starts the highlight, swaps nothing
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, false);
        assertEquals(0, PresetPanelWidget.highlightedVisualRow);
        assertEquals("1 minecraft:diamond", cell(0, 0, 0));
        assertEquals(1, HudOverlay.lastActiveRow);
    }

    private boolean releaseCanceled(int x, int y) {
        // A cancelled Pre release event means the panel consumed the release before the inventory
        // screen could handle it.
        return NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, x, y, 0)).isCanceled();
    }

    @Test
    void releasesOverThePanelNeverReachTheInventory() {
        open();
        int by = l.btnAreaY() + 6;
        assertAll(
                () -> assertTrue(releaseCanceled(l.slotStartX() + 1, l.slotStartY() + 1), "grid"),
                () -> assertTrue(releaseCanceled(l.tabStartX() + 9, l.panelTop() + 8), "tab"),
                () -> assertTrue(releaseCanceled(buttonX(8), by), "delete button"),
                () -> assertTrue(releaseCanceled(buttonX(0), by), "save/load button"),
                () -> assertFalse(releaseCanceled(screen.getGuiLeft() + 10, screen.getGuiTop() + 10), "inventory"));
    }
}
