/*
 * Carries a requested overlay mode from client to server. There it replaces the mode in the
 * player's preset attachment, and the full data is sent back as a PresetSyncPacket. The mode
 * travels as its ordinal through MODE_STREAM, which both codec methods delegate to.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: 客户端通知服务端切换预设模式。
 */
public record SettingsUpdatePacket(PresetOverlayMode overlayMode) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SettingsUpdatePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "settings_update"));

    /**
     * Decoding caps the index at the last constant: if the enum had three constants, a received 7
     * would become index 2. Encoding just writes the ordinal.
     */
    private static final StreamCodec<ByteBuf, PresetOverlayMode> MODE_STREAM =
            ByteBufCodecs.VAR_INT.map(
                    i -> PresetOverlayMode.values()[Math.min(i, PresetOverlayMode.values().length - 1)],
                    PresetOverlayMode::ordinal);

    public static final StreamCodec<ByteBuf, SettingsUpdatePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SettingsUpdatePacket decode(ByteBuf buf) {
                    return new SettingsUpdatePacket(MODE_STREAM.decode(buf));
                }

                @Override
                public void encode(ByteBuf buf, SettingsUpdatePacket p) {
                    MODE_STREAM.encode(buf, p.overlayMode());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * This handler does no creative check, so any player's mode is updated on request.
     */
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            // withMode yields new data, which must be stored with setData before it takes effect
            // on the player.
            PlayerPresetData newData = data.withMode(overlayMode);
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            // The echo lets the client take its state from the server's copy, not from its own
            // request.
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }
}
