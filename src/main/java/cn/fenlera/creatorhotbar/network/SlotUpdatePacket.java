/*
 * Sends one preset slot edit (page, row, column and stack) from client to server. The server
 * writes it into the player's preset attachment through withSlotAt and replies with a
 * PresetSyncPacket carrying the whole updated data. The composite codec writes three VarInts and
 * then the stack. It needs a RegistryFriendlyByteBuf because item stacks are encoded with registry
 * access.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: 客户端通知服务端更新某个预设槽位。
 */
public record SlotUpdatePacket(int pageIndex, int row, int col, ItemStack stack) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SlotUpdatePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "slot_update"));

    /**
     * The optional item codec lets an empty stack be sent for a slot, which a plain non-empty
     * codec would reject.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SlotUpdatePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SlotUpdatePacket::pageIndex,
                    ByteBufCodecs.VAR_INT, SlotUpdatePacket::row,
                    ByteBufCodecs.VAR_INT, SlotUpdatePacket::col,
                    ItemStack.OPTIONAL_STREAM_CODEC, SlotUpdatePacket::stack,
                    SlotUpdatePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            // The indices are passed on exactly as received; this handler does no range or
            // creative checks of its own.
            PlayerPresetData newData = data.withSlotAt(pageIndex, row, col, stack);
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            // The reply carries the full data rather than just the one slot, so the client
            // replaces its whole copy with the server's.
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }
}
