/*
 * A client screen for keeping single pages of the player's preset data as JSON files under the
 * game directory. The screen can save the page shown on the left, and it can list, preview, rename
 * and delete saved files. It can also send a chosen file's page to the server to be added. init
 * lays out the widgets once the player exists, render reads the player's attached preset data
 * every frame, and mouseClicked hit-tests the list rows with the same geometry render draws them
 * with. selectedFileIndex and selectedFilePage change together, and refreshFileList rebuilds the
 * list after each save, rename or delete.
 */
package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.network.AddPresetPagePacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;
import cn.fenlera.creatorhotbar.preset.PresetPage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Unified save/load panel.
 * Left: current page preset grid + file controls.
 * Right: saved files list and preview of the selected file.
 */
public class PresetSaveLoadScreen extends Screen {
    // Vanilla container slot texture
    private static final ResourceLocation CONTAINER_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/inventory.png");
    /**
     * Each slot is 18 pixels square, so nine columns or rows span GRID_SIZE, 162 pixels.
     */
    private static final int SLOT_SIZE = 18;

    // Grid: 9 cols x 9 rows
    private static final int GRID_SIZE = 162;  // 9 * 18

    // Two columns side by side
    private static final int COL_W = 200;          // left column: 19 + 162 + 19
    /**
     * The gap between the two columns makes CONTENT_W 420 wide, and topY and leftX center that
     * block in the window.
     */
    private static final int GAP = 20;
    private static final int CONTENT_W = COL_W * 2 + GAP; // 420
    private static final int CONTENT_H = 320;

    // Vertical layout (relative to content top)
    private static final int GRID_OFFSET = 19;      // grid top-left from column left edge
    /**
     * Both the left page grid and the file preview start this far below topY, so they clear the
     * list, which ends at 14 + 112 = 126.
     */
    private static final int PREVIEW_Y = 130; // preview grid top Y from content top

    private static final int FILE_ITEM_H = 14;
    private static final int LIST_MAX_VISIBLE = 8;
    /**
     * The list is 14 * 8 = 112 pixels tall, and its black background always fills all eight rows.
     */
    private static final int LIST_H = FILE_ITEM_H * LIST_MAX_VISIBLE;

    /**
     * Every file operation joins name + ".json" onto this folder, so a list entry is always a file
     * name without its extension.
     */
    private static final Path PRESETS_DIR = FMLPaths.GAMEDIR.get().resolve("creatorhotbar/presets");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This box holds the name for a new save, or the new name while rename mode is on.
     */
    private EditBox fileNameBox;
    /**
     * This is an index into the player's pages, and it is bounds-checked on use because the page
     * list can change while the screen is open.
     */
    private int currentLeftPage = 0;

    // File list (right panel)
    private List<String> savedFiles = new ArrayList<>();
    /**
     * A value of -1 means no row is selected, and in that case selectedFilePage is null.
     */
    private int selectedFileIndex = -1;
    /**
     * This holds the decoded page of the selected file, or null if nothing is selected or the file
     * failed to load.
     */
    private PresetPage selectedFilePage = null;
    /**
     * This is the index of the first visible row, kept between 0 and max(0, size - 8).
     */
    private int fileListScroll = 0;

    // Rename state
    private boolean isRenameMode = false;
    /**
     * This holds the name, without extension, of the file chosen with the R button, and it is used
     * by onSaveOrRename.
     */
    private String renameTarget = null;

    // Single Save/Rename button on left panel
    private Button saveRenameBtn;

    // Layout coordinates (set in init)
    private int leftX, rightX, topY;

    public PresetSaveLoadScreen() {
        super(Component.translatable("presetsave.creatorhotbar.title"));
    }

    /**
     * Without a player no widgets are created, and render returns early in the same case, so the
     * unset button is never touched.
     */
    @Override
    protected void init() {
        super.init();

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // For a window 854 wide, leftX = (854 - 420) / 2 = 217 and rightX = 217 + 200 + 20 = 437.
        leftX = (width - CONTENT_W) / 2;
        rightX = leftX + COL_W + GAP;
        topY = (height - CONTENT_H) / 2;

        int ex = leftX + GRID_OFFSET;

        // Filename EditBox directly above the current page grid
        fileNameBox = new EditBox(font, ex, topY + 14,
                GRID_SIZE, 20,
                Component.translatable("presetsave.creatorhotbar.filename"));
        fileNameBox.setMaxLength(64);
        addRenderableWidget(fileNameBox);

        // Single Save/Rename button directly under the filename box
        saveRenameBtn = Button.builder(
                Component.translatable("presetsave.creatorhotbar.save"),
                this::onSaveOrRename
        ).bounds(ex, topY + 38, 80, 20).build();
        addRenderableWidget(saveRenameBtn);

        // Below the preview grid: page nav centered, Append button on right column
        int navY = topY + PREVIEW_Y + GRID_SIZE + 4;
        // The "<" button spans navCenter - 48 to navCenter - 18 and ">" spans navCenter + 18 to +
        // 48, which leaves the middle free for the page label.
        int navCenter = leftX + GRID_OFFSET + GRID_SIZE / 2;
        addRenderableWidget(Button.builder(Component.literal("<"), btn -> {
            if (currentLeftPage > 0) currentLeftPage--;
        }).bounds(navCenter - 30 + 2 - 20, navY, 30, 16).build());
        addRenderableWidget(Button.builder(Component.literal(">"), btn -> {
            Minecraft mc2 = Minecraft.getInstance();
            if (mc2.player == null) return;
            PlayerPresetData data = mc2.player.getData(ModAttachments.PRESET_DATA.get());
            // Page data is re-read on each click so the upper bound matches the current count, and
            // with no pages size - 1 is -1, so the page never advances.
            if (currentLeftPage < data.pages().size() - 1) currentLeftPage++;
        }).bounds(navCenter + 18, navY, 30, 16).build());

        // Append button in right column, below the preview grid
        addRenderableWidget(Button.builder(
                Component.translatable("presetsave.creatorhotbar.append"),
                btn -> onLoadSelected()
        ).bounds(rightX + GRID_OFFSET, topY + PREVIEW_Y + GRID_SIZE + 4, GRID_SIZE, 20).build());

        // The current selection is kept by name, and the scroll position goes back to the top.
        refreshFileList();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, so the grids and list painted below sit on top of anything in
        // the same area.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        PlayerPresetData data = mc.player.getData(ModAttachments.PRESET_DATA.get());

        // Save/Rename button text
        saveRenameBtn.setMessage(isRenameMode
                ? Component.translatable("presetsave.creatorhotbar.rename")
                : Component.translatable("presetsave.creatorhotbar.save"));

        // Title
        guiGraphics.drawCenteredString(font, title, width / 2, topY - 24, 0xFFFFFF);

        // Column labels (above filename EditBox)
        guiGraphics.drawString(font, Component.translatable("presetsave.creatorhotbar.current_page"),
                leftX + GRID_OFFSET, topY, 0xFFFFFF, false);
        guiGraphics.drawString(font, Component.translatable("presetsave.creatorhotbar.saved_pages"),
                rightX + GRID_OFFSET, topY, 0xFFFFFF, false);

        // Current page grid + page number (below widget row)
        int gridY = topY + PREVIEW_Y;
        int lGridX = leftX + GRID_OFFSET;
        // This check skips the grid when currentLeftPage is past the end, for example after pages
        // were removed.
        if (currentLeftPage >= 0 && currentLeftPage < data.pages().size()) {
            renderPageGrid(guiGraphics, lGridX, gridY, data.pages().get(currentLeftPage));
        }
        // Page number between nav buttons and grid
        int navCenter = leftX + GRID_OFFSET + GRID_SIZE / 2;
        String pgLabel = (currentLeftPage + 1) + "/" + data.pages().size();
        guiGraphics.drawCenteredString(font, Component.literal(pgLabel), navCenter, gridY + GRID_SIZE + 10, 0xCCCCCC);

        // File list (right panel)
        int listY = topY + 14;
        int rGridX = rightX + GRID_OFFSET;
        int rw = GRID_SIZE;
        guiGraphics.fill(rGridX, listY, rGridX + rw, listY + LIST_H, 0xFF000000);

        if (savedFiles.isEmpty()) {
            guiGraphics.drawString(font, Component.translatable("presetsave.creatorhotbar.no_files"),
                    rGridX + 4, listY + 4, 0x888888, false);
        } else {
            // Up to eight rows are drawn starting at the scroll index, and each row's y comes from
            // its offset from that index.
            for (int i = fileListScroll; i < Math.min(savedFiles.size(), fileListScroll + LIST_MAX_VISIBLE); i++) {
                int y = listY + (i - fileListScroll) * FILE_ITEM_H;
                String name = savedFiles.get(i);
                boolean selected = (i == selectedFileIndex);
                boolean itemHover = mouseX >= rGridX && mouseX < rGridX + rw && mouseY >= y && mouseY < y + FILE_ITEM_H;
                int bg = selected ? 0xFF444488 : (itemHover ? 0xFF444444 : 0xFF333333);
                guiGraphics.fill(rGridX, y, rGridX + rw, y + FILE_ITEM_H, bg);
                guiGraphics.drawString(font, Component.literal(name), rGridX + 2, y + 2, 0xCCCCCC, false);

                // Rename button
                boolean rHover = mouseX >= rGridX + 130 && mouseX < rGridX + 146 && mouseY >= y && mouseY < y + FILE_ITEM_H;
                guiGraphics.fill(rGridX + 130, y + 1, rGridX + 146, y + FILE_ITEM_H - 1, rHover ? 0xFF336633 : 0xFF225522);
                guiGraphics.drawString(font, Component.literal("R"), rGridX + 134, y + 2, 0xFFFFFFFF, false);

                // Delete button
                boolean xHover = mouseX >= rGridX + 148 && mouseX < rGridX + rw && mouseY >= y && mouseY < y + FILE_ITEM_H;
                guiGraphics.fill(rGridX + 148, y + 1, rGridX + rw, y + FILE_ITEM_H - 1, xHover ? 0xFF883333 : 0xFF555555);
                guiGraphics.drawString(font, Component.literal("X"), rGridX + 152, y + 2, 0xFFFFFFFF, false);
            }
            // The scrollbar only appears when there are more files than rows, so the divisions
            // below never divide by zero.
            if (savedFiles.size() > LIST_MAX_VISIBLE) {
                int trackX = rGridX + rw + 2;
                int trackY = listY;
                int trackH = LIST_H;
                guiGraphics.fill(trackX, trackY, trackX + 3, trackY + trackH, 0xFF444444);
                float thumb = (float) fileListScroll / (savedFiles.size() - LIST_MAX_VISIBLE);
                // With 12 files at scroll 2, the thumb offset is 2/4 = 0.5, the height is max(8,
                // 112 * 8 / 12) = 74, and the thumb sits (112 - 74) * 0.5 = 19 pixels down the
                // track.
                int thumbH = Math.max(8, trackH * LIST_MAX_VISIBLE / savedFiles.size());
                int thumbY = trackY + (int) ((trackH - thumbH) * thumb);
                guiGraphics.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, 0xFFAAAAAA);
            }
        }

        // Selected file preview (right panel)
        if (selectedFilePage != null) {
            renderPageGrid(guiGraphics, rGridX, gridY, selectedFilePage);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here, and any other click, or a click outside the rows,
        // goes to the widgets.
        if (button == 0) {
            int listY = topY + 14;
            int fx = rightX + GRID_OFFSET;
            int rw = GRID_SIZE;
            for (int i = fileListScroll; i < Math.min(savedFiles.size(), fileListScroll + LIST_MAX_VISIBLE); i++) {
                int y = listY + (i - fileListScroll) * FILE_ITEM_H;
                // The name area ends at offset 128, which leaves gaps before the R and X boxes
                // where clicks fall through. Clicking the row that is already selected does not
                // read the file again.
                if (mouseX >= fx && mouseX < fx + 128 && mouseY >= y && mouseY < y + FILE_ITEM_H) {
                    if (i != selectedFileIndex) {
                        selectedFileIndex = i;
                        selectedFilePage = loadPresetPage(savedFiles.get(i));
                    }
                    return true;
                }
                // Rename button
                if (mouseX >= fx + 130 && mouseX < fx + 146 && mouseY >= y && mouseY < y + FILE_ITEM_H) {
                    // The name is copied into the box and rename mode starts, while the selection
                    // and preview stay unchanged.
                    String name = savedFiles.get(i);
                    fileNameBox.setValue(name);
                    isRenameMode = true;
                    renameTarget = name;
                    return true;
                }
                // Delete button
                if (mouseX >= fx + 148 && mouseX < fx + rw && mouseY >= y && mouseY < y + FILE_ITEM_H) {
                    String name = savedFiles.get(i);
                    // The row index and name are captured because the confirm callback runs later,
                    // after this method has returned.
                    final int idx = i;
                    Minecraft mc = Minecraft.getInstance();
                    Screen parent = this;
                    mc.setScreen(new ConfirmScreen(
                            confirmed -> {
                                if (confirmed) {
                                    // A failed delete is silently ignored, and the list refresh
                                    // then shows the file again.
                                    try { Files.delete(PRESETS_DIR.resolve(name + ".json")); }
                                    catch (IOException ignored) {}
                                    if (selectedFileIndex == idx) { selectedFileIndex = -1; selectedFilePage = null; }
                                }
                                // The screen is restored before the refresh, and a selection on
                                // another row is found again by name.
                                Minecraft.getInstance().setScreen(parent);
                                refreshFileList();
                            },
                            Component.translatable("confirm.creatorhotbar.delete_file.title"),
                            Component.translatable("confirm.creatorhotbar.delete_file.message", name)
                    ));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int fx = rightX + GRID_OFFSET;
        // The scroll area reaches 6 pixels past the list so the scrollbar at offsets +2 to +5 also
        // responds.
        if (mouseX >= fx && mouseX < fx + GRID_SIZE + 6 && mouseY >= topY + 14 && mouseY < topY + 14 + LIST_H) {
            int max = Math.max(0, savedFiles.size() - LIST_MAX_VISIBLE);
            // Each notch moves exactly one row whatever its size, and scrolling up lowers the
            // index. With 12 files the index stays within 0 to 4.
            fileListScroll = Math.max(0, Math.min(fileListScroll - (int) Math.signum(deltaY), max));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    private void refreshFileList() {
        // The selection follows its file by name, since a save, rename or delete moves the rows.
        String selectedName = selectedFileIndex >= 0 ? savedFiles.get(selectedFileIndex) : null;
        savedFiles = new ArrayList<>();
        try {
            // The folder is created before listing so the first use gives an empty list instead of
            // an error. On any IOException the list is left as far as it was filled.
            Files.createDirectories(PRESETS_DIR);
            try (Stream<Path> files = Files.list(PRESETS_DIR)) {
                // Names are sorted in String order, so uppercase letters sort before lowercase
                // ones.
                files.filter(p -> p.toString().endsWith(".json"))
                        .map(p -> p.getFileName().toString().replaceFirst("\\.json$", ""))
                        .sorted()
                        .forEach(savedFiles::add);
            }
        } catch (IOException ignored) {}
        // indexOf(null) gives -1, so having no earlier selection, or a selected file that has
        // gone, both end with no selection.
        selectedFileIndex = savedFiles.indexOf(selectedName);
        if (selectedFileIndex < 0) selectedFilePage = null;
        fileListScroll = 0;
    }

    private void onSaveOrRename(Button btn) {
        String name = fileNameBox.getValue();
        // Blank or whitespace-only names are ignored, and the trimmed name is used for both save
        // and rename.
        if (name == null || name.trim().isEmpty()) return;
        name = name.trim();

        if (isRenameMode && renameTarget != null) {
            try {
                Path oldPath = PRESETS_DIR.resolve(renameTarget + ".json");
                Path newPath = PRESETS_DIR.resolve(name + ".json");
                // Files.move without options fails if the new name already exists. That error is
                // swallowed, so the old file stays, but rename mode still ends.
                Files.move(oldPath, newPath);
            } catch (IOException ignored) {}
            // A selection on the renamed file is dropped, because its old name no longer exists in
            // the folder.
            if (selectedFileIndex >= 0 && savedFiles.get(selectedFileIndex).equals(renameTarget)) {
                selectedFileIndex = -1;
                selectedFilePage = null;
            }
            isRenameMode = false;
            renameTarget = null;
            refreshFileList();
            return;
        }

        // Save mode: stores currently selected left page
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        PlayerPresetData data = mc.player.getData(ModAttachments.PRESET_DATA.get());
        // Saving writes the page currently shown on the left, and Files.writeString replaces any
        // file of the same name.
        if (currentLeftPage >= 0 && currentLeftPage < data.pages().size()) {
            savePresetPage(name, data.pages().get(currentLeftPage));
            refreshFileList();
        }
    }

    private void onLoadSelected() {
        if (selectedFilePage == null) return;
        // Only the server adds the page, and the page count grows on the client once its attached
        // data changes.
        PacketDistributor.sendToServer(new AddPresetPagePacket(selectedFilePage));
        // Clearing the selection means pressing Append again does nothing until another row is
        // picked.
        selectedFileIndex = -1;
        selectedFilePage = null;
    }

    private void savePresetPage(String name, PresetPage page) {
        try {
            Files.createDirectories(PRESETS_DIR);
            // If encoding fails, an empty JSON object is written in place of the page.
            JsonElement json = PresetPage.CODEC.encodeStart(JsonOps.INSTANCE, page).result().orElse(new JsonObject());
            Files.writeString(PRESETS_DIR.resolve(name + ".json"), GSON.toJson(json));
        } catch (IOException ignored) {}
    }

    private PresetPage loadPresetPage(String name) {
        try {
            String text = Files.readString(PRESETS_DIR.resolve(name + ".json"));
            // A read, parse or decode failure, including the exception orElseThrow raises on an
            // empty result, returns null, so no preview is shown and Append does nothing.
            return PresetPage.CODEC.decode(JsonOps.INSTANCE, JsonParser.parseString(text))
                    .result().orElseThrow().getFirst();
        } catch (Exception ignored) {
            return null;
        }
    }

    private void renderPageGrid(GuiGraphics guiGraphics, int startX, int startY, PresetPage page) {
        Minecraft mc = Minecraft.getInstance();
        int rowsUsed = page.rowsUsed();

        // Container background
        guiGraphics.fill(startX - 2, startY - 2,
                startX + GRID_SIZE + 2, startY + GRID_SIZE + 2, 0xFF000000);

        // At most nine rows and nine columns are drawn, and fewer if the page or a preset holds
        // fewer entries.
        for (int row = 0; row < 9 && row < page.presets().size(); row++) {
            // Rows for which isRowActive returns false keep their slot frames but hide their items
            // under a dark overlay.
            boolean disabled = !PlayerPresetData.isRowActive(row, rowsUsed);
            Preset preset = page.presets().get(row);
            for (int col = 0; col < 9 && col < preset.items().size(); col++) {
                int sx = startX + col * SLOT_SIZE;
                int sy = startY + row * SLOT_SIZE;

                // Vanilla slot: 16x16 frame with 1px border, 18px total SLOT_SIZE
                guiGraphics.blit(CONTAINER_TEXTURE, sx, sy,
                        7.0F, 7.0F, SLOT_SIZE, SLOT_SIZE, 256, 256);

                if (!disabled) {
                    ItemStack stack = preset.items().get(col);
                    if (!stack.isEmpty()) {
                        // Render item at +1,+1 so it sits within the 16x16 inner area
                        guiGraphics.renderItem(stack, sx + 1, sy + 1);
                        guiGraphics.renderItemDecorations(mc.font, stack, sx + 1, sy + 1);
                    }
                }

                if (disabled) {
                    // Alpha 0x80 dims the slot to about half, so the frame stays visible.
                    guiGraphics.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0x80000000);
                }
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single player while the screen is open.
        return false;
    }
}
