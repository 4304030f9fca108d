/*
 * Tests the save/load screen end to end. Two server pages are prepared, one with a diamond and one
 * with a torch. The test then saves them as JSON files under the game directory, checks the file
 * list and preview, appends a file as a new page, renames a file and deletes one through a confirm
 * screen. The helpers click fixed 640x360 coordinates and type through the client keyboard
 * handler, and files() counts what is on disk.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.*;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.gui.PresetSaveLoadScreen;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 12: the save/load screen. */
class PresetSaveLoadScreenTest extends HostTestBase {

    /**
     * The directory the screen saves into and lists from, resolved under the game directory.
     */
    private final Path dir = FMLPaths.GAMEDIR.get().resolve("creatorhotbar/presets");

    /** At 640x360: name box 129,34; Save 129,58; ">" 228,316; Append 349,316; file rows from 349,34, 14 high, R at +130, X at +148. */
    private void save(String typed) {
        // Focuses the name box, types the text one character at a time, then presses Save.
        ExampleHost.click(200, 44, 0);
        for (char c : typed.toCharArray()) mc.keyboardHandler.charTyped(c);
        ExampleHost.click(169, 68, 0);
    }

    private void erase(int n) {
        ExampleHost.click(200, 44, 0);
        for (int i = 0; i < n; i++) {
            // Key 259 is GLFW's backspace, so each press and release removes one character.
            ExampleHost.key(259, true);
            ExampleHost.key(259, false);
        }
    }

    private void fileRow(int row, int dx) {
        // File rows start at y 34 and are 14 px high, so y 41 + 14·row hits a row's middle. dx
        // chooses the name, R or X.
        ExampleHost.click(349 + dx, 41 + 14 * row, 0);
    }

    private long files() throws Exception {
        try (Stream<Path> s = Files.list(dir)) {
            return s.count();
        }
    }

    @Test
    void saveListPreviewAppendRenameAndDelete() throws Exception {
        PacketDistributor.sendToServer(new SlotUpdatePacket(0, 8, 0, new ItemStack(Items.DIAMOND, 1)));
        PacketDistributor.sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        PacketDistributor.sendToServer(new SlotUpdatePacket(1, 8, 0, new ItemStack(Items.TORCH, 1)));
        PresetSaveLoadScreen screen = new PresetSaveLoadScreen();
        mc.setScreen(screen);
        ExampleHost.frame();

        save("");
        save("   ");
        // Empty and blank names save nothing, so the directory is still empty.
        assertEquals(0, files());
        // Removes the three spaces the last save left in the box.
        erase(3);
        save("b"); // the shown page is page 1
        assertTrue(Files.readString(dir.resolve("b.json")).contains("minecraft:diamond"));
        // Advances the shown page, so the next save writes the torch page.
        ExampleHost.click(243, 324, 0); // ">"
        erase(1);
        save("a");
        assertTrue(Files.readString(dir.resolve("a.json")).contains("minecraft:torch"));

        // The list shows "a" above "b", one 14 px row apart.
        assertTrue(ExampleHost.frame().containsAll(List.of("text 'a' @ 351,36", "text 'b' @ 351,50")));
        fileRow(1, 50);
        // Selecting "b" previews its page, and the diamond is drawn there.
        assertTrue(ExampleHost.frame().contains("item 1 minecraft:diamond @ 350,295"));
        ExampleHost.click(430, 326, 0); // Append
        // Append adds the file's page as a third page and switches to it, index 2, with the
        // diamond in row 8.
        assertEquals(3, serverData().pageCount());
        assertEquals(2, serverData().currentPage());
        assertEquals("1 minecraft:diamond", serverData().currentPresets().get(8).items().get(0).toString());

        fileRow(0, 138); // R on "a"
        // After R on "a", typing "c" and saving leaves "ac.json" in place of "a.json", so the name
        // box held "a".
        save("c");
        assertFalse(Files.exists(dir.resolve("a.json")));
        assertTrue(Files.exists(dir.resolve("ac.json")));

        fileRow(1, 50); // select "b", below the file deleted next
        fileRow(0, 155); // X on "ac"
        assertInstanceOf(ConfirmScreen.class, mc.screen);
        // The file stays until the confirm screen is answered.
        assertTrue(Files.exists(dir.resolve("ac.json")));
        ExampleHost.click(240, 166, 0); // Yes
        assertSame(screen, mc.screen);
        assertFalse(Files.exists(dir.resolve("ac.json")));
        assertEquals(1, files());
        assertTrue(ExampleHost.frame().contains("fill FF444488 @ 349,34"), "\"b\" stays selected on its new row");
    }
}
