// Stand-in for Minecraft's Registry: values by id, each id and each value entered once.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceLocation name) {
        this.name = name;
    }

    /** Enters the value under the id; an id or a value already there is an error. */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + name);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value already registered as " + byValue.get(value) + " in registry " + name);
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** The value under the id, or null. */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** The id of the value, or null when it was never registered. */
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
