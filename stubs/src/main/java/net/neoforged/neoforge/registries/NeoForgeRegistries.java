// Stand-in for NeoForge's NeoForgeRegistries: the registries NeoForge adds, here only attachment types.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {

    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES =
            new Registry<>(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));

    private NeoForgeRegistries() {
    }
}
