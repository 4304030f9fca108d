/*
 * Tests the server-side rules of the payload handlers by sending payloads from the client and
 * reading back the server player's inventory and preset data. Helpers turn inventory rows and page
 * contents into short strings of item names so each rule fits in one assertion. The rules covered
 * are the overlay modes on load, the survival swap's undo-then-swap, no hotbar changes for
 * survival players, page edits at the ends of the list, and appended pages and slot edits reaching
 * the client.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.network.AddPresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.SettingsUpdatePacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;
import cn.fenlera.creatorhotbar.preset.PresetPage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Issue "Payloads": the rules of the payload handlers in network/. */
class PayloadRulesTest extends HostTestBase {

    private static void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    private static void action(int row, PresetActionPacket.Action action) {
        send(new PresetActionPacket(row, action));
    }

    private static void page(PresetPagePacket.Action action) {
        send(new PresetPagePacket(0, action));
    }

    private static void slot(int page, int row, int col, Item item) {
        send(new SlotUpdatePacket(page, row, col, new ItemStack(item, 1)));
    }

    private static String id(ItemStack stack) {
        // The path part of the item's id. An empty slot reads as air in the expected strings.
        return stack.getItem().getId().getPath();
    }

    /** The item of the first slot of inventory rows 0-3. */
    private static String rows() {
        List<String> out = new ArrayList<>();
        // Index r * 9 is column 0 of inventory row r.
        for (int r = 0; r < 4; r++) out.add(id(ExampleHost.serverPlayer.getInventory().getItem(r * 9)));
        return String.join(" ", out);
    }

    /** The item of row 8, column 0 of each page, then the current page. */
    private static String pages() {
        List<String> out = new ArrayList<>();
        // Row 8, column 0 of each page, in page order.
        for (PresetPage p : serverData().pages()) out.add(id(p.presets().get(8).items().get(0)));
        return String.join(" ", out) + " @" + serverData().currentPage();
    }

    @Test
    void loadToHotbarAppliesEachOverlayMode() {
        slot(0, 4, 0, Items.STONE);
        slot(0, 4, 2, Items.DIAMOND);
        // Preset row 4 holds stone in column 0 and diamond in column 2, and the hotbar holds dirt
        // in slots 0 and 1. REPLACE_ALL clears the dirt, NON_EMPTY_ONLY keeps the dirt in column
        // 1, and EMPTY_ONLY keeps both dirt stacks.
        String[] expected = {"stone air diamond air", "stone dirt diamond air", "dirt dirt diamond air"};
        for (PresetOverlayMode mode : PresetOverlayMode.values()) {
            send(new SettingsUpdatePacket(mode));
            // Loading row 0 first makes row 0 current, so the later check shows the second load
            // moved it to 4.
            action(0, PresetActionPacket.Action.LOAD_TO_HOTBAR);
            assertEquals(0, serverData().currentRow());
            // Resets the hotbar before each mode: dirt in slots 0 and 1, empty elsewhere.
            for (int i = 0; i < 9; i++) ExampleHost.give(i, i < 2 ? new ItemStack(Items.DIRT, 1) : ItemStack.EMPTY);
            action(4, PresetActionPacket.Action.LOAD_TO_HOTBAR);
            List<String> hotbar = new ArrayList<>();
            for (int i = 0; i < 9; i++) hotbar.add(id(ExampleHost.serverPlayer.getInventory().getItem(i)));
            assertEquals(expected[mode.ordinal()] + " air air air air air", String.join(" ", hotbar), mode.name());
            assertEquals(4, serverData().currentRow());
        }
    }

    @Test
    void survivalSwapUndoesTheSwapInForceThenExchangesRowZeroWithRowP() {
        ExampleHost.gameMode(GameType.SURVIVAL);
        Item[] items = {Items.STONE, Items.DIRT, Items.DIAMOND, Items.TORCH};
        // Slot s gets the item at s / 9 with count s % 9 + 1, so rows 0-3 hold stone, dirt,
        // diamond and torch.
        for (int s = 0; s < 36; s++) ExampleHost.give(s, new ItemStack(items[s / 9], s % 9 + 1));
        action(2, PresetActionPacket.Action.SURVIVAL_SWAP);
        assertEquals("diamond dirt stone torch", rows());
        assertEquals(2, serverData().survivalSlot());
        // From slot 2 to 3, rows 0 and 2 swap back, then rows 0 and 3 swap, so stone ends in row
        // 3.
        action(3, PresetActionPacket.Action.SURVIVAL_SWAP);
        assertEquals("torch dirt diamond stone", rows());
        // Slot 35 is column 8 of row 3, and it holds the count-9 stone that began in hotbar slot
        // 8, so each stack keeps its column.
        assertEquals("9 minecraft:stone", ExampleHost.serverPlayer.getInventory().getItem(35).toString());
        action(0, PresetActionPacket.Action.SURVIVAL_SWAP);
        assertEquals("stone dirt diamond torch", rows());
        // Also checks the client copy, which the sync updates.
        assertEquals(0, data(mc.player).survivalSlot());
    }

    @Test
    void hotbarSaveAndLoadChangeNothingForASurvivalPlayer() {
        slot(0, 4, 0, Items.STONE);
        ExampleHost.gameMode(GameType.SURVIVAL);
        ExampleHost.give(0, new ItemStack(Items.DIRT, 1));
        // Compares the whole data through toString, so any stored change would show.
        String before = serverData().toString();
        action(4, PresetActionPacket.Action.SAVE_FROM_HOTBAR);
        action(4, PresetActionPacket.Action.LOAD_TO_HOTBAR);
        assertEquals(before, serverData().toString());
        assertEquals("dirt", id(ExampleHost.serverPlayer.getInventory().getItem(0)));
    }

    @Test
    void pageActions() {
        slot(0, 8, 0, Items.STONE);
        page(PresetPagePacket.Action.REMOVE_PAGE);
        // Removing the only page leaves it in place.
        assertEquals("stone @0", pages(), "removing the only page");
        page(PresetPagePacket.Action.ADD_PAGE);
        // ADD_PAGE appends a page and selects it.
        assertEquals("stone air @1", pages());
        slot(1, 8, 0, Items.DIRT);
        // page() always sends index 0, so SWITCH returns to the first page.
        page(PresetPagePacket.Action.SWITCH);
        page(PresetPagePacket.Action.MOVE_UP);
        // Moving the first page up changes nothing.
        assertEquals("stone dirt @0", pages(), "moving the first page up");
        page(PresetPagePacket.Action.MOVE_DOWN);
        // MOVE_DOWN exchanges pages 0 and 1, and the current page follows to index 1.
        assertEquals("dirt stone @1", pages());
        page(PresetPagePacket.Action.MOVE_UP);
        assertEquals("stone dirt @0", pages());
        page(PresetPagePacket.Action.CLEAR_PAGE);
        // CLEAR_PAGE empties only the current page.
        assertEquals("air dirt @0", pages());
        page(PresetPagePacket.Action.REMOVE_PAGE);
        // Removing page 0 leaves the dirt page as the only one, and it is current.
        assertEquals("dirt @0", pages());
    }

    @Test
    void appendedPageIsSelectedAndSlotEditsReachTheClient() {
        page(PresetPagePacket.Action.ADD_PAGE);
        // After ADD_PAGE there are two pages, so the appended page lands at index 2 with three
        // rows used and 16 ender pearls in row 8.
        send(new AddPresetPagePacket(PresetPage.EMPTY.withRowsUsed(3)
                .withPreset(8, Preset.of(List.of(new ItemStack(Items.ENDER_PEARL, 16))))));
        PlayerPresetData client = data(mc.player);
        assertEquals(3, client.pageCount());
        assertEquals(2, client.currentPage());
        assertEquals(3, client.currentRowsUsed());
        // Slot 72 is row 8, column 0 (8 * 9).
        assertEquals("16 minecraft:ender_pearl", client.getSlot(72).toString());

        // An edit to page 1 while page 2 is current still reaches the client.
        slot(1, 6, 4, Items.TORCH);
        assertEquals("torch", id(data(mc.player).pages().get(1).presets().get(6).items().get(4)));
    }
}
