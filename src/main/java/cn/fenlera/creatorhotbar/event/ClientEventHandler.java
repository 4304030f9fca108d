/*
 * Turns client input into preset requests for the server. Key presses are drained on each client
 * tick, and mouse-wheel scrolls and the closing of the creative inventory are handled as they
 * happen, each becoming PresetActionPacket or PresetPagePacket messages. The static
 * HudOverlay.lastActiveRow is the shared state: it names the row the client treats as active, and
 * saves and page loads read it. In creative a row change keeps a fixed order: save the hotbar to
 * the old row when visualSync is on, copy the target row's items into the local hotbar, update
 * lastActiveRow, then request the load. Outside creative the same inputs instead pick a survival
 * slot P from 0 to 3 through SURVIVAL_SWAP.
 */
package cn.fenlera.creatorhotbar.event;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.gui.PickerScreen;
import cn.fenlera.creatorhotbar.gui.SettingsScreen;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

public class ClientEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Must run before lastActiveRow changes, because the row it saves to is whatever lastActiveRow
     * holds at the moment of the call.
     */
    private static void sendSaveIfVisualSync(Minecraft minecraft) {
        if (minecraft.player == null) return;
        if (LocalSettings.getInstance().visualSync) {
            LOGGER.info("[Probe] sendSaveIfVisualSync: SENDING SAVE_FROM_HOTBAR, row={}", HudOverlay.lastActiveRow);
            PacketDistributor.sendToServer(new PresetActionPacket(HudOverlay.lastActiveRow, PresetActionPacket.Action.SAVE_FROM_HOTBAR));
        } else {
            LOGGER.info("[Probe] sendSaveIfVisualSync: SKIP (visualSync=false)");
        }
    }

    // Copies the target row's preset into the client-side hotbar before the server's load arrives.
    // Only active when visualSync is enabled.
    private static void preloadHotbarForTargetRow(Minecraft minecraft, int targetRow) {
        if (minecraft.player == null) return;
        PlayerPresetData data = minecraft.player.getData(ModAttachments.PRESET_DATA.get());
        if (!LocalSettings.getInstance().visualSync) return;

        List<Preset> presets = data.currentPresets();
        // Rows outside the preset list are ignored and the local hotbar is left untouched.
        if (targetRow < 0 || targetRow >= presets.size()) return;

        Preset preset = presets.get(targetRow);
        Inventory inv = minecraft.player.getInventory();
        // Copies at most nine stacks, and if the preset holds fewer, the later hotbar slots keep
        // their current stacks. Each stack is copied so the inventory does not share stack objects
        // with the attachment data.
        for (int i = 0; i < 9 && i < preset.items().size(); i++) {
            inv.setItem(i, preset.items().get(i).copy());
        }
    }

    /**
     * Saves the current hotbar to the active row when the creative inventory screen closes.
     */
    public static void onScreenClosed(ScreenEvent.Closing event) {
        Minecraft mc = Minecraft.getInstance();
        boolean creative = mc.player != null && mc.player.isCreative();
        // Only the creative inventory closing triggers a save, and sendSaveIfVisualSync also
        // requires visualSync.
        if (event.getScreen() instanceof CreativeModeInventoryScreen && creative) {
            sendSaveIfVisualSync(mc);
        }
    }

    /**
     * Activates a picker cell. col sets the selected hotbar slot and row chooses the preset row,
     * or outside creative the survival slot. A negative row does nothing.
     */
    public static void executePickerAction(int row, int col) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // No row selected: nothing to do.
        if (row < 0) return;

        LOGGER.info("[Probe] executePickerAction: row={}, col={}, creative={}", row, col, mc.player.isCreative());

        // Clamps col into 0..8 and treats a negative col as 0, so col 12 selects slot 8 and col -1
        // selects slot 0.
        int slot = Math.max(0, Math.min(8, col >= 0 ? col : 0));
        mc.player.getInventory().selected = slot;

        // Save from the PREVIOUS active row before loading the new one
        sendSaveIfVisualSync(mc);

        if (mc.player.isCreative()) {
            preloadHotbarForTargetRow(mc, row);
            HudOverlay.lastActiveRow = row;
            PacketDistributor.sendToServer(new PresetActionPacket(row, PresetActionPacket.Action.LOAD_TO_HOTBAR));
        } else {
            // Non-creative: swap to the survival slot for the chosen row.
            int newP = (row == 3) ? 0 : row + 1;
            HudOverlay.lastActiveRow = row;
            // Rows 0, 1 and 2 map to P=1, 2 and 3, and row 3 maps to P=0, matching the picker's
            // top-to-bottom order P1, P2, P3, P0. Row 1, for example, sends P=2. lastActiveRow
            // keeps the picker row, not P.
            PacketDistributor.sendToServer(new PresetActionPacket(newP, PresetActionPacket.Action.SURVIVAL_SWAP));
        }
    }

    /**
     * Each while loop drains every press queued since the last tick, so two quick presses act
     * twice.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        // Picker key: opens the picker in any mode (not creative-gated), only when no screen is open.
        while (ModKeyMappings.HUD_PICKER_KEY.consumeClick()) {
            LOGGER.info("[Probe] onClientTick: HUD_PICKER_KEY consumed, screen={}", minecraft.screen);
            // Presses made while a screen is open are still consumed, so they cannot open the
            // picker later.
            if (minecraft.screen == null) {
                minecraft.setScreen(new PickerScreen());
            }
        }

        // Settings screen (opens in any mode)
        while (ModKeyMappings.OPEN_SETTINGS.consumeClick()) {
            // Unlike the picker key, this replaces whatever screen is open.
            minecraft.setScreen(new SettingsScreen());
        }

        // Return to the main hotbar (P=0) outside creative.
        // No-ops when already on P=0 or when in creative.
        while (ModKeyMappings.SWITCH_TO_MAIN_HOTBAR.consumeClick()) {
            if (minecraft.player.isCreative()) continue;
            PlayerPresetData pData = minecraft.player.getData(ModAttachments.PRESET_DATA.get());
            // survivalSlot 0 is already the main hotbar, so no swap is sent.
            if (pData.survivalSlot() == 0) continue;
            // P=0 is the picker's bottom row, 3.
            HudOverlay.lastActiveRow = 3;
            PacketDistributor.sendToServer(new PresetActionPacket(0, PresetActionPacket.Action.SURVIVAL_SWAP));
        }

        // Outside creative, none of the bindings below are consumed here.
        if (!minecraft.player.isCreative()) return;

        PlayerPresetData presetData = minecraft.player.getData(ModAttachments.PRESET_DATA.get());
        int rowsUsed = presetData.currentRowsUsed();
        int pageCount = presetData.pageCount();
        // The modifier state is read once per tick and applies to every queued page press below.
        boolean modifierDown = ModKeyMappings.MODIFIER_KEY.isDown();

        // CYCLE_MODE: ask the server to cycle the mode
        while (ModKeyMappings.CYCLE_MODE.consumeClick()) {
            PacketDistributor.sendToServer(new PresetActionPacket(
                    0, PresetActionPacket.Action.CYCLE_MODE));
        }

        // PAGE_PREV / PAGE_NEXT: pages (with Modifier)
        // Save → switch page → load the last active row
        while (ModKeyMappings.PAGE_PREV.consumeClick()) {
            // Without the modifier, or with only one page, the press is consumed and ignored.
            if (modifierDown && pageCount > 1) {
                sendSaveIfVisualSync(minecraft);
                // Steps back with wraparound: with 3 pages, page 0 goes to (0 - 1 + 3) % 3 = 2.
                int newPage = (presetData.currentPage() - 1 + pageCount) % pageCount;
                int row = HudOverlay.lastActiveRow;
                // The save is sent first so the hotbar goes to the old page's row. Then the page
                // switches and the same row index is loaded on the new page.
                PacketDistributor.sendToServer(new PresetPagePacket(
                        newPage, PresetPagePacket.Action.SWITCH));
                PacketDistributor.sendToServer(new PresetActionPacket(
                        row, PresetActionPacket.Action.LOAD_TO_HOTBAR));
            }
        }
        while (ModKeyMappings.PAGE_NEXT.consumeClick()) {
            if (modifierDown && pageCount > 1) {
                sendSaveIfVisualSync(minecraft);
                // With 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                int newPage = (presetData.currentPage() + 1) % pageCount;
                int row = HudOverlay.lastActiveRow;
                PacketDistributor.sendToServer(new PresetPagePacket(
                        newPage, PresetPagePacket.Action.SWITCH));
                PacketDistributor.sendToServer(new PresetActionPacket(
                        row, PresetActionPacket.Action.LOAD_TO_HOTBAR));
            }
        }

        // MOVE_UP_KEY: Cycle UP through active rows (Wraparound)
        while (ModKeyMappings.MOVE_UP_KEY.consumeClick()) {
            ArrayList<Integer> activeRows = new ArrayList<>();
            // Active rows run from 8 down to 9 - rowsUsed. rowsUsed 3 gives [8, 7, 6], and
            // rowsUsed 0 gives an empty list, so the press is skipped.
            for (int v = 8; v >= 9 - rowsUsed; v--) activeRows.add(v);
            if (activeRows.isEmpty()) continue;

            int pos = activeRows.indexOf(HudOverlay.lastActiveRow);
            // An unknown lastActiveRow counts as position 0, so the first press moves to the
            // second entry: with [8, 7, 6] it lands on row 7.
            if (pos < 0) pos = 0;
            // Up moves through the list toward smaller row numbers and wraps around: from row 6 at
            // position 2 it returns to row 8.
            pos = (pos + 1) % activeRows.size();

            sendSaveIfVisualSync(minecraft);
            int targetRowUp = activeRows.get(pos);
            preloadHotbarForTargetRow(minecraft, targetRowUp);
            HudOverlay.lastActiveRow = targetRowUp;
            PacketDistributor.sendToServer(new PresetActionPacket(
                    HudOverlay.lastActiveRow, PresetActionPacket.Action.LOAD_TO_HOTBAR));
        }

        // MOVE_DOWN_KEY: Cycle DOWN through active rows (Wraparound)
        while (ModKeyMappings.MOVE_DOWN_KEY.consumeClick()) {
            ArrayList<Integer> activeRows = new ArrayList<>();
            for (int v = 8; v >= 9 - rowsUsed; v--) activeRows.add(v);
            if (activeRows.isEmpty()) continue;

            int pos = activeRows.indexOf(HudOverlay.lastActiveRow);
            if (pos < 0) pos = 0;
            // Down steps backward with wraparound: with [8, 7, 6], row 8 at position 0 goes to
            // position 2, which is row 6.
            pos = (pos - 1 + activeRows.size()) % activeRows.size();

            sendSaveIfVisualSync(minecraft);
            int targetRowDown = activeRows.get(pos);
            preloadHotbarForTargetRow(minecraft, targetRowDown);
            HudOverlay.lastActiveRow = targetRowDown;
            PacketDistributor.sendToServer(new PresetActionPacket(
                    HudOverlay.lastActiveRow, PresetActionPacket.Action.LOAD_TO_HOTBAR));
        }
    }

    /**
     * Handles the wheel in three cases: page switching with PAGE_SCROLL_MODIFIER in creative, row
     * cycling with MODIFIER_KEY in creative, and survival slot cycling with MODIFIER_KEY
     * otherwise. Cancelling the event stops vanilla from also moving the selected slot.
     */
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        // Leave scrolling to vanilla in spectator mode
        if (minecraft.player.isSpectator()) return;

        LOGGER.info("[Probe] onMouseScroll: delta={}, creative={}, pageScrollMod={}, modifierDown={}",
                event.getScrollDeltaY(),
                minecraft.player.isCreative(),
                ModKeyMappings.PAGE_SCROLL_MODIFIER.isDown(),
                ModKeyMappings.MODIFIER_KEY.isDown());

        // Page scrolling: PAGE_SCROLL_MODIFIER + scroll in Creative only — scroll wheel equivalent of PAGE_PREV/PAGE_NEXT.
        if (minecraft.player.isCreative() && ModKeyMappings.PAGE_SCROLL_MODIFIER.isDown()) {
            // The event is cancelled before the page count is checked, so the wheel is swallowed
            // even when there is only one page.
            event.setCanceled(true);
            PlayerPresetData presetData = minecraft.player.getData(ModAttachments.PRESET_DATA.get());
            int pageCount = presetData.pageCount();
            if (pageCount <= 1) return;

            int newPage;
            double delta = event.getScrollDeltaY();
            // A positive delta (scrolling up) goes to the previous page and a negative one to the
            // next. A zero delta sends nothing.
            if (delta > 0) newPage = (presetData.currentPage() - 1 + pageCount) % pageCount;
            else if (delta < 0) newPage = (presetData.currentPage() + 1) % pageCount;
            else return;

            int row = HudOverlay.lastActiveRow;
            sendSaveIfVisualSync(minecraft);
            PacketDistributor.sendToServer(new PresetPagePacket(newPage, PresetPagePacket.Action.SWITCH));
            PacketDistributor.sendToServer(new PresetActionPacket(row, PresetActionPacket.Action.LOAD_TO_HOTBAR));
            return;
        }

        // Without either modifier, the scroll is left to vanilla.
        if (!ModKeyMappings.MODIFIER_KEY.isDown()) return;

        PlayerPresetData presetData = minecraft.player.getData(ModAttachments.PRESET_DATA.get());

        // Creative: cycle through the active rows
        if (minecraft.player.isCreative()) {
            int rowsUsed = presetData.currentRowsUsed();
            // With no active rows the method returns without cancelling, so vanilla scrolling
            // applies.
            if (rowsUsed <= 0) return;

            // Self-heal logic
            if (HudOverlay.lastActiveRow < 0 || HudOverlay.lastActiveRow > 8) {
                HudOverlay.lastActiveRow = 0;
            }
            // A row outside the active set is moved to 9 - rowsUsed, the lowest active row. With
            // rowsUsed 3 it becomes 6.
            if (!PlayerPresetData.isRowActive(HudOverlay.lastActiveRow, rowsUsed)) {
                int d = 9 - rowsUsed;
                if (d < 9) HudOverlay.lastActiveRow = d;
            }

            event.setCanceled(true);

            ArrayList<Integer> activeDataIndices = new ArrayList<>();
            for (int v = 8; v >= 9 - rowsUsed; v--) activeDataIndices.add(v);

            int pos = activeDataIndices.indexOf(HudOverlay.lastActiveRow);
            if (pos < 0) pos = 0;

            double delta = event.getScrollDeltaY();
            // With [8, 7, 6] and row 6 at position 2, scrolling up wraps to position 0 (row 8) and
            // scrolling down gives position 1 (row 7). A zero delta leaves the position unchanged,
            // so the same row is saved and loaded again.
            if (delta > 0) {
                pos = (pos + 1) % activeDataIndices.size();
            } else if (delta < 0) {
                pos = (pos - 1 + activeDataIndices.size()) % activeDataIndices.size();
            }

            sendSaveIfVisualSync(minecraft);

            int targetRow = activeDataIndices.get(pos);
            preloadHotbarForTargetRow(minecraft, targetRow);
            HudOverlay.lastActiveRow = targetRow;

            PacketDistributor.sendToServer(new PresetActionPacket(
                    HudOverlay.lastActiveRow, PresetActionPacket.Action.LOAD_TO_HOTBAR));

        } else {
            // NON-CREATIVE SCROLL (P=0..3): vertical cycling between hotbar slot and presets 1..3
            // Display order top-to-bottom: P=1, P=2, P=3, P=0. Wraparound included.
            event.setCanceled(true);
            int oldP = presetData.survivalSlot();
            // map oldP to vertical position in {P=1, P=2, P=3, P=0} order: top=0, mid=1, bot-of-presets=2, hotbar-slot=3
            int oldVis = (oldP == 0) ? 3 : (oldP - 1);
            // The event is already cancelled here, so a zero delta is swallowed without sending a
            // swap.
            double delta = event.getScrollDeltaY();
            int newVis;
            if (delta > 0) {
                // scroll up = go to previous slot (visually up)
                newVis = (oldVis + 3) % 4;
            } else if (delta < 0) {
                newVis = (oldVis + 1) % 4;
            } else {
                return;
            }
            // Maps the position back, with 3 becoming P=0 and 0..2 becoming P=1..3. From P=0,
            // scrolling down gives position 0, which is P=1.
            int newP = (newVis == 3) ? 0 : (newVis + 1);
            PacketDistributor.sendToServer(new PresetActionPacket(newP, PresetActionPacket.Action.SURVIVAL_SWAP));
        }
    }

}
