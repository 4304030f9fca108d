/*
 * Carries a requested rows-used count from the client. On the server thread the count is clamped
 * into 1..9 and stored on the player's preset attachment through withPageRows. The whole updated
 * data is then echoed back as a PresetSyncPacket so the client copy matches. Requests from
 * non-creative players, and requests that leave the count unchanged, are dropped without a reply.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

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
 * C2S: 客户端调整某一页的 rowsUsed (1~9)。服务端持久化并同步回客户端。
 */
public record PresetPageRowsPacket(int rowsUsed) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PresetPageRowsPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "preset_page_rows"));

    /**
     * The count travels as one VarInt and any int survives the trip, so range handling happens in
     * handle, not in the codec.
     */
    public static final StreamCodec<ByteBuf, PresetPageRowsPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PresetPageRowsPacket::rowsUsed,
                    PresetPageRowsPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only creative players may resize a page; anyone else gets no change and no sync.
            if (!player.isCreative()) return;
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            // Clamping example: 0 or -3 becomes 1, 12 becomes 9, and 5 stays 5.
            int clamped = Math.max(1, Math.min(9, rowsUsed));
            // An unchanged count skips both the attachment write and the sync packet.
            if (clamped == data.currentRowsUsed()) return;
            PlayerPresetData newData = data.withPageRows(clamped);
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }
}
