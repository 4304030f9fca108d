/*
 * Registers client-side listeners that draw a preset panel on the creative inventory screen and
 * turn mouse input over it into preset edits. The pressed, released, dragged and scrolled handlers
 * each rebuild a PanelLayout from the panel offsets saved in LocalSettings, then hit-test the page
 * tabs, the button row and a 9x9 slot grid. Slot, row and page changes go to the server as
 * packets, while the carried stack is changed locally on the open menu. Static fields carry state
 * between listeners: the last screen seen, and a drag that starts on a button press, moves with
 * drag events and ends on the next release. Nothing is hooked until register is called.
 */
package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetPageRowsPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.network.SwapPresetRowPacket;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Static holder for the panel geometry, the listener registration and the input state shared
 * between listeners.
 */
public class ModGuiRegistry {

    // === GUI Geometry Constants ===
    public static final int BORDER = 1;
    /**
     * Tab hit boxes are TAB_WIDTH by TAB_HEIGHT, stacked in columns of up to nine tabs.
     */
    public static final int TAB_WIDTH = 18;
    public static final int TAB_HEIGHT = 18;
    public static final int TAB_GAP = 0;
    /**
     * Buttons are laid out right to left, each one BUTTON_SIZE + BUTTON_GAP = 14 pixels left of
     * the one before.
     */
    public static final int BUTTON_SIZE = 12;
    public static final int BUTTON_GAP = 2;

    /**
     * Compared on every frame so that opening a new creative screen resets the highlighted row to
     * -1, meaning no highlight.
     */
    private static CreativeModeInventoryScreen lastScreen = null;

    // Panel drag state (persists across frames)
    private static boolean isDragging = false;
    /**
     * Mouse position and panel offset captured when the drag button is pressed; the drag handler
     * adds the mouse movement to these start offsets.
     */
    private static int dragStartMouseX;
    private static int dragStartMouseY;
    private static int dragStartOffsetX;
    private static int dragStartOffsetY;

    /**
     * Adds one listener per event type to the NeoForge event bus; calling it again would register
     * duplicate handlers.
     */
    public static void register() {
        // --- Render: Drawing the preset panel ---
        NeoForge.EVENT_BUS.addListener(ContainerScreenEvent.Render.Foreground.class, event -> {
            // Only the creative inventory gets the panel; other container screens are left alone.
            if (event.getContainerScreen() instanceof CreativeModeInventoryScreen screen) {
                if (screen != lastScreen) {
                    lastScreen = screen;
                    PresetPanelWidget.highlightedVisualRow = -1;
                }
                GuiGraphics g = event.getGuiGraphics();
                var pose = g.pose();
                pose.pushPose();
                // Undoes the container offset so the widget draws in absolute screen coordinates,
                // the same space as the mouse position passed to it and as the layout used by the
                // input handlers.
                pose.translate(-screen.getGuiLeft(), -screen.getGuiTop(), 0);
                // A fresh widget is built every frame, so anything that must last between frames,
                // such as the highlighted row, lives in static fields.
                new PresetPanelWidget(screen).render(g, event.getMouseX(), event.getMouseY());
                pose.popPose();
            }
        });

        // --- MousePressed: Handle clicks for tabs, buttons, and preset slots ---
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseButtonPressed.Pre.class, event -> {
            if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) return;
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null || mc.gameMode == null) return;

            // Preset data is the attachment on the local player; the handlers below read it but
            // only change it through packets, except for the scroll swap.
            PlayerPresetData presetData = mc.player.getData(ModAttachments.PRESET_DATA.get());
            if (!LocalSettings.getInstance().showUI) return;
            // The layout is recomputed on each event, so offsets changed by a drag apply to the
            // very next click.
            PanelLayout layout = PanelLayout.compute(screen, LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
            int mx = (int) event.getMouseX();
            int my = (int) event.getMouseY();

            // Check tab clicks
            if (tryHandleTabClick(mx, my, layout, presetData)) { event.setCanceled(true); return; }

            // Check button clicks
            if (tryHandleButtonClick(mx, my, layout, presetData)) { event.setCanceled(true); return; }

            // Check slot clicks
            int col = Math.floorDiv(mx - layout.slotStartX(), PanelLayout.SLOT_SIZE);
            int row = Math.floorDiv(my - layout.slotStartY(), PanelLayout.SLOT_SIZE);
            if (col >= 0 && col < 9 && row >= 0 && row < 9) {
                // The click is consumed anywhere over the 9x9 grid, even over rows that are
                // inactive or locked below.
                event.setCanceled(true);

                // Screen rows map straight to data rows with no reordering.
                int dataIndex = row;
                if (!PlayerPresetData.isRowActive(dataIndex, presetData.currentRowsUsed())) return;
                // With visual sync on, the row currently marked active on the HUD cannot be edited
                // from the panel.
                if (LocalSettings.getInstance().visualSync && dataIndex == HudOverlay.lastActiveRow) return;
                // Flat slot index, row-major: row 2, column 3 gives 2 * 9 + 3 = 21.
                int slotIndex = dataIndex * 9 + col;

                ItemStack carried = screen.getMenu().getCarried();
                ItemStack slotStack = presetData.getSlot(slotIndex);

                int button = event.getButton();

                // Middle click copies the slot as a full stack onto the cursor; the preset slot is
                // unchanged and nothing is sent.
                if (button == 2) {
                    if (!slotStack.isEmpty()) {
                        ItemStack copy = slotStack.copy();
                        copy.setCount(copy.getMaxStackSize());
                        screen.getMenu().setCarried(copy);
                    }
                } else if (button == 1) {
                    if (!carried.isEmpty() && slotStack.isEmpty()) {
                        // Places a single item from the cursor into the empty slot.
                        ItemStack one = carried.copyWithCount(1);
                        carried.shrink(1);
                        screen.getMenu().setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
                        PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, one));
                    } else if (carried.isEmpty() && !slotStack.isEmpty()) {
                        // Takes half, rounded up: 5 items leave 3 on the cursor and 2 in the slot;
                        // a single item leaves a zero-count remainder in the slot.
                        int half = (slotStack.getCount() + 1) / 2;
                        ItemStack take = slotStack.copyWithCount(half);
                        ItemStack remain = slotStack.copyWithCount(slotStack.getCount() - half);
                        screen.getMenu().setCarried(take);
                        PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, remain));
                    } else if (!carried.isEmpty() && !slotStack.isEmpty()) {
                        // A matching stack gains one item if it has room and nothing happens when
                        // it is full; a different item is swapped with the cursor.
                        if (ItemStack.isSameItemSameComponents(carried, slotStack)) {
                            int space = slotStack.getMaxStackSize() - slotStack.getCount();
                            if (space > 0) {
                                ItemStack merged = slotStack.copy();
                                merged.setCount(slotStack.getCount() + 1);
                                carried.shrink(1);
                                screen.getMenu().setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
                                PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, merged));
                            }
                        } else {
                            screen.getMenu().setCarried(slotStack.copy());
                            PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, carried));
                        }
                    }
                } else if (Screen.hasShiftDown() && carried.isEmpty() && !slotStack.isEmpty()) {
                    PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, ItemStack.EMPTY));
                } else if (carried.isEmpty() && !slotStack.isEmpty()) {
                    screen.getMenu().setCarried(slotStack.copy());
                    PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, ItemStack.EMPTY));
                } else if (!carried.isEmpty() && slotStack.isEmpty()) {
                    // The packet takes the cursor stack before the cursor is reset to empty.
                    PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, carried));
                    screen.getMenu().setCarried(ItemStack.EMPTY);
                } else if (!carried.isEmpty() && !slotStack.isEmpty()) {
                    if (ItemStack.isSameItemSameComponents(carried, slotStack)) {
                        int space = slotStack.getMaxStackSize() - slotStack.getCount();
                        if (space > 0) {
                            // Moves as much as fits: a slot of 60 with a max of 64 and a cursor of
                            // 10 gives space 4, slot 64 and 6 left on the cursor.
                            int transfer = Math.min(space, carried.getCount());
                            ItemStack merged = slotStack.copy();
                            merged.setCount(slotStack.getCount() + transfer);
                            ItemStack remaining = carried.copy();
                            remaining.setCount(carried.getCount() - transfer);
                            screen.getMenu().setCarried(remaining.isEmpty() ? ItemStack.EMPTY : remaining);
                            PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, merged));
                        }
                    } else {
                        // Different items swap: the slot's copy goes to the cursor and the cursor
                        // stack goes into the slot.
                        screen.getMenu().setCarried(slotStack.copy());
                        PacketDistributor.sendToServer(new SlotUpdatePacket(presetData.currentPage(), dataIndex, col, carried));
                    }
                }
            }
        });

        // --- MouseReleased: Block releases over tabs, buttons and the slot grid from passing through ---
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseButtonReleased.Pre.class, event -> {
            if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) return;
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;

            // If we were dragging, stop and block the click
            if (isDragging) {
                isDragging = false;
                event.setCanceled(true);
                return;
            }
            // A hidden panel lets every release through to the inventory.
            if (!LocalSettings.getInstance().showUI) return;

            PanelLayout layout = PanelLayout.compute(screen, LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
            int mx = (int) event.getMouseX();
            int my = (int) event.getMouseY();

            // Tab areas — block release from passing through
            int maxTabCols = 2;
            int tabAreaRight = layout.tabStartX() + maxTabCols * TAB_WIDTH;
            if (mx >= layout.tabStartX() && mx < tabAreaRight && my >= layout.panelTop() - 1 && my < layout.panelTop() + 180) {
                event.setCanceled(true);
                return;
            }

            // Button area — block release from passing through
            int btnAreaLeft = layout.rightEdge() - 8 * (BUTTON_SIZE + BUTTON_GAP) - BUTTON_SIZE;
            if (my >= layout.btnAreaY() && my < layout.btnAreaY() + BUTTON_SIZE && mx >= btnAreaLeft && mx < layout.rightEdge()) {
                if (!isDragging) event.setCanceled(true);
                isDragging = false;
                return;
            }

            // Slot grid — block release from passing through
            int col = Math.floorDiv(mx - layout.slotStartX(), PanelLayout.SLOT_SIZE);
            int row = Math.floorDiv(my - layout.slotStartY(), PanelLayout.SLOT_SIZE);
            // Releases over the full 9x9 grid are consumed, matching the press handler.
            if (col >= 0 && col < 9 && row >= 0 && row < 9) {
                event.setCanceled(true);
            }
        });

        // --- MouseDragged: Handle panel drag movement ---
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseDragged.Pre.class, event -> {
            if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) return;
            // Only moves the panel after a press on the drag button has set isDragging.
            if (!isDragging) return;

            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            if (!LocalSettings.getInstance().showUI) return;

            // Movement is measured from the drag start rather than from the last event, so no
            // error builds up: start offset 10 plus 30 pixels of movement gives 40.
            int dx = (int) event.getMouseX() - dragStartMouseX;
            int dy = (int) event.getMouseY() - dragStartMouseY;
            LocalSettings ls = LocalSettings.getInstance();
            // Offsets are clamped to -500..500 and saved on every drag event.
            ls.panelOffsetX = Math.max(-500, Math.min(500, dragStartOffsetX + dx));
            ls.panelOffsetY = Math.max(-500, Math.min(500, dragStartOffsetY + dy));
            ls.save();
        });

        // --- MouseScroll: Row highlight cycling ---
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseScrolled.Pre.class, event -> {
            if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) return;
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            PlayerPresetData pData = mc.player.getData(ModAttachments.PRESET_DATA.get());
            if (!LocalSettings.getInstance().showUI) return;

            PanelLayout layout = PanelLayout.compute(screen, LocalSettings.getInstance().panelOffsetX, LocalSettings.getInstance().panelOffsetY);
            double mx = event.getMouseX(), my = event.getMouseY();
            // Scrolling only counts inside the 9x9 grid; elsewhere it stays with the creative
            // screen.
            if (mx < layout.slotStartX() || mx >= layout.slotStartX() + 9 * PanelLayout.SLOT_SIZE
                    || my < layout.slotStartY() || my >= layout.slotStartY() + 9 * PanelLayout.SLOT_SIZE) return;

            event.setCanceled(true);

            // Scrolling up looks for the nearest active row above the highlight and down looks
            // below it; with no highlight (-1), scrolling down picks the first active row and
            // scrolling up finds nothing. A zero delta or no active row leaves the highlight
            // unchanged, though the scroll is still consumed.
            double delta = event.getScrollDeltaY();
            int rowsUsed = pData.currentRowsUsed();
            int target = -1;
            if (delta > 0) {
                for (int v = PresetPanelWidget.highlightedVisualRow - 1; v >= 0; v--) {
                    if (PlayerPresetData.isRowActive(v, rowsUsed)) { target = v; break; }
                }
            } else if (delta < 0) {
                for (int v = PresetPanelWidget.highlightedVisualRow + 1; v < 9; v++) {
                    if (PlayerPresetData.isRowActive(v, rowsUsed)) { target = v; break; }
                }
            }
            if (target >= 0) {
                // With the modifier held the scroll swaps the data of the highlighted and target
                // rows, so the highlight moves with the swapped contents; with no highlight it only
                // starts one.
                if (ModKeyMappings.isModifierKeyDown() && PresetPanelWidget.highlightedVisualRow >= 0) {
                    // 数据行交换：当前高亮行与目标行
                    int dataA = PresetPanelWidget.highlightedVisualRow;
                    // The highlighted row and the target row are both data rows, since screen rows
                    // map straight to data rows.
                    int dataB = target;
                    PacketDistributor.sendToServer(new SwapPresetRowPacket(dataA, dataB));
                    // 活动行跟随交换
                    if (HudOverlay.lastActiveRow == dataA) HudOverlay.lastActiveRow = dataB;
                    else if (HudOverlay.lastActiveRow == dataB) HudOverlay.lastActiveRow = dataA;
                    // 客户端先行更新本地 PlayerPresetData
                    PlayerPresetData data = mc.player.getData(ModAttachments.PRESET_DATA.get());
                    mc.player.setData(ModAttachments.PRESET_DATA.get(), data.withSwapRows(dataA, dataB));
                }
                // The highlight moves to the target in both modes, so after a swap it stays on the
                // moved contents.
                PresetPanelWidget.highlightedVisualRow = target;
            }
        });
    }

    // =========================================================================
    //  Input Helpers
    // =========================================================================

    private static boolean tryHandleTabClick(int mx, int my, PanelLayout rect, PlayerPresetData presetData) {
        // Returns true when the click hit a tab or the [+] tab, which the caller then consumes.
        if (presetData == null) return false;
        int tabCount = presetData.pageCount();
        // Runs one more column than is full, so the column holding [+] is always tested: 9 pages
        // gives columns 0 and 1, with column 1 holding only [+].
        for (int col = 0; col <= tabCount / 9; col++) {
            int colX = rect.tabStartX() + col * TAB_WIDTH;
            if (mx < colX || mx >= colX + TAB_WIDTH) continue;
            // Tabs in this column: with 12 pages, column 0 holds 9 and column 1 holds 3.
            int rowsInCol = Math.min(9, tabCount - col * 9);
            // Tabs are drawn one pixel above their grid row, so the row found by division is
            // checked again against the shifted tab bounds.
            int tabRow = (my - rect.panelTop()) / TAB_HEIGHT;
            if (tabRow >= 0 && tabRow < rowsInCol) {
                int pageIndex = col * 9 + tabRow;
                int tabY = rect.panelTop() + tabRow * TAB_HEIGHT - 1;
                if (my >= tabY && my < tabY + TAB_HEIGHT) {
                    // Clicking the current tab is consumed but sends nothing; otherwise, with
                    // visual sync on, the hotbar is first saved into the active row, then the page
                    // switches and that row is loaded into the hotbar, an order that keeps the
                    // save on the old page.
                    if (pageIndex != presetData.currentPage()) {
                        if (LocalSettings.getInstance().visualSync) {
                            PacketDistributor.sendToServer(new PresetActionPacket(HudOverlay.lastActiveRow, PresetActionPacket.Action.SAVE_FROM_HOTBAR));
                        }
                        PacketDistributor.sendToServer(new PresetPagePacket(pageIndex, PresetPagePacket.Action.SWITCH));
                        PacketDistributor.sendToServer(new PresetActionPacket(HudOverlay.lastActiveRow, PresetActionPacket.Action.LOAD_TO_HOTBAR));
                    }
                    return true;
                }
            }
            // [+] tab
            if (col * 9 + rowsInCol >= tabCount && (col == tabCount / 9 || col * 9 + 9 >= tabCount)) {
                int addY = rect.panelTop() + rowsInCol * TAB_HEIGHT - 1;
                if (mx >= colX && mx < colX + TAB_WIDTH && my >= addY && my < addY + TAB_HEIGHT) {
                    PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hit-tests nine buttons of BUTTON_SIZE in one row at btnAreaY and returns true for any hit,
     * even when the button does nothing in the current state.
     */
    private static boolean tryHandleButtonClick(int mx, int my, PanelLayout rect, PlayerPresetData presetData) {
        if (presetData == null) return false;
        int rows = presetData.currentRowsUsed();
        int pageCount = presetData.pageCount();
        int currentPage = presetData.currentPage();

        // Offsets from rightEdge: delete at -12, clear -26, minus -40, plus -54, down -68, up -82,
        // settings -96, drag -110, save/load -124.
        int xBtnX = rect.rightEdge() - BUTTON_SIZE;
        int cBtnX = xBtnX - BUTTON_SIZE - BUTTON_GAP;
        int minusBtnX = cBtnX - BUTTON_SIZE - BUTTON_GAP;
        int plusBtnX = minusBtnX - BUTTON_SIZE - BUTTON_GAP;
        int downBtnX = plusBtnX - BUTTON_SIZE - BUTTON_GAP;
        int upBtnX = downBtnX - BUTTON_SIZE - BUTTON_GAP;
        int gearBtnX = upBtnX - BUTTON_SIZE - BUTTON_GAP;
        int dragBtnX = gearBtnX - BUTTON_SIZE - BUTTON_GAP;
        int saveLoadBtnX = dragBtnX - BUTTON_SIZE - BUTTON_GAP;

        // 顺序：保存/载入 → 拖动 → 设置 → 上 → 下 → + → - → 清空 → 删除
        if (mx >= saveLoadBtnX && mx < saveLoadBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            Minecraft.getInstance().setScreen(new PresetSaveLoadScreen());
            return true;
        }
        if (mx >= dragBtnX && mx < dragBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            // Starts a drag; the caller consumes this press, and the drag and release handlers
            // take it from here.
            isDragging = true; dragStartMouseX = mx; dragStartMouseY = my;
            dragStartOffsetX = LocalSettings.getInstance().panelOffsetX;
            dragStartOffsetY = LocalSettings.getInstance().panelOffsetY;
            return true;
        }
        if (mx >= gearBtnX && mx < gearBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            Minecraft.getInstance().setScreen(new SettingsScreen());
            return true;
        }
        if (mx >= upBtnX && mx < upBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            // Moving up is only sent when the current page is not the first; moving down below is
            // only sent when it is not the last.
            if (currentPage > 0) PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.MOVE_UP));
            return true;
        }
        if (mx >= downBtnX && mx < downBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            if (currentPage < pageCount - 1) PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.MOVE_DOWN));
            return true;
        }
        if (mx >= plusBtnX && mx < plusBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            // Row count stays within 1 to 9: plus stops at 9 and minus stops at 1.
            if (rows < 9) PacketDistributor.sendToServer(new PresetPageRowsPacket(rows + 1));
            return true;
        }
        if (mx >= minusBtnX && mx < minusBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            if (rows > 1) PacketDistributor.sendToServer(new PresetPageRowsPacket(rows - 1));
            return true;
        }
        if (mx >= cBtnX && mx < cBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            // Ctrl clears the page at once; otherwise a confirmation screen asks first.
            if (Screen.hasControlDown()) {
                PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.CLEAR_PAGE));
            } else {
                // The creative screen is kept so the confirm callback returns to it after either
                // answer.
                var parent = Minecraft.getInstance().screen;
                Minecraft.getInstance().setScreen(new ConfirmScreen(
                    confirmed -> {
                        if (confirmed) PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.CLEAR_PAGE));
                        Minecraft.getInstance().setScreen(parent);
                    },
                    Component.translatable("confirm.creatorhotbar.clear.title"),
                    Component.translatable("confirm.creatorhotbar.clear.message")
                ));
            }
            return true;
        }
        if (mx >= xBtnX && mx < xBtnX + BUTTON_SIZE && my >= rect.btnAreaY() && my < rect.btnAreaY() + BUTTON_SIZE) {
            // The last remaining page cannot be deleted; the click is still consumed.
            if (pageCount <= 1) return true;
            if (Screen.hasControlDown()) {
                PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.REMOVE_PAGE));
            } else {
                var parent = Minecraft.getInstance().screen;
                Minecraft.getInstance().setScreen(new ConfirmScreen(
                    confirmed -> {
                        if (confirmed) PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.REMOVE_PAGE));
                        Minecraft.getInstance().setScreen(parent);
                    },
                    Component.translatable("confirm.creatorhotbar.delete.title"),
                    Component.translatable("confirm.creatorhotbar.delete.message")
                ));
            }
            return true;
        }
        return false;
    }
}
