/*
 * Carries one whole preset page from client to server and, for a creative player, stores it as a
 * new last page of that player's data, then echoes the full data back. The codec reads a fixed
 * grid of PresetPage.MAX_ROWS presets with Preset.SIZE optional stacks each, followed by rowsUsed
 * as a varint, so both sides must agree on those two sizes. The handler runs on the main thread
 * through enqueueWork. It appends an empty page with addPage and overwrites that last page with
 * the received one. It then sets the attachment and sends a PresetSyncPacket so the client copy
 * matches the server.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;
import cn.fenlera.creatorhotbar.preset.PresetPage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: a page loaded from a file, appended after the player's pages and selected.
 */
public record AddPresetPagePacket(PresetPage page) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<AddPresetPagePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "add_preset_page"));

    /** Written as PresetSyncPacket writes a page: 9×9 items, then rowsUsed. */
    public static final StreamCodec<RegistryFriendlyByteBuf, AddPresetPagePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public AddPresetPagePacket decode(RegistryFriendlyByteBuf buf) {
                    List<Preset> presets = new ArrayList<>();
                    // Decode always reads exactly MAX_ROWS presets, so the page being encoded must
                    // hold that many rows of Preset.SIZE stacks each, or the reader and writer
                    // fall out of step.
                    for (int p = 0; p < PresetPage.MAX_ROWS; p++) {
                        List<ItemStack> items = new ArrayList<>();
                        for (int s = 0; s < Preset.SIZE; s++) {
                            // The optional codec accepts empty stacks, which most slots of a page
                            // hold.
                            items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                        }
                        presets.add(new Preset(items));
                    }
                    // rowsUsed comes after every item stack, the same order encode writes it.
                    return new AddPresetPagePacket(new PresetPage(presets, buf.readVarInt()));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, AddPresetPagePacket packet) {
                    for (Preset preset : packet.page.presets()) {
                        for (ItemStack stack : preset.items()) {
                            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
                        }
                    }
                    // Written last so decode can read it after the fixed item grid.
                    buf.writeVarInt(packet.page.rowsUsed());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // A non-creative sender changes nothing and gets no sync.
            if (!player.isCreative()) return;
            // addPage appends an empty page at index pageCount() - 1; the next line puts the
            // received page in that slot. For example, with two pages the new one is index 2.
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get()).addPage();
            PlayerPresetData newData = data.withPage(data.pageCount() - 1, page);
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            // The cast holds because a play-to-server payload's context player is the server
            // player that sent it.
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }
}
