/*
 * Registers one player attachment type that holds PlayerPresetData and starts at
 * PlayerPresetData.DEFAULT. register must be given the mod event bus, or PRESET_DATA.get() has
 * nothing to return.
 */
package cn.fenlera.creatorhotbar.attachment;

import cn.fenlera.creatorhotbar.CreatorHotbar;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, CreatorHotbar.MOD_ID);

    /**
     * The codec lets the data be saved with the player, and copyOnDeath carries it to the
     * respawned player.
     */
    public static final Supplier<AttachmentType<PlayerPresetData>> PRESET_DATA =
            ATTACHMENTS.register("preset_data", () ->
                    AttachmentType.builder(() -> PlayerPresetData.DEFAULT)
                            .serialize(PlayerPresetData.CODEC)
                            .copyOnDeath()
                            .build());

    public static void register(IEventBus bus) {
        ATTACHMENTS.register(bus);
    }
}
