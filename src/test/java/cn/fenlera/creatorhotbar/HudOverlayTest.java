/*
 * Tests what the HUD overlay draws by comparing a frame's draw calls. Each call is a string giving
 * its kind, content and screen position. In creative the overlay draws the used rows of the
 * current page with a mode label, and with visual sync the live hotbar stands in the active row.
 * In survival it draws the four inventory rows in their places from before any swap. Other tests
 * cover hiding and how position, scale and panel style move the drawing.
 */
package cn.fenlera.creatorhotbar;

import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.network.PresetActionPacket;
import cn.fenlera.creatorhotbar.network.PresetPagePacket;
import cn.fenlera.creatorhotbar.network.PresetPageRowsPacket;
import cn.fenlera.creatorhotbar.network.SlotUpdatePacket;
import cn.fenlera.creatorhotbar.preset.HudMode;
import cn.fenlera.creatorhotbar.preset.HudPanelStyle;
import cn.fenlera.creatorhotbar.preset.HudPosition;
import cn.fenlera.creatorhotbar.preset.LocalSettings;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 4: what the HUD layer draws. */
class HudOverlayTest extends HostTestBase {

    /**
     * The draw string of the 64-stone stack without its position; each use appends the expected
     * x,y.
     */
    private static final String STONE = "item 64 minecraft:stone @ ";

    private static List<String> items() {
        // Keeps only item draws, dropping sprites, text and fills.
        return ExampleHost.frame().stream().filter(s -> s.startsWith("item")).toList();
    }

    @Test
    void creativeDrawsActiveRowsWithLiveHotbarRowAndLabel() {
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        sendToServer(new PresetPageRowsPacket(2));
        sendToServer(new SlotUpdatePacket(0, 7, 2, new ItemStack(Items.DIAMOND, 1)));
        sendToServer(new SlotUpdatePacket(0, 8, 1, new ItemStack(Items.DIRT, 5)));
        // With two rows used, row 7 is active and shows the live hotbar stone instead of its saved
        // diamond, and row 8 shows its dirt. The rows sit 21 pixels apart, at 313 and 334.
        assertEquals(List.of("text 'Mode: Replace All' @ 528,302",
                "sprite minecraft:hud/hotbar @ 454,313", STONE + "457,316",
                "sprite minecraft:hud/hotbar @ 454,334", "item 5 minecraft:dirt @ 477,337"), ExampleHost.frame());
        LocalSettings.getInstance().visualSync = false;
        // Without visual sync, row 7 shows its saved diamond in column 2, 40 pixels right of
        // column 0 (457 to 497).
        assertEquals(List.of("item 1 minecraft:diamond @ 497,316", "item 5 minecraft:dirt @ 477,337"), items());

        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.ADD_PAGE));
        sendToServer(new PresetPagePacket(0, PresetPagePacket.Action.SWITCH));
        sendToServer(new PresetActionPacket(0, PresetActionPacket.Action.CYCLE_MODE));
        // With two pages the label gains a page counter. One cycle moves the mode from Replace All
        // to Non-Empty Only, and the longer label starts further left, at 444.
        assertTrue(ExampleHost.frame().contains("text 'Page 1/2 | Mode: Non-Empty Only' @ 444,302"));
    }

    @Test
    void survivalDrawsFourInventoryRowsWithSwappedRowInItsPlace() {
        ExampleHost.gameMode(GameType.SURVIVAL);
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        ExampleHost.give(9, new ItemStack(Items.DIRT, 1));
        ExampleHost.give(18, new ItemStack(Items.DIAMOND, 1));
        LocalSettings.getInstance().highlightAlways = true;
        // Inventory rows 1, 2, 3 and 0 are drawn top to bottom, 21 pixels apart. Row 3 is empty,
        // so nothing is drawn at y 316.
        List<String> rows = List.of("item 1 minecraft:dirt @ 457,274", "item 1 minecraft:diamond @ 457,295",
                STONE + "457,337");
        assertEquals(rows, items());
        // The yellow fill marks the hotbar row while no swap is in force.
        assertTrue(ExampleHost.frame().contains("fill FFFFFF00 @ 453,333"));
        sendToServer(new PresetActionPacket(2, PresetActionPacket.Action.SURVIVAL_SWAP));
        // After row 2 is swapped into the hotbar, every item is drawn where it was before, and
        // only the highlight moves to row 2's place at y 291.
        assertEquals(rows, items());
        assertTrue(ExampleHost.frame().contains("fill FFFFFF00 @ 453,291"));
    }

    @Test
    void hiddenInSpectatorWithHiddenGuiAndInAutoHideUntilModifierHeld() {
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        // Spectator mode draws nothing.
        ExampleHost.gameMode(GameType.SPECTATOR);
        assertEquals(List.of(), ExampleHost.frame());
        ExampleHost.gameMode(GameType.CREATIVE);
        mc.options.hideGui = true;
        List<String> hidden = ExampleHost.frame();
        mc.options.hideGui = false;
        // The frame was captured while hideGui was set, and it is empty.
        assertEquals(List.of(), hidden);
        LocalSettings.getInstance().hudMode = HudMode.AUTO_HIDE;
        // Animation off, so the HUD appears in the same frame the modifier goes down.
        LocalSettings.getInstance().animate = false;
        assertEquals(List.of(), ExampleHost.frame());
        // Left Alt is the modifier's default key. Holding it shows the hidden HUD.
        ExampleHost.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        List<String> shown = ExampleHost.frame();
        assertTrue(shown.contains(STONE + "457,169") && shown.contains("fill FFFFFF00 @ 453,165"));
    }

    @Test
    void positionsScaleAndPanelStyles() {
        ExampleHost.give(0, new ItemStack(Items.STONE, 64));
        // One row used, so the stone is the only item drawn.
        sendToServer(new PresetPageRowsPacket(1));
        LocalSettings settings = LocalSettings.getInstance();
        // position, the stone at GUI scale, then at hudScale 4 (twice GUI scale 2)
        Object[][] cases = {{HudPosition.BOTTOM_RIGHT, "457,337", "274,314"},
                {HudPosition.RIGHT_OF_HOTBAR, "414,341", "417,322"},
                {HudPosition.ABOVE_HOTBAR, "232,319", "144,300"}, {HudPosition.CENTERED, "232,172", "144,164"}};
        for (Object[] c : cases) {
            settings.hudPosition = (HudPosition) c[0];
            // Each case checks the stone at hudScale 2, then at 4, for the same position.
            settings.hudScale = 2;
            assertEquals(List.of(STONE + c[1]), items());
            settings.hudScale = 4;
            assertEquals(List.of(STONE + c[2]), items());
        }
        for (HudPanelStyle style : HudPanelStyle.values()) {
            settings.panelStyle = style;
            // Only the CLASSIC style draws the vanilla hotbar sprite behind the rows.
            boolean sprite = ExampleHost.frame().stream().anyMatch(s -> s.startsWith("sprite minecraft:hud/hotbar"));
            assertEquals(style == HudPanelStyle.CLASSIC, sprite, style.name());
        }
    }
}
