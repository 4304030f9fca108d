// Stand-in for Minecraft's Gui: the HUD, drawn as an ordered list of layers (the vanilla ones draw nothing).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Draws each layer in list order whatever options.hideGui says, while Minecraft hides the HUD
 * layers when it is set.
 */
public class Gui {
    public final List<ResourceLocation> layerOrder = new ArrayList<>();
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new HashMap<>();

    public Gui() {
        for (ResourceLocation id : List.of(
                VanillaGuiLayers.CROSSHAIR,
                VanillaGuiLayers.HOTBAR,
                VanillaGuiLayers.EXPERIENCE_BAR,
                VanillaGuiLayers.PLAYER_HEALTH,
                VanillaGuiLayers.ARMOR_LEVEL,
                VanillaGuiLayers.FOOD_LEVEL,
                VanillaGuiLayers.AIR_LEVEL,
                VanillaGuiLayers.CHAT)) {
            layerOrder.add(id);
            layers.put(id, (guiGraphics, deltaTracker) -> { });
        }
    }

    /** Draws each layer in order. */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (ResourceLocation id : layerOrder) {
            layers.get(id).render(guiGraphics, deltaTracker);
        }
    }
}
