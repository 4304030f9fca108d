package cn.fenlera.creatorhotbar;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.command.CreatorHotbarCommand;
import cn.fenlera.creatorhotbar.event.ClientEventHandler;
import cn.fenlera.creatorhotbar.event.ServerEventHandler;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.gui.ModGuiRegistry;
import cn.fenlera.creatorhotbar.keymapping.ModKeyMappings;
import cn.fenlera.creatorhotbar.network.ModNetworkRegistry;
import cn.fenlera.creatorhotbar.network.PresetSyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Entry point; the constructor wires mod-bus registrations and game-bus listeners that apply on
 * both sides, and on a client the key mappings and HUD layer, while client-only hooks wait for
 * client setup.
 */
@Mod(CreatorHotbar.MOD_ID)
public class CreatorHotbar {

    public static final String MOD_ID = "creatorhotbar";

    public CreatorHotbar(IEventBus modEventBus) {
        // Attachment types must be registered before any player data is read, so this comes first.
        ModAttachments.register(modEventBus);
        modEventBus.addListener(ModNetworkRegistry::onRegisterPayloadHandlers);
        modEventBus.addListener(this::onClientSetup);

        // Key mappings and the HUD layer exist on a client only; a dedicated server has none of
        // their classes.
        if (FMLEnvironment.dist.isClient()) {
            modEventBus.addListener(RegisterKeyMappingsEvent.class, event -> {
                for (var mapping : ModKeyMappings.ALL) {
                    event.register(mapping);
                }
            });

            // The HUD layer sits above the food bar, so it draws after and over the vanilla hunger
            // display.
            modEventBus.addListener(RegisterGuiLayersEvent.class, event -> {
                event.registerAbove(
                        VanillaGuiLayers.FOOD_LEVEL,
                        ResourceLocation.fromNamespaceAndPath(MOD_ID, "hud"),
                        (guiGraphics, partialTick) -> HudOverlay.render(guiGraphics)
                );
            });
        }

        // Server handlers resend the preset data whenever the client's copy of the player may be
        // replaced or stale: login, dimension change, respawn.
        NeoForge.EVENT_BUS.addListener(ServerEventHandler::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(ServerEventHandler::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(ServerEventHandler::onPlayerClone);
        NeoForge.EVENT_BUS.addListener(ServerEventHandler::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> CreatorHotbarCommand.register(event.getDispatcher()));
    }

    /**
     * Client-only listeners are added here so a dedicated server never loads screen, input or tick
     * classes.
     */
    private void onClientSetup(FMLClientSetupEvent event) {
        ModGuiRegistry.register();
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, ClientEventHandler::onClientTick);
        NeoForge.EVENT_BUS.addListener(InputEvent.MouseScrollingEvent.class, ClientEventHandler::onMouseScroll);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Closing.class, ClientEventHandler::onScreenClosed);
        // Reset the last-active-row guard when logging out.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, e -> PresetSyncPacket.resetLastActiveRowInitialized());
        // Nothing to do on client player clone; the guard is left as it is.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.Clone.class, e -> {});
    }
}
