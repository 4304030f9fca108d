/*
 * Applies one hotbar action for a player on the server and pushes the resulting preset data to
 * that client. The row field has three meanings. For save and load it is a preset row of the
 * current page, and for the survival swap it is a main inventory row. The default branch, cycling
 * the overlay mode, ignores it. Every branch that passes its checks builds a new PlayerPresetData,
 * sets it on the attachment and sends a PresetSyncPacket. Save and load return early, with no
 * store and no sync, for non-creative players.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: an action on the hotbar and a preset row of the current page, or on the survival slot or
 * the overlay mode.
 */
public record PresetActionPacket(int row, Action action) implements CustomPacketPayload {

    public enum Action {
        SAVE_FROM_HOTBAR,
        LOAD_TO_HOTBAR,
        SURVIVAL_SWAP,
        CYCLE_MODE
    }

    public static final CustomPacketPayload.Type<PresetActionPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "preset_action"));

    /**
     * Actions travel as their enum ordinal in a varint, so reordering the constants changes what
     * each number means on the wire.
     */
    private static final StreamCodec<ByteBuf, Action> ACTION_STREAM =
            ByteBufCodecs.VAR_INT.map(i -> Action.values()[i], Action::ordinal);

    /**
     * Row is written first, then the action, and decode reads them back in the same order.
     */
    public static final StreamCodec<ByteBuf, PresetActionPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PresetActionPacket::row,
                    ACTION_STREAM, PresetActionPacket::action,
                    PresetActionPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            Inventory inv = player.getInventory();
            PlayerPresetData newData;
            switch (action) {
                case SAVE_FROM_HOTBAR -> {
                    if (!player.isCreative()) return;
                    List<ItemStack> items = new ArrayList<>();
                    // Copies hotbar slots 0-8 so the saved preset does not share stack objects
                    // with the live inventory.
                    for (int i = 0; i < 9; i++) items.add(inv.getItem(i).copy());
                    newData = data.withPreset(row, Preset.of(items));
                }
                case LOAD_TO_HOTBAR -> {
                    if (!player.isCreative()) return;
                    // Reads the row from the current page; withRow below then makes it the current
                    // row.
                    List<ItemStack> items = data.currentPresets().get(row).items();
                    for (int i = 0; i < 9; i++) {
                        ItemStack stack = items.get(i);
                        // Decided slot by slot. With EMPTY_ONLY, a hotbar slot holding dirt keeps
                        // it even where the preset has an item. NON_EMPTY_ONLY never clears a slot
                        // that the preset leaves empty.
                        boolean apply = switch (data.overlayMode()) {
                            case REPLACE_ALL -> true;
                            case NON_EMPTY_ONLY -> !stack.isEmpty();
                            case EMPTY_ONLY -> inv.getItem(i).isEmpty();
                        };
                        // The copy keeps the stored preset stack separate from the stack placed in
                        // the inventory.
                        if (apply) inv.setItem(i, stack.copy());
                    }
                    newData = data.withRow(row);
                }
                case SURVIVAL_SWAP -> {
                    // Put back the swap in force, then bring row P into the hotbar, so each row's
                    // items keep their place on the survival HUD.
                    int newP = Math.max(0, Math.min(3, row));
                    // Exchanging the same two rows twice restores them, so the swap in force is
                    // undone first. For example, going from slot 2 to 3 swaps rows 0 and 2 back,
                    // then swaps rows 0 and 3.
                    if (data.survivalSlot() != 0) swapWithHotbar(inv, data.survivalSlot());
                    if (newP != 0) swapWithHotbar(inv, newP);
                    newData = data.withSurvivalSlot(newP);
                }
                default -> {
                    PresetOverlayMode[] modes = PresetOverlayMode.values();
                    // Steps to the next overlay mode, and the modulo wraps from the last constant
                    // to the first.
                    newData = data.withMode(modes[(data.overlayMode().ordinal() + 1) % modes.length]);
                }
            }
            player.setData(ModAttachments.PRESET_DATA.get(), newData);
            PacketDistributor.sendToPlayer((ServerPlayer) player, new PresetSyncPacket(newData));
        });
    }

    /** Exchanges inventory row 0 (the hotbar) with row {@code row} (1-3 of the main inventory). */
    private static void swapWithHotbar(Inventory inv, int row) {
        // Column i of inventory row r is index r * 9 + i; for example, row 3, column 8 is slot 35.
        for (int i = 0; i < 9; i++) {
            ItemStack hotbar = inv.getItem(i);
            inv.setItem(i, inv.getItem(row * 9 + i));
            inv.setItem(row * 9 + i, hotbar);
        }
    }
}
