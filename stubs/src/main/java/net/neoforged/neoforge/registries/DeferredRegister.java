// Stand-in for NeoForge's DeferredRegister: a mod's entries for one registry, entered once it is added to the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {

    private final Registry<T> registry;
    private final String namespace;
    private final List<DeferredHolder<T, ?>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /** An entry `namespace:name`, made from the supplier when it is entered. */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        // Unlike NeoForge, which throws for entries added after the registry event, this accepts
        // them.
        DeferredHolder<T, I> holder = new DeferredHolder<>(this, ResourceLocation.fromNamespaceAndPath(namespace, name), supplier);
        entries.add(holder);
        return holder;
    }

    /**
     * Stands in for the registry event on the mod bus: marks this register as added and enters
     * every entry made so far; later entries are entered on their first get().
     */
    public void register(IEventBus modBus) {
        if (registered) {
            throw new IllegalStateException("DeferredRegister " + namespace + " was already added to a bus");
        }
        registered = true;
        for (DeferredHolder<T, ?> holder : entries) {
            holder.get();
        }
    }

    boolean isRegistered() {
        return registered;
    }

    Registry<T> registry() {
        return registry;
    }
}
