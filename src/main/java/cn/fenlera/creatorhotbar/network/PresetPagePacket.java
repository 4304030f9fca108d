/*
 * Runs one page-management action for a creative player on the server, then stores the returned
 * PlayerPresetData and syncs it to the client. A page index and a varint action ordinal arrive
 * together. Each case hands the work to a PlayerPresetData method and keeps the value that method
 * returns. That value only takes effect because the handler sets it on the attachment.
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
 * C2S: page actions in creative; only SWITCH reads {@code page}, the others act on the current
 * page.
 */
public record PresetPagePacket(int page, Action action) implements CustomPacketPayload {

    public enum Action {
        SWITCH,
        ADD_PAGE,
        MOVE_UP,
        MOVE_DOWN,
        CLEAR_PAGE,
        REMOVE_PAGE
    }

    public static final CustomPacketPayload.Type<PresetPagePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "preset_page"));

    /**
     * Ordinal encoding: the order of the Action constants is part of the wire format.
     */
    private static final StreamCodec<ByteBuf, Action> ACTION_STREAM =
            ByteBufCodecs.VAR_INT.map(i -> Action.values()[i], Action::ordinal);

    public static final StreamCodec<ByteBuf, PresetPagePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PresetPagePacket::page,
                    ACTION_STREAM, PresetPagePacket::action,
                    PresetPagePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Non-creative senders are ignored, with no store and no sync.
            if (!player.isCreative()) return;
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            // The switch names every constant, so it needs no default branch. A new action needs a
            // case here or the switch stops compiling.
            PlayerPresetData newData = switch (action) {
                case SWITCH -> data.withPage(page);
                case ADD_PAGE -> data.addPage();
                // Moves and removal act on the current page index; the page field is ignored for
                // them.
                case MOVE_UP -> data.movePageUp(data.currentPage());
                case MOVE_DOWN -> data.movePageDown(data.currentPage());
                case CLEAR_PAGE -> data.clearCurrentPage();
                case REMOVE_PAGE -> data.removePage(data.currentPage());
            };
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }
}
