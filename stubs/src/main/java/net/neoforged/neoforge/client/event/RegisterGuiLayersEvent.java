// Stand-in for NeoForge's RegisterGuiLayersEvent: lets mods add HUD layers into the Gui's layer order.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final List<ResourceLocation> order;
    private final Map<ResourceLocation, LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(List<ResourceLocation> order, Map<ResourceLocation, LayeredDraw.Layer> layers) {
        this.order = order;
        this.layers = layers;
    }

    /** Inserts the layer right after {@code other}, so it draws over it. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = order.indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No GUI layer " + other);
        }
        if (layers.containsKey(id)) {
            throw new IllegalStateException("GUI layer " + id + " is already registered");
        }
        order.add(index + 1, id);
        layers.put(id, layer);
    }
}
