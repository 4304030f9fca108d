/*
 * Lets the player pick one cell of a 9 by 9 grid, where each row shows one preset from the
 * player's preset data attachment and each column one of that preset's items. The chosen index is
 * row * 9 + col. render and mouseClicked both derive the same centred grid origin from the screen
 * size, so what is drawn and what is hit-tested line up. Only the confirm button writes the choice
 * to LocalSettings.iconSlot and saves it; closing any other way returns to the parent screen
 * without saving.
 */
package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class PageIconScreen extends Screen {

    private static final ResourceLocation CONTAINER_TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/inventory.png");
    private static final int SLOT_SIZE = 18;
    private static final int COLS = 9;
    private static final int ROWS = 9;
    private static final int GRID_PADDING = 4;

    private final Screen parent;
    private PlayerPresetData currentData;

    private int selectedSlot;
    private int hoveredSlot = -1;

    public PageIconScreen(Screen parent) {
        super(Component.translatable("pageicon.creatorhotbar.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Loaded on each init, so the grid reflects the presets as they are when the screen
            // opens or is resized, and selectedSlot starts at the saved index.
            currentData = mc.player.getData(ModAttachments.PRESET_DATA.get());
            selectedSlot = LocalSettings.getInstance().iconSlot;
        }

        int gridWidth = COLS * SLOT_SIZE;
        int gridStartX = (width - gridWidth) / 2;
        // Bottom edge of the vertically centred grid; e.g. height 240 gives a top of (240 - 162) /
        // 2 = 39 and a bottom of 201, so the confirm button sits at y 211.
        int gridEndY = (height - ROWS * SLOT_SIZE) / 2 + ROWS * SLOT_SIZE;

        int btnY = gridEndY + 10;
        addRenderableWidget(Button.builder(Component.translatable("pageicon.creatorhotbar.confirm"), btn -> {
            LocalSettings s = LocalSettings.getInstance();
            s.iconSlot = selectedSlot;
            s.save();
            onClose();
        }).bounds((width - 100) / 2, btnY, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);

        int gridWidth = COLS * SLOT_SIZE;
        int gridHeight = ROWS * SLOT_SIZE;
        int startX = (width - gridWidth) / 2;
        int startY = (height - gridHeight) / 2;

        // Reset every frame so the highlight disappears when the cursor leaves the grid.
        hoveredSlot = -1;
        List<Preset> presets = currentData.currentPresets();

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int sx = startX + col * SLOT_SIZE;
                int sy = startY + row * SLOT_SIZE;
                int slotIndex = row * COLS + col;

                // Every cell gets the 18x18 region at (7, 7) of the 256x256 inventory texture as
                // background, whether or not it holds an item.
                guiGraphics.blit(CONTAINER_TEXTURE, sx, sy, 7, 7, SLOT_SIZE, SLOT_SIZE, 256, 256);

                // Rows past the preset count and columns past a preset's item list stay empty but
                // remain selectable.
                if (row < presets.size()) {
                    List<ItemStack> items = presets.get(row).items();
                    if (col < items.size()) {
                        ItemStack stack = items.get(col);
                        if (!stack.isEmpty()) {
                            // Items are inset by 1 pixel so the 16-pixel icon sits inside the
                            // 18-pixel cell; the last argument is a seed derived from the cell
                            // position.
                            guiGraphics.renderItem(stack, sx + 1, sy + 1, sx * sy * 31);
                            guiGraphics.renderItemDecorations(font, stack, sx + 1, sy + 1);
                        }
                    }
                }

                // Half-open bounds keep a cursor on a shared edge from matching two cells.
                if (mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE) {
                    hoveredSlot = slotIndex;
                }
            }
        }

        if (hoveredSlot >= 0) {
            // Decodes the flat index back into cell coordinates, e.g. slot 20 gives column 20 % 9
            // = 2 and row 20 / 9 = 2.
            int hx = startX + (hoveredSlot % COLS) * SLOT_SIZE;
            int hy = startY + (hoveredSlot / COLS) * SLOT_SIZE;
            AbstractContainerScreen.renderSlotHighlight(guiGraphics, hx + 1, hy + 1, 0);
        }

        // A negative saved index draws no outline; the four fills are 1-pixel strips along the
        // top, bottom, left and right of the cell.
        if (selectedSlot >= 0) {
            int sx = startX + (selectedSlot % COLS) * SLOT_SIZE;
            int sy = startY + (selectedSlot / COLS) * SLOT_SIZE;
            guiGraphics.fill(sx, sy, sx + SLOT_SIZE, sy + 1, 0xFF00FF00);
            guiGraphics.fill(sx, sy + SLOT_SIZE - 1, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF00FF00);
            guiGraphics.fill(sx, sy, sx + 1, sy + SLOT_SIZE, 0xFF00FF00);
            guiGraphics.fill(sx + SLOT_SIZE - 1, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF00FF00);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int gridWidth = COLS * SLOT_SIZE;
            int gridHeight = ROWS * SLOT_SIZE;
            int startX = (width - gridWidth) / 2;
            int startY = (height - gridHeight) / 2;

            // floor is needed because a cast truncates toward zero: a click 5 pixels left of the
            // grid gives -5 / 18 = -0.28, which a plain cast would turn into column 0 instead of
            // -1.
            int col = (int) Math.floor((mouseX - startX) / SLOT_SIZE);
            int row = (int) Math.floor((mouseY - startY) / SLOT_SIZE);

            if (col >= 0 && col < COLS && row >= 0 && row < ROWS) {
                selectedSlot = row * COLS + col;
                return true;
            }
        }
        // Clicks outside the grid, including on the confirm button below it, and non-left buttons
        // get the default handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
