/*
 * Tests the page icon screen and the tab icons. Clicking a grid cell and confirming closes the
 * screen and saves that cell index to the settings file. Each page tab on the creative panel then
 * shows the item in that cell of its own page, or a text label when the page has none there.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.*;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.PageIconScreen;
import cn.fenlera.creatorhotbar.gui.PanelLayout;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 11: the page icon screen and the icons on the panel's tabs. */
class PageIconScreenTest extends HostTestBase {

    @Test
    void confirmedCellIsSavedAndTabsShowThatCellOfEachPage() {
        PacketDistributor.sendToServer(new SlotUpdatePacket(0, 8, 2, new ItemStack(Items.DIAMOND, 1)));
        PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        PacketDistributor.sendToServer(new SlotUpdatePacket(1, 8, 2, new ItemStack(Items.TORCH, 1)));
        PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));

        mc.setScreen(new PageIconScreen(null));
        ExampleHost.frame();
        // Aims at the centre of column 2, row 8 of a grid with 18-pixel cells.
        ExampleHost.click(239 + 2 * 18 + 9, 99 + 8 * 18 + 9, 0); // at 640x360 the grid starts at 239,99
        ExampleHost.click(320, 281, 0); // confirm
        assertNull(mc.screen);
        // Drops the cache so the value is read back from the file.
        LocalSettings.invalidate();
        // Row 8, column 2 is cell 8 * 9 + 2 = 74.
        assertEquals(8 * 9 + 2, LocalSettings.getInstance().iconSlot);

        ExampleHost.openCreativeInventory();
        PanelLayout l = PanelLayout.compute((CreativeModeInventoryScreen) mc.screen, 0, 0);
        List<String> drawn = ExampleHost.frame();
        // Tabs start at the panel top, one per page, 18 pixels apart.
        int x = l.tabStartX() + 1, y = l.panelTop();
        assertTrue(drawn.contains("item 1 minecraft:diamond @ " + x + "," + y), drawn::toString);
        assertTrue(drawn.contains("item 1 minecraft:torch @ " + x + "," + (y + 18)));
        // Page 3 holds nothing at cell 74, so its tab shows the text P3 instead of an item.
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("text 'P3'")));
    }
}
