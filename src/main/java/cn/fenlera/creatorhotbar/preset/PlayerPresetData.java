package cn.fenlera.creatorhotbar.preset;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public record PlayerPresetData(
        List<PresetPage> pages,
        int currentPage,
        int currentRow,
        PresetOverlayMode overlayMode,
        int survivalSlot,
        int iconSlot
) {
    /**
     * Rows per page and items per row; slot indices are row * 9 + col, for example slot 20 is row
     * 2, col 2.
     */
    public static final int PRESETS_PER_PAGE = 9;
    public static final float DEFAULT_ANIM_SPEED = 0.33f;

    public static final Codec<PlayerPresetData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            PresetPage.CODEC.listOf().fieldOf("pages").forGetter(PlayerPresetData::pages),
            Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("current_page", 0).forGetter(PlayerPresetData::currentPage),
            Codec.intRange(0, 8).optionalFieldOf("current_row", 0).forGetter(PlayerPresetData::currentRow),
            PresetOverlayMode.CODEC.optionalFieldOf("overlay_mode", PresetOverlayMode.REPLACE_ALL).forGetter(PlayerPresetData::overlayMode),
            Codec.intRange(0, 3).optionalFieldOf("survival_slot", 0).forGetter(PlayerPresetData::survivalSlot),
            Codec.intRange(0, 80).optionalFieldOf("icon_slot", 0).forGetter(PlayerPresetData::iconSlot)
    ).apply(instance, PlayerPresetData::new));

    /**
     * Clamps out-of-range indices to 0 rather than rejecting them, and copies pages so the record
     * stays immutable.
     */
    public PlayerPresetData {
        if (pages.isEmpty()) pages = List.of(PresetPage.EMPTY);
        if (currentPage < 0 || currentPage >= pages.size()) currentPage = 0;
        if (currentRow < 0 || currentRow > 8) currentRow = 0;
        if (survivalSlot < 0 || survivalSlot > 3) survivalSlot = 0;
        if (iconSlot < 0 || iconSlot > 80) iconSlot = 0;
        pages = List.copyOf(pages);
    }

    /** Whether a row index lies within the active rows, counted from the bottom of the page. */
    public static boolean isRowActive(int index, int rowsUsed) {
        return index >= PRESETS_PER_PAGE - rowsUsed;
    }

    /** Active row count for the current page. */
    public int currentRowsUsed() { return currentPageData().rowsUsed(); }

    /** Returns the presets for the current page. */
    public List<Preset> currentPresets() {
        return currentPageData().presets();
    }

    /** Returns the current page data. */
    public PresetPage currentPageData() {
        return pages.get(currentPage);
    }

    /** Returns new data with a preset at a row of the current page replaced. */
    public PlayerPresetData withPreset(int index, Preset preset) {
        var newPages = new ArrayList<>(pages);
        newPages.set(currentPage, currentPageData().withPreset(index, preset));
        return new PlayerPresetData(newPages, currentPage, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    /** Returns new data with a slot (row * 9 + col) on the current page replaced. */
    public PlayerPresetData withSlot(int slotIndex, ItemStack stack) {
        var page = currentPageData();
        int row = slotIndex / 9;
        int col = slotIndex % 9;
        var preset = page.presets().get(row);
        var newItems = new ArrayList<>(preset.items());
        newItems.set(col, stack.copy());
        return withPreset(row, Preset.of(newItems));
    }

    /** Returns new data with a slot on any page replaced (pageIndex, row, col). */
    public PlayerPresetData withSlotAt(int pageIndex, int row, int col, ItemStack stack) {
        var page = pages.get(pageIndex);
        var preset = page.presets().get(row);
        var newItems = new ArrayList<>(preset.items());
        newItems.set(col, stack.copy());
        var newPages = new ArrayList<>(pages);
        newPages.set(pageIndex, page.withPreset(row, Preset.of(newItems)));
        return new PlayerPresetData(newPages, currentPage, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    /** Returns the item at a slot (row * 9 + col) on the current page. */
    public ItemStack getSlot(int slotIndex) {
        var page = currentPageData();
        int row = slotIndex / 9;
        int col = slotIndex % 9;
        var preset = page.presets().get(row);
        return col < preset.items().size() ? preset.items().get(col) : ItemStack.EMPTY;
    }

    public PlayerPresetData withMode(PresetOverlayMode newMode) {
        return new PlayerPresetData(pages, currentPage, currentRow, newMode, survivalSlot, iconSlot);
    }

    public PlayerPresetData withSurvivalSlot(int slot) {
        return new PlayerPresetData(pages, currentPage, currentRow, overlayMode, Math.max(0, Math.min(3, slot)), iconSlot);
    }

    public PlayerPresetData withIconSlot(int slot) {
        return new PlayerPresetData(pages, currentPage, currentRow, overlayMode, survivalSlot, slot);
    }

    /**
     * An out-of-range page index is reset to 0 by the constructor rather than rejected.
     */
    public PlayerPresetData withPage(int page) {
        return new PlayerPresetData(pages, page, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    public PlayerPresetData withRow(int row) {
        return new PlayerPresetData(pages, currentPage, Math.max(0, Math.min(8, row)), overlayMode, survivalSlot, iconSlot);
    }

    /** Returns a new PlayerPresetData with the active row count set to {@code rowsUsed} for the current page. */
    public PlayerPresetData withPageRows(int rowsUsed) {
        var newPages = new ArrayList<>(pages);
        newPages.set(currentPage, currentPageData().withRowsUsed(rowsUsed));
        return new PlayerPresetData(newPages, currentPage, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    /** Returns new data with the current page cleared to empty. */
    public PlayerPresetData clearCurrentPage() {
        return withPage(currentPage, PresetPage.EMPTY);
    }

    /** Returns new data with the given page replaced. */
    public PlayerPresetData withPage(int page, PresetPage newPage) {
        var newPages = new ArrayList<>(pages);
        newPages.set(page, newPage);
        return new PlayerPresetData(newPages, currentPage, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    /** Swap two rows in the current page. */
    public PlayerPresetData withSwapRows(int dataRowA, int dataRowB) {
        var page = currentPageData();
        var presets = new ArrayList<>(page.presets());
        var tmp = presets.get(dataRowA);
        presets.set(dataRowA, presets.get(dataRowB));
        presets.set(dataRowB, tmp);
        var newPage = new PresetPage(presets, page.rowsUsed());
        return withPage(currentPage, newPage);
    }

    /** Adds a new empty page and selects it. */
    public PlayerPresetData addPage() {
        var newPages = new ArrayList<>(pages);
        newPages.add(PresetPage.EMPTY);
        return new PlayerPresetData(newPages, newPages.size() - 1, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    /** Deletes a page. If it's the only page, nothing changes. */
    public PlayerPresetData removePage(int page) {
        if (pages.size() <= 1) return this; // keep at least one page
        var newPages = new ArrayList<>(pages);
        newPages.remove(page);
        int newPage = currentPage;
        if (currentPage > page) newPage = currentPage - 1;
        if (newPage >= newPages.size()) newPage = newPages.size() - 1;
        return new PlayerPresetData(newPages, newPage, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    public int pageCount() { return pages.size(); }

    /** Swap page with the one above it. */
    public PlayerPresetData movePageUp(int pageIndex) {
        if (pageIndex <= 0) return this;
        var newPages = new ArrayList<>(pages);
        var tmp = newPages.get(pageIndex);
        newPages.set(pageIndex, newPages.get(pageIndex - 1));
        newPages.set(pageIndex - 1, tmp);
        return new PlayerPresetData(newPages, pageIndex - 1, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    /** Swap page with the one below it. */
    public PlayerPresetData movePageDown(int pageIndex) {
        if (pageIndex >= pages.size() - 1) return this;
        var newPages = new ArrayList<>(pages);
        var tmp = newPages.get(pageIndex);
        newPages.set(pageIndex, newPages.get(pageIndex + 1));
        newPages.set(pageIndex + 1, tmp);
        return new PlayerPresetData(newPages, pageIndex + 1, currentRow, overlayMode, survivalSlot, iconSlot);
    }

    public static final PlayerPresetData DEFAULT = new PlayerPresetData(
            List.of(PresetPage.EMPTY), 0, 0, PresetOverlayMode.REPLACE_ALL, 0, 0);
}
