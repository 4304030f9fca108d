/*
 * Asks the server to swap two rows of the player's current preset page. The handler runs on the
 * server thread. It ignores absent or non-creative players and invalid index pairs, stores the
 * result of withSwapRows, and sends the full data back as a PresetSyncPacket.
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
 * C2S: 创造模式下交换当前页中的两行。
 */
public record SwapPresetRowPacket(int rowA, int rowB) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SwapPresetRowPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "swap_preset_row"));

    /**
     * Both indices travel as VarInts; validation happens in handle against the live data, not in
     * the codec.
     */
    public static final StreamCodec<ByteBuf, SwapPresetRowPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SwapPresetRowPacket::rowA,
                    ByteBufCodecs.VAR_INT, SwapPresetRowPacket::rowB,
                    SwapPresetRowPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Non-creative players cannot reorder rows, and the request is dropped with no reply.
            if (player == null || !player.isCreative()) return;
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            // 两行索引须在 [0, rowsUsed-1] 内且互不相同，否则忽略
            int rowsUsed = data.currentPresets().size();
            if (rowA < 0 || rowA >= rowsUsed || rowB < 0 || rowB >= rowsUsed || rowA == rowB) return;
            // withSwapRows returns new data, which takes effect only once it is stored with
            // setData.
            PlayerPresetData newData = data.withSwapRows(rowA, rowB);
            // The store happens before the reply, so the synced data is exactly what is now on the
            // player.
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            // 服务端权威确认
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }
}
