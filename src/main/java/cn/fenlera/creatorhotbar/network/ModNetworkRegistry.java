/*
 * Sets up the mod's payload channel under version "1" and ties each payload type to its stream
 * codec and handler. It is meant to run from the RegisterPayloadHandlersEvent, before any payload
 * is sent.
 */
package cn.fenlera.creatorhotbar.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every payload with its codec and handler. The server sends PresetSyncPacket, the
 * client the others, though this version's client never sends SurvivalSwapConfirmPacket.
 */
public class ModNetworkRegistry {

    public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string for the channel to be accepted.
        PayloadRegistrar registrar = event.registrar("1");
        // Each server-bound handler is the record's own handle method, which queues its work for
        // the server thread.
        registrar.playToServer(PresetActionPacket.TYPE, PresetActionPacket.STREAM_CODEC, PresetActionPacket::handle);
        registrar.playToServer(PresetPagePacket.TYPE, PresetPagePacket.STREAM_CODEC, PresetPagePacket::handle);
        registrar.playToServer(PresetPageRowsPacket.TYPE, PresetPageRowsPacket.STREAM_CODEC, PresetPageRowsPacket::handle);
        registrar.playToServer(SwapPresetRowPacket.TYPE, SwapPresetRowPacket.STREAM_CODEC, SwapPresetRowPacket::handle);
        registrar.playToServer(SettingsUpdatePacket.TYPE, SettingsUpdatePacket.STREAM_CODEC, SettingsUpdatePacket::handle);
        registrar.playToServer(SlotUpdatePacket.TYPE, SlotUpdatePacket.STREAM_CODEC, SlotUpdatePacket::handle);
        registrar.playToServer(SurvivalSwapConfirmPacket.TYPE, SurvivalSwapConfirmPacket.STREAM_CODEC, SurvivalSwapConfirmPacket::handle);
        registrar.playToServer(AddPresetPagePacket.TYPE, AddPresetPagePacket.STREAM_CODEC, AddPresetPagePacket::handle);
        // The only client-bound payload. The server handlers shown here send it with the whole new
        // data after each change they store.
        registrar.playToClient(PresetSyncPacket.TYPE, PresetSyncPacket.STREAM_CODEC, PresetSyncPacket::handle);
    }
}
