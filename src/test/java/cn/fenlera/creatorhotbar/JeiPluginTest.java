/*
 * Tests the extra screen areas the JEI plug-in reports for the creative inventory, one for the
 * preset panel and one for the page tabs. The list must be empty while the mod's UI is hidden or
 * no player is logged in.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.junit.jupiter.api.Test;

/** Job 14: the JEI plug-in's areas on the creative screen. */
class JeiPluginTest extends HostTestBase {

    private static List<String> areas(CreativeModeInventoryScreen screen) {
        // Formats each rectangle as "x,y wxh" so a whole list compares in one assertion.
        return ExampleHost.JEI.getGuiExtraAreas(screen).stream()
                .map(r -> r.getX() + "," + r.getY() + " " + r.getWidth() + "x" + r.getHeight()).toList();
    }

    @Test
    void reportsPanelAndTabAreasWithTheOffsets() {
        // Panel offsets: 30 pixels left and 12 down from the default place.
        LocalSettings.getInstance().panelOffsetX = -30;
        LocalSettings.getInstance().panelOffsetY = 12;
        ExampleHost.openCreativeInventory();
        CreativeModeInventoryScreen screen = (CreativeModeInventoryScreen) mc.screen;
        // Inventory at 222,112 (195x136): panel 2 right of it, centred on it, then offset.
        assertEquals(List.of("389,107 170x188", "560,106 36x180"), areas(screen));
    }

    @Test
    void noAreasWithTheUiHiddenOrWithoutAPlayer() {
        ExampleHost.openCreativeInventory();
        CreativeModeInventoryScreen screen = (CreativeModeInventoryScreen) mc.screen;
        LocalSettings.getInstance().showUI = false;
        assertTrue(areas(screen).isEmpty());
        LocalSettings.getInstance().showUI = true;
        ExampleHost.logout();
        // The screen object outlives the logout, so the query runs with no player present.
        assertTrue(areas(screen).isEmpty());
    }
}
