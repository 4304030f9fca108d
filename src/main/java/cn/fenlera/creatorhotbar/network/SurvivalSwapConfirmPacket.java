/*
 * Carries a client's rearranged first four inventory rows, plus a new survivalSlot value, to the
 * server. The codec writes newP and then four rows of nine stacks each. The handler accepts the
 * rows only if their non-empty stacks are exactly the non-empty stacks now in inventory slots 0 to
 * 35. It then overwrites those 36 slots row by row and stores newP through withSurvivalSlot. A
 * mismatch aborts with no change, and no sync reply is sent in either case.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: 客户端执行交换后发送确认包，服务端写入背包前 4 行并持久化 survivalSlot。
 */
public record SurvivalSwapConfirmPacket(
        int newP,
        List<ItemStack> row0,
        List<ItemStack> row1,
        List<ItemStack> row2,
        List<ItemStack> row3) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SurvivalSwapConfirmPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "survival_swap_confirm"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SurvivalSwapConfirmPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SurvivalSwapConfirmPacket decode(RegistryFriendlyByteBuf buf) {
                    int newP = buf.readVarInt();
                    List<ItemStack> row0 = readRow(buf);
                    List<ItemStack> row1 = readRow(buf);
                    List<ItemStack> row2 = readRow(buf);
                    List<ItemStack> row3 = readRow(buf);
                    return new SurvivalSwapConfirmPacket(newP, row0, row1, row2, row3);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, SurvivalSwapConfirmPacket packet) {
                    // Field order here must mirror decode: newP first, then rows 0 to 3.
                    buf.writeVarInt(packet.newP);
                    writeRow(buf, packet.row0);
                    writeRow(buf, packet.row1);
                    writeRow(buf, packet.row2);
                    writeRow(buf, packet.row3);
                }

                // Reads exactly nine stacks per row, so writeRow must be given nine-element rows
                // for the stream to stay aligned.
                private List<ItemStack> readRow(RegistryFriendlyByteBuf buf) {
                    List<ItemStack> items = new ArrayList<>(9);
                    for (int i = 0; i < 9; i++) {
                        items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                    }
                    return items;
                }

                // Writes whatever length the row has; the pairing with readRow holds only for nine
                // entries.
                private void writeRow(RegistryFriendlyByteBuf buf, List<ItemStack> row) {
                    for (var stack : row) {
                        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
                    }
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // 服务端执行背包写入
            Inventory inv = player.getInventory();
            // Only a rearrangement of the stacks the four rows hold now is written, so the client
            // can move items but never bring in new ones.
            List<ItemStack> held = new ArrayList<>();
            // Collects every non-empty stack in slots 0 to 35 as the pool from which the submitted
            // rows must be drawn.
            for (int i = 0; i < 36; i++) if (!inv.getItem(i).isEmpty()) held.add(inv.getItem(i));
            for (List<ItemStack> row : List.of(row0, row1, row2, row3)) {
                for (ItemStack stack : row) {
                    if (stack.isEmpty()) continue;
                    // ItemStack.matches compares item, count and components, so a changed count or
                    // a different item finds no match. Removing each match stops one held stack
                    // from covering two submitted ones.
                    ItemStack match = held.stream().filter(h -> ItemStack.matches(h, stack)).findFirst().orElse(null);
                    // An unknown stack ends the task: the inventory and survivalSlot stay
                    // untouched.
                    if (match == null) return;
                    held.remove(match);
                }
            }
            // Leftovers mean the rows dropped an item. For example, if slots hold A and B, rows
            // with A and B in other slots pass, but rows with only A leave B and are rejected.
            if (!held.isEmpty()) return;
            // Writes start only after the full check, so a rejected request never leaves a
            // half-written inventory.
            writeRowToInv(inv, 0, row0);
            writeRowToInv(inv, 1, row1);
            writeRowToInv(inv, 2, row2);
            writeRowToInv(inv, 3, row3);
            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());
            // Reached only when the rows pass, so survivalSlot changes together with the
            // inventory.
            player.setData(ModAttachments.PRESET_DATA.get(), data.withSurvivalSlot(newP));
        });
    }

    /**
     * Maps row r to slots r*9 through r*9+8; for example, row 2 fills slots 18 to 26. The items
     * list must hold at least nine entries.
     */
    private static void writeRowToInv(Inventory inv, int row, List<ItemStack> items) {
        int base = row * 9;
        for (int i = 0; i < 9; i++) {
            inv.setItem(base + i, items.get(i));
        }
    }
}
