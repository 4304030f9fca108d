/*
 * Keeps each player's client copy of preset data in step with the server. On login, dimension
 * change and respawn, it sends a PresetSyncPacket built from the player's current attachment. On a
 * death clone, it puts the old player's data on the new player. Each handler acts only on
 * ServerPlayer entities.
 */
package cn.fenlera.creatorhotbar.event;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.network.PresetSyncPacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerEventHandler {

    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PlayerPresetData data = serverPlayer.getData(ModAttachments.PRESET_DATA.get());
            PacketDistributor.sendToPlayer(serverPlayer, new PresetSyncPacket(data));
        }
    }

    /**
     * A dimension change sends the data again, the same way login does.
     */
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PlayerPresetData data = serverPlayer.getData(ModAttachments.PRESET_DATA.get());
            PacketDistributor.sendToPlayer(serverPlayer, new PresetSyncPacket(data));
        }
    }

    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only deaths are handled here, and clones of any other kind are left alone. The old
        // player's data is written over whatever the new player's attachment already holds.
        if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer newPlayer) {
            ServerPlayer oldPlayer = (ServerPlayer) event.getOriginal();
            PlayerPresetData oldData = oldPlayer.getData(ModAttachments.PRESET_DATA.get());
            // Keep the preset data through death.
            newPlayer.setData(ModAttachments.PRESET_DATA.get(), oldData);
        }
    }

    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            PlayerPresetData data = sp.getData(ModAttachments.PRESET_DATA.get());
            PacketDistributor.sendToPlayer(sp, new PresetSyncPacket(data));
        }
    }
}
