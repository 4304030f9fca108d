/*
 * One page of preset rows plus a count of active rows. The compact constructor normalizes every
 * instance, including decoded pages and those built by the with-methods. Each page therefore holds
 * exactly nine rows and a rowsUsed between 1 and 9. The with-methods return new pages instead of
 * changing this one.
 */
package cn.fenlera.creatorhotbar.preset;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public record PresetPage(List<Preset> presets, int rowsUsed) {

    public static final int MAX_ROWS = 9;

    public static final Codec<PresetPage> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Preset.CODEC.listOf().fieldOf("presets").forGetter(PresetPage::presets),
            Codec.intRange(1, MAX_ROWS).optionalFieldOf("rows_used", MAX_ROWS).forGetter(PresetPage::rowsUsed)
    ).apply(instance, PresetPage::new));

    public PresetPage {
        var normalized = new ArrayList<>(presets);
        while (normalized.size() < MAX_ROWS) normalized.add(Preset.EMPTY);
        // Rows past the ninth are discarded, so an 11-row list keeps indexes 0–8.
        if (normalized.size() > MAX_ROWS) normalized.subList(MAX_ROWS, normalized.size()).clear();
        presets = List.copyOf(normalized);
        // Out-of-range counts become 9, so withRowsUsed(0) gives a fully active page.
        if (rowsUsed < 1 || rowsUsed > MAX_ROWS) rowsUsed = MAX_ROWS;
    }

    public static final PresetPage EMPTY = new PresetPage(
            IntStream.range(0, MAX_ROWS).mapToObj(i -> Preset.EMPTY).toList(),
            MAX_ROWS);

    /** Returns a new PresetPage with the active row count changed. */
    public PresetPage withRowsUsed(int newRowsUsed) {
        return new PresetPage(presets, newRowsUsed);
    }

    /** Returns a new PresetPage with the preset at the given row replaced. */
    public PresetPage withPreset(int index, Preset preset) {
        var newPresets = new ArrayList<>(presets);
        // The index must satisfy 0 <= index < 9, otherwise set throws IndexOutOfBoundsException.
        newPresets.set(index, preset);
        return new PresetPage(newPresets, rowsUsed);
    }
}
