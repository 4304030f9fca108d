// Stand-in for NeoForge's DeferredHolder: one entry of a DeferredRegister, made and entered in the registry once.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {

    private final DeferredRegister<R> owner;
    private final ResourceLocation id;
    private final Supplier<? extends T> supplier;
    private T value;

    DeferredHolder(DeferredRegister<R> owner, ResourceLocation id, Supplier<? extends T> supplier) {
        this.owner = owner;
        this.id = id;
        this.supplier = supplier;
    }

    /** The entry; the first call makes it and enters it in the registry. */
    @Override
    public T get() {
        if (value == null) {
            if (!owner.isRegistered()) {
                throw new IllegalStateException("Registry entry " + id + " read before its DeferredRegister was added to a bus");
            }
            // Made on first get(); NeoForge makes entries during the registry event.
            T made = supplier.get();
            owner.registry().register(id, made);
            value = made;
        }
        return value;
    }
}
