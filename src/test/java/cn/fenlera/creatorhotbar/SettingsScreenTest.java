/*
 * Tests the settings screen opened with the O key. Tabs and rows are clicked at fixed 640x360
 * positions, and results are checked by reloading LocalSettings from the client config file or
 * reading the server's preset data. One test also writes broken config files and checks that the
 * defaults come back after invalidating the cached settings.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.*;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.PageIconScreen;
import cn.fenlera.creatorhotbar.gui.SettingsScreen;
import cn.fenlera.creatorhotbar.preset.HudMode;
import cn.fenlera.creatorhotbar.preset.HudPanelStyle;
import cn.fenlera.creatorhotbar.preset.HudPosition;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 10: the settings screen; LocalSettings.load() reads back config/creatorhotbar-client.json. */
class SettingsScreenTest extends HostTestBase {

    /** Opens the screen with its key; at 640x360 the tabs sit at x 161, the rows' buttons at x 367 from y 107. */
    private void openSettings() {
        ExampleHost.key(GLFW.GLFW_KEY_O, true);
        ExampleHost.key(GLFW.GLFW_KEY_O, false);
        // The key press is acted on during this tick, which opens the screen. The frame that
        // follows lays out its tabs and rows.
        mc.tick();
        assertInstanceOf(SettingsScreen.class, mc.screen);
        ExampleHost.frame();
    }

    private void tab(int i) {
        // Tabs are 24 px apart from y 113. A frame is rendered after the click so the new tab's
        // rows are in place before row() clicks them.
        ExampleHost.click(201, 113 + 24 * i, 0);
        ExampleHost.frame();
    }

    private void row(int i) {
        // Rows are 22 px apart from y 117.
        ExampleHost.click(422, 117 + 22 * i, 0);
    }

    @Test
    void appearanceButtonsCycleAndAnimSpeedTakesOnlyNumbers() {
        openSettings();
        // Row 5 is the anim speed text box, so it is skipped. One click on each other row moves
        // that setting to the value asserted below.
        for (int r : new int[] {0, 1, 2, 3, 4, 6}) row(r);
        LocalSettings s = LocalSettings.load();
        assertEquals(HudMode.AUTO_HIDE, s.hudMode);
        assertEquals(HudPosition.RIGHT_OF_HOTBAR, s.hudPosition);
        assertEquals(1, s.hudScale);
        assertEquals(HudPanelStyle.SIMPLE_GRID, s.panelStyle);
        assertFalse(s.animate);
        assertTrue(s.highlightAlways);

        row(5); // the anim speed box, "0.33"
        // Four backspaces remove the four characters of "0.33".
        for (int i = 0; i < 4; i++) {
            ExampleHost.key(GLFW.GLFW_KEY_BACKSPACE, true);
            ExampleHost.key(GLFW.GLFW_KEY_BACKSPACE, false);
        }
        for (char c : "2.5x".toCharArray()) mc.keyboardHandler.charTyped(c);
        // The trailing 'x' is refused, so the stored value is 2.5.
        assertEquals(2.5f, LocalSettings.load().animSpeed);
    }

    @Test
    void anEmptyOrMalformedSettingsFileGivesTheDefaults() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("creatorhotbar-client.json");
        Files.createDirectories(file.getParent());
        for (String text : new String[] {"", "{\"hudScale\": "}) {
            Files.writeString(file, text);
            // invalidate drops the cached settings, so getInstance reads the file again and has to
            // cope with it.
            LocalSettings.invalidate();
            assertEquals(HudMode.ALWAYS_ON, LocalSettings.getInstance().hudMode, "file: " + text);
        }
    }

    @Test
    void otherTabsToggleSendOverlayModeResetPositionAndOpenPageIcon() {
        // Non-zero offsets make the reset on tab 3 visible.
        LocalSettings.getInstance().panelOffsetX = 30;
        LocalSettings.getInstance().panelOffsetY = -20;
        openSettings();
        tab(1);
        row(0);
        row(1);
        // The two clicks on tab 1 change the overlay mode, which is sent to and held by the
        // server, and turn visual sync off in the local settings.
        assertEquals(PresetOverlayMode.NON_EMPTY_ONLY, serverData().overlayMode());
        assertFalse(LocalSettings.load().visualSync);
        tab(2);
        row(0);
        assertFalse(LocalSettings.load().pickerSnapToSlot);
        tab(3);
        row(2);
        // These two clicks on tab 3 reset both panel offsets to 0 and turn showUI off.
        row(0);
        LocalSettings s = LocalSettings.load();
        assertEquals(0, s.panelOffsetX);
        assertEquals(0, s.panelOffsetY);
        assertFalse(s.showUI);
        row(1);
        assertInstanceOf(PageIconScreen.class, mc.screen);
    }
}
