/*
 * Checks how player preset data is stored and decoded. One test puts a populated PlayerPresetData
 * on the server player's attachment, logs out and back in, and compares it on both server and
 * client. The other decodes JSON through PlayerPresetData.CODEC with JsonOps and checks three
 * things: fields that are absent take defaults, a page index with no page behind it becomes 0, and
 * an out-of-range row is refused with an error.
 */
package cn.fenlera.creatorhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;
import cn.fenlera.creatorhotbar.preset.PresetPage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 3: the preset data saved with the player through PlayerPresetData.CODEC. */
class PresetDataCodecTest extends HostTestBase {

    @Test
    void dataIsKeptAcrossLogoutAndLogin() {
        // Row 7 mixes full and empty slots, so the round trip must keep the gaps in place as well
        // as the stacks.
        PresetPage second = PresetPage.EMPTY.withRowsUsed(4)
                .withPreset(7, Preset.of(List.of(new ItemStack(Items.ENDER_PEARL, 16), ItemStack.EMPTY,
                        new ItemStack(Items.DIAMOND_SWORD, 1), ItemStack.EMPTY, new ItemStack(Items.STONE, 33))));
        // Every scalar here differs from the decoded defaults in the next test (0, 0, REPLACE_ALL,
        // 0, 0), so each field has to survive the trip to pass.
        PlayerPresetData saved = new PlayerPresetData(List.of(PresetPage.EMPTY, second), 1, 7,
                PresetOverlayMode.EMPTY_ONLY, 2, 22);
        ExampleHost.serverPlayer.setData(ModAttachments.PRESET_DATA.get(), saved);

        ExampleHost.logout();
        ExampleHost.login();
        // Comparison is by toString because ItemStack does not define value equality.
        assertEquals(saved.toString(), serverData().toString());
        assertEquals(saved.toString(), data(mc.player).toString());
    }

    @Test
    void missingFieldsDefaultAPageOutOfCountIsZeroAndOutOfRangeValuesAreRefused() {
        // Gson's parser is lenient, so unquoted keys and single quotes are accepted. The {} entry
        // decodes to an empty stack.
        PlayerPresetData data = decode("{pages: [{presets: [[{id: 'minecraft:stone', count: 5}, {}]]}]}")
                .getOrThrow().getFirst();
        PresetPage page = PresetPage.EMPTY.withPreset(0, Preset.of(List.of(new ItemStack(Items.STONE, 5))));
        assertEquals(new PlayerPresetData(List.of(page), 0, 0, PresetOverlayMode.REPLACE_ALL, 0, 0).toString(),
                data.toString());

        // With no pages, current_page 3 is brought down to 0 rather than rejected.
        assertEquals(0, decode("{pages: [], current_page: 3, current_row: 4}").getOrThrow().getFirst().currentPage());
        // current_row 12 fails decoding, and the error message names the field.
        assertTrue(decode("{pages: [], current_row: 12}").error().orElseThrow().contains("current_row"));
    }

    private static DataResult<Pair<PlayerPresetData, JsonElement>> decode(String json) {
        return PlayerPresetData.CODEC.decode(JsonOps.INSTANCE, JsonParser.parseString(json));
    }
}
