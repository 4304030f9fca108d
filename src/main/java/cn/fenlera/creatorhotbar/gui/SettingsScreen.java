/*
 * Builds a client-side settings screen with a column of category buttons on the left and a
 * scrolling list of setting rows on the right. init reads the player's preset data attachment,
 * centres both columns, and calls rebuildList, which clears the list and refills it for the
 * selected category; each nav button re-runs it through switchTab. Most rows change a field of the
 * LocalSettings instance and call save at once, while the overlay-mode row replaces pData with the
 * result of withMode and sends the new mode to the server in a SettingsUpdatePacket. Each row owns
 * its own widget and moves it into place on every render.
 */
package cn.fenlera.creatorhotbar.gui;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.network.SettingsUpdatePacket;
import cn.fenlera.creatorhotbar.preset.HudMode;
import cn.fenlera.creatorhotbar.preset.HudPanelStyle;
import cn.fenlera.creatorhotbar.preset.HudPosition;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;

import com.google.common.collect.ImmutableList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Full settings screen with 4 categories (TAB sidebar + ContainerObjectSelectionList).
 * Simple scrollable list.
 */
public class SettingsScreen extends Screen {

    /**
     * Filled from the player's attachment in init only when a client player exists; the Behavior
     * tab reads it, and its overlay-mode row replaces it with the result of withMode.
     */
    private PlayerPresetData pData;

    // Layout constants
    private static final int NAV_W = 80;
    /**
     * The gap keeps the nav buttons apart from the list column; the list starts at leftX + NAV_W +
     * NAV_GAP, which is 88 px right of leftX.
     */
    private static final int NAV_GAP = 8;
    /**
     * Row pitch for the list; the list is MAX_ROWS * ROW_H = 154 px tall plus 4, and the vertical
     * centring in init and render uses the same 154.
     */
    private static final int ROW_H = 22;
    /**
     * LABEL_W appears only inside RIGHT_W; labels themselves are drawn at the row's left edge with
     * no width limit.
     */
    private static final int LABEL_W = 120;
    /**
     * Width of every value button and edit box; entries right-align it by placing it at left +
     * width - VALUE_W.
     */
    private static final int VALUE_W = 110;
    private static final int RIGHT_W = LABEL_W + VALUE_W; // 230
    /**
     * Used only to centre the whole block: with a screen 854 wide, leftX = (854 - 318) / 2 = 268.
     */
    private static final int TOTAL_W = NAV_W + NAV_GAP + RIGHT_W; // 318
    /**
     * More entries than this scroll inside the list rather than growing the screen.
     */
    private static final int MAX_ROWS = 7;

    /**
     * Created in init, so rebuildList and switchTab must not run before init.
     */
    private SettingList settingList;
    /**
     * Kept as a field and not reset in init, so re-running init (for example on a resize) rebuilds
     * the list on the same tab.
     */
    private int currentTab = 0;
    /**
     * Parallel to TAB_KEYS: index i is both the button and the tab number passed to switchTab.
     */
    private Button[] navButtons;

    /**
     * Order matters: the position of each key is the case number rebuildList switches on, so
     * reordering keys without reordering the cases mislabels the tabs.
     */
    private static final String[] TAB_KEYS = {
            "settings.creatorhotbar.section.appearance",
            "settings.creatorhotbar.section.behavior",
            "settings.creatorhotbar.section.interaction",
            "settings.creatorhotbar.section.misc",
    };

    public SettingsScreen() {
        super(Component.translatable("settings.creatorhotbar.title"));
    }

    /**
     * Widgets are created here rather than in the constructor because width and height are only
     * known once the screen is initialised.
     */
    @Override
    protected void init() {
        super.init();

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Left unchanged if there is no player, so pData keeps whatever value it had before.
            this.pData = mc.player.getData(ModAttachments.PRESET_DATA.get());
        }

        int leftX = (this.width - TOTAL_W) / 2;
        int listX = leftX + NAV_W + NAV_GAP;
        // Centres the list height vertically; with a height of 480, topY = (480 - 154) / 2 = 163,
        // and the title is drawn 25 px above that.
        int topY = (this.height - MAX_ROWS * ROW_H) / 2;

        // Nav buttons
        this.navButtons = new Button[TAB_KEYS.length];
        // Buttons are 20 px tall on a 24 px pitch, so the four tabs take 92 px starting at topY.
        for (int i = 0; i < TAB_KEYS.length; i++) {
            // A per-iteration final copy so each lambda captures its own tab index rather than the
            // loop variable.
            final int tab = i;
            this.navButtons[i] = Button.builder(
                    Component.translatable(TAB_KEYS[i]),
                    btn -> switchTab(tab)).bounds(leftX, topY + i * 24, NAV_W, 20).build();
            addRenderableWidget(this.navButtons[i]);
        }

        // Simple selection list
        this.settingList = new SettingList(mc, RIGHT_W, MAX_ROWS * ROW_H + 4, topY, ROW_H);
        this.settingList.setPosition(listX, topY);
        addRenderableWidget(this.settingList);

        // Fills the list for currentTab; the nav labels are also refreshed there.
        rebuildList();
    }

    private void switchTab(int tab) {
        this.currentTab = tab;
        rebuildList();
    }

    @SuppressWarnings("null")
    private void rebuildList() {
        // Scroll is reset before clearing so a shorter new tab does not open scrolled past its
        // end.
        this.settingList.setScrollAmount(0);
        this.settingList.clearEntries();
        // Moves the "» " marker to the new tab before the rows are added.
        updateNavHighlight();

        // Every row's lambda captures this one reference and writes to it directly, followed by
        // save.
        LocalSettings ls = LocalSettings.getInstance();

        switch (currentTab) {
            // ===== Appearance =====
            case 0 -> {
                HudMode[] modes = HudMode.values();
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.hudMode"),
                        Component.translatable("hudmode.creatorhotbar." + ls.hudMode.getSerializedName()),
                        btn -> {
                            // Cycles through the enum by ordinal and wraps: with three modes, the
                            // last (ordinal 2) goes to (2 + 1) % 3 = 0.
                            int next = (ls.hudMode.ordinal() + 1) % modes.length;
                            ls.hudMode = modes[next];
                            ls.save();
                            btn.setMessage(Component.translatable(
                                    "hudmode.creatorhotbar." + ls.hudMode.getSerializedName()));
                        },
                        Tooltip.create(Component.translatable("settings.creatorhotbar.hudMode.tooltip"))));

                HudPosition[] positions = HudPosition.values();
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.hudPosition"),
                        Component.translatable("hudposition.creatorhotbar." + ls.hudPosition.getSerializedName()),
                        btn -> {
                            int next = (ls.hudPosition.ordinal() + 1) % positions.length;
                            ls.hudPosition = positions[next];
                            ls.save();
                            btn.setMessage(Component.translatable(
                                    "hudposition.creatorhotbar." + ls.hudPosition.getSerializedName()));
                        }));

                // Allowed scale steps, where 0 is shown as "auto" and the others by their number.
                int[] scales = { 0, 1, 2, 3, 4 };
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.hudScale"),
                        Component.translatable("hudscale.creatorhotbar."
                                + (ls.hudScale == 0 ? "auto" : String.valueOf(ls.hudScale))),
                        btn -> {
                            // Finds the current scale's slot; a stored value outside the array
                            // leaves idx at 0, so the next press sets 1.
                            int idx = 0;
                            for (int i = 0; i < scales.length; i++)
                                if (scales[i] == ls.hudScale) {
                                    idx = i;
                                    break;
                                }
                            // Wraps from the last step back to auto: hudScale 4 is at idx 4, and
                            // (4 + 1) % 5 = 0 gives scales[0] = 0.
                            int next = scales[(idx + 1) % scales.length];
                            ls.hudScale = next;
                            ls.save();
                            btn.setMessage(Component.translatable(
                                    "hudscale.creatorhotbar." + (next == 0 ? "auto" : String.valueOf(next))));
                        }));

                HudPanelStyle[] panelStyles = HudPanelStyle.values();
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.hudPanelStyle"),
                        Component.translatable("hudpanelstyle.creatorhotbar."
                                + ls.panelStyle.getSerializedName()),
                        btn -> {
                            int next = (ls.panelStyle.ordinal() + 1) % panelStyles.length;
                            ls.panelStyle = panelStyles[next];
                            ls.save();
                            btn.setMessage(Component.translatable(
                                    "hudpanelstyle.creatorhotbar." + ls.panelStyle.getSerializedName()));
                        }));

                // Boolean rows show a green check or a red cross through § colour codes and flip
                // the flag on every press.
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.animate"),
                        Component.literal(ls.animate ? "§a✔" : "§c✘"),
                        btn -> {
                            ls.animate = !ls.animate;
                            ls.save();
                            btn.setMessage(Component.literal(ls.animate ? "§a✔" : "§c✘"));
                        }));

                // The responder runs on each text change, so the speed is saved as the user types.
                settingList.appendEntry(settingList.new EditBoxEntry(
                        Component.translatable("settings.creatorhotbar.animSpeed"),
                        String.valueOf(ls.animSpeed),
                        s -> {
                            try {
                                // Text that does not parse, such as an empty box, throws, the
                                // exception is dropped, and the previous speed stays saved.
                                ls.animSpeed = Float.parseFloat(s);
                                ls.save();
                            } catch (NumberFormatException ignored) {
                            }
                        }));

                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.highlightAlways"),
                        Component.literal(ls.highlightAlways ? "§a✔" : "§c✘"),
                        btn -> {
                            ls.highlightAlways = !ls.highlightAlways;
                            ls.save();
                            btn.setMessage(Component.literal(ls.highlightAlways ? "§a✔" : "§c✘"));
                        }));
            }

            // ===== Behavior =====
            case 1 -> {
                // Unlike the other rows, this one edits the player's preset data, not
                // LocalSettings.
                PresetOverlayMode[] overlayModes = PresetOverlayMode.values();
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.overlayMode"),
                        Component.translatable("mode.creatorhotbar." + pData.overlayMode().getSerializedName()),
                        btn -> {
                            int next = (pData.overlayMode().ordinal() + 1) % overlayModes.length;
                            // pData is reassigned before the packet is built because
                            // sendBehaviorUpdate reads the mode from pData.
                            pData = pData.withMode(overlayModes[next]);
                            sendBehaviorUpdate();
                            btn.setMessage(Component.translatable(
                                    "mode.creatorhotbar." + pData.overlayMode().getSerializedName()));
                        },
                        Tooltip.create(Component.translatable("settings.creatorhotbar.overlayMode.tooltip"))));

                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.visualSync"),
                        Component.literal(ls.visualSync ? "§a✔" : "§c✘"),
                        btn -> {
                            // Looks up LocalSettings again instead of using the captured ls, then
                            // toggles and saves that instance.
                            LocalSettings s = LocalSettings.getInstance();
                            s.visualSync = !s.visualSync;
                            s.save();
                            btn.setMessage(Component.literal(s.visualSync ? "§a✔" : "§c✘"));
                        }, Tooltip.create(Component.translatable("settings.creatorhotbar.visualSync.tooltip"))));
            }

            // ===== Interaction =====
            case 2 -> {
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.pickerSnapToSlot"),
                        Component.literal(ls.pickerSnapToSlot ? "§a✔" : "§c✘"),
                        btn -> {
                            ls.pickerSnapToSlot = !ls.pickerSnapToSlot;
                            ls.save();
                            btn.setMessage(Component.literal(ls.pickerSnapToSlot ? "§a✔" : "§c✘"));
                        }));
            }

            // ===== Misc =====
            case 3 -> {
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.showUI"),
                        Component.literal(ls.showUI ? "§a✔" : "§c✘"),
                        btn -> {
                            ls.showUI = !ls.showUI;
                            ls.save();
                            btn.setMessage(Component.literal(ls.showUI ? "§a✔" : "§c✘"));
                        }, Tooltip.create(Component.translatable("settings.creatorhotbar.showUI.tooltip"))));

                // The button text is the target screen's title, not a value; pressing it opens
                // PageIconScreen and passes this screen to it.
                settingList.appendEntry(settingList.new SettingEntry(
                        Component.translatable("settings.creatorhotbar.pageIcon"),
                        Component.translatable("pageicon.creatorhotbar.title"),
                        btn -> Minecraft.getInstance().setScreen(new PageIconScreen(this))));

                // Its label never changes, so nothing is updated after the reset; both offsets go
                // to 0 and are saved.
                settingList.appendEntry(settingList.new ActionEntry(
                        Component.translatable("settings.creatorhotbar.resetPanelPosition"),
                        btn -> {
                            ls.panelOffsetX = 0;
                            ls.panelOffsetY = 0;
                            ls.save();
                        }));
            }
        }
    }

    /**
     * Sends only the overlay mode; every other setting on this screen is saved locally.
     */
    private void sendBehaviorUpdate() {
        PacketDistributor.sendToServer(
                new SettingsUpdatePacket(pData.overlayMode()));
    }

    /**
     * Rebuilds every label from its key so the marker is removed from the previously selected tab.
     */
    private void updateNavHighlight() {
        for (int i = 0; i < navButtons.length; i++) {
            Component text = Component.translatable(TAB_KEYS[i]);
            if (i == currentTab) {
                navButtons[i].setMessage(Component.literal("» ").append(text));
            } else {
                navButtons[i].setMessage(text);
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, then the title on top of them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Same formula as init, so the title lines up with the list without storing topY.
        int topY = (this.height - MAX_ROWS * ROW_H) / 2;

        // Title
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, topY - 25, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    // ===== Simple selection list =====

    class SettingList extends ContainerObjectSelectionList<SettingList.Entry> {

        /**
         * Passes y straight through; init then sets x and y again with setPosition.
         */
        public SettingList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        /**
         * Left empty so no list background is drawn behind the rows.
         */
        @Override
        protected void renderListBackground(GuiGraphics guiGraphics) {
            // No background
        }

        /**
         * Left empty so no separator lines are drawn above or below the list.
         */
        @Override
        protected void renderListSeparators(GuiGraphics guiGraphics) {
            // No separators
        }

        @Override
        public int getRowWidth() {
            // Rows are 226 px wide inside the 230 px list, and entries right-align their widgets
            // within that width.
            return RIGHT_W - 4;
        }

        @Override
        protected int getScrollbarPosition() {
            // Places the scrollbar 2 px right of the list, although scrollbarVisible hides it.
            return getRight() + 2;
        }

        @Override
        public boolean scrollbarVisible() {
            return false;
        }

        /**
         * Empties the backing entry list directly so rebuildList can start from no rows.
         */
        public void clearEntries() {
            children().clear();
        }

        /**
         * Exposes the inherited protected addEntry to the enclosing screen.
         */
        public void appendEntry(Entry entry) {
            addEntry(entry);
        }

        /**
         * Common base so that all three row types can share one list.
         */
        public static abstract class Entry extends ContainerObjectSelectionList.Entry<Entry> {
        }

        // ----- Entry implementations -----

        class SettingEntry extends Entry {
            private final Component label;
            private final Button button;

            /**
             * The 0,0 bounds are placeholders; render moves the button to the row's right edge on
             * each frame.
             */
            SettingEntry(Component label, Component buttonText, Button.OnPress onPress) {
                this.label = label;
                this.button = Button.builder(buttonText, onPress)
                        .bounds(0, 0, VALUE_W, 20).build();
            }

            /**
             * Same row with a tooltip attached to the button rather than to the label.
             */
            SettingEntry(Component label, Component buttonText, Button.OnPress onPress,
                    Tooltip tooltip) {
                this(label, buttonText, onPress);
                this.button.setTooltip(tooltip);
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left,
                    int width, int height, int mouseX, int mouseY, boolean hovering,
                    float partialTick) {
                // The label sits 6 px down so it lines up with the middle of the 20 px button.
                guiGraphics.drawString(font, label, left, top + 6, 0xCCCCCC, false);
                // Right-aligns the button: with left 358 and width 226, it is placed at x = 358 +
                // 226 - 110 = 474.
                button.setPosition(left + width - VALUE_W, top);
                button.render(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public java.util.List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                // Returning the button here lets the list pass clicks and keys to it.
                return ImmutableList.of(button);
            }

            @Override
            public java.util.List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                // Lists the button as what the row gives to narration.
                return ImmutableList.of(button);
            }
        }

        /**
         * Row for free text input, used here for the animation speed.
         */
        class EditBoxEntry extends Entry {
            private final Component label;
            private final EditBox editBox;

            EditBoxEntry(Component label, String initialValue,
                    java.util.function.Consumer<String> responder) {
                this.label = label;
                // Gets an empty message, so the box itself carries no label text; the row draws
                // its own label.
                this.editBox = new EditBox(font, 0, 0, VALUE_W, 20, Component.literal(""));
                this.editBox.setValue(initialValue);
                // Set after setValue so that filling in the initial text does not call the
                // responder and save it again.
                this.editBox.setResponder(responder);
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left,
                    int width, int height, int mouseX, int mouseY, boolean hovering,
                    float partialTick) {
                guiGraphics.drawString(font, label, left, top + 6, 0xCCCCCC, false);
                // Moved on every frame in the same way as the buttons, so scrolling carries the
                // box along with its row.
                editBox.setX(left + width - VALUE_W);
                editBox.setY(top);
                editBox.render(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public java.util.List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                // Returning the box lets it receive focus, clicks and typed characters through the
                // list.
                return ImmutableList.of(editBox);
            }

            @Override
            public java.util.List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return ImmutableList.of(editBox);
            }
        }

        /**
         * Has no separate label: the text is on the button, which is right-aligned and leaves the
         * row's left side empty.
         */
        class ActionEntry extends Entry {
            private final Button button;

            ActionEntry(Component label, Button.OnPress onPress) {
                // The 0,0 bounds are replaced in render, as in SettingEntry.
                this.button = Button.builder(label, onPress)
                        .bounds(0, 0, VALUE_W, 20).build();
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left,
                    int width, int height, int mouseX, int mouseY, boolean hovering,
                    float partialTick) {
                button.setPosition(left + width - VALUE_W, top);
                button.render(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public java.util.List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
                // Exposes the button so the list can pass presses to it.
                return ImmutableList.of(button);
            }

            @Override
            public java.util.List<? extends net.minecraft.client.gui.narration.NarratableEntry> narratables() {
                return ImmutableList.of(button);
            }
        }
    }
}
