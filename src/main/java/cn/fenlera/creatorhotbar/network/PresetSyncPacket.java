/*
 * Ships a player's entire preset data from server to client and installs it there. The codec
 * writes each page as its presets' stacks followed by its rowsUsed, then five scalar fields, and
 * decode reads them back in the same order. On receipt the data replaces the client player's
 * attachment. Two static fields hold state for one login: whether HudOverlay's active row has been
 * seeded, and the icon slot of the previous sync, which decides whether the server's icon slot
 * overrides LocalSettings. resetLastActiveRowInitialized puts both back to their first-sync
 * behaviour.
 */
package cn.fenlera.creatorhotbar.network;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.gui.HudOverlay;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;
import cn.fenlera.creatorhotbar.preset.Preset;
import cn.fenlera.creatorhotbar.preset.PresetOverlayMode;
import cn.fenlera.creatorhotbar.preset.PresetPage;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

/**
 * S2C: 服务端同步完整预设数据到客户端。
 */
public record PresetSyncPacket(PlayerPresetData data) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PresetSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creatorhotbar", "preset_sync"));

    /**
     * 自定义 Codec：内层每个物品槽用 ItemStack.OPTIONAL_STREAM_CODEC 保证空物品正确序列化。
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PresetSyncPacket> STREAM_CODEC =
            new StreamCodec<>() {
                // Decode always reads MAX_ROWS presets of SIZE stacks per page, whatever rowsUsed
                // says. The encoder must therefore have written exactly that many stacks for each
                // page, or every later field is read from the wrong bytes.
                @Override
                public PresetSyncPacket decode(RegistryFriendlyByteBuf buf) {
                    int pageCount = buf.readVarInt();
                    List<PresetPage> pages = new ArrayList<>();
                    for (int pi = 0; pi < pageCount; pi++) {
                        List<Preset> presets = new ArrayList<>();
                        for (int p = 0; p < PresetPage.MAX_ROWS; p++) {
                            List<ItemStack> items = new ArrayList<>();
                            for (int s = 0; s < Preset.SIZE; s++) {
                                items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                            }
                            presets.add(new Preset(items));
                        }
                        int rowsUsed = buf.readVarInt();
                        pages.add(new PresetPage(presets, rowsUsed));
                    }
                    int currentPage = buf.readVarInt();
                    int currentRow = buf.readVarInt();
                    // The mode travels as its ordinal and is looked up directly in values(), so
                    // both sides need the same enum constant order.
                    PresetOverlayMode mode = PresetOverlayMode.values()[buf.readVarInt()];
                    int survivalSlot = buf.readVarInt();
                    int iconSlot = buf.readVarInt();
                    return new PresetSyncPacket(new PlayerPresetData(
                            pages, currentPage, currentRow, mode, survivalSlot, iconSlot));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, PresetSyncPacket packet) {
                    // 格式: pageCount, [ (9×9×ItemStack), rowsUsed ] for each page,
                    //        currentPage(int), currentRow(int), mode(int), survivalSlot(int), iconSlot(int)
                    List<PresetPage> pages = packet.data.pages();
                    buf.writeVarInt(pages.size());
                    // The presets and items lists are written at whatever length they hold, which
                    // keeps the stream aligned only while those lengths equal MAX_ROWS and SIZE.
                    for (PresetPage page : pages) {
                        for (Preset preset : page.presets()) {
                            for (ItemStack stack : preset.items()) {
                                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
                            }
                        }
                        buf.writeVarInt(page.rowsUsed());
                    }
                    buf.writeVarInt(packet.data.currentPage());
                    buf.writeVarInt(packet.data.currentRow());
                    // The enum is sent as its ordinal, matching the values() lookup in decode.
                    buf.writeVarInt(packet.data.overlayMode().ordinal());
                    buf.writeVarInt(packet.data.survivalSlot());
                    buf.writeVarInt(packet.data.iconSlot());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * 为 false 时，下一次收到同步包会用 data 中的 currentRow 初始化 HudOverlay.lastActiveRow。
     */
    private static boolean lastActiveRowInitialized = false;

    /** The icon slot that the previous sync of this login carried. */
    private static int lastSyncedIconSlot;

    /**
     * Clears the first-sync flag. The next sync then seeds HudOverlay.lastActiveRow again, and it
     * only records its icon slot instead of writing it to LocalSettings.
     */
    public static void resetLastActiveRowInitialized() {
        lastActiveRowInitialized = false;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            LOGGER.info("[Probe] ===== PresetSyncPacket.handle client-side =====");
            LOGGER.info("[Probe] Received data: pages={}, currentPage={}, currentRow={}, mode={}",
                    data.pageCount(), data.currentPage(), data.currentRow(), data.overlayMode());
            // The guard keeps get(0) on the preset list from running when the current page has no
            // presets.
            if (data.pageCount() > 0 && !data.currentPresets().isEmpty()) {
                var firstItem = data.currentPresets().get(0).items().get(0);
                LOGGER.info("[Probe] First slot0 item: {}", firstItem.isEmpty() ? "(empty)" : firstItem.getDisplayName().getString());
            }
            // The client's attachment is replaced wholesale with the server's copy, so any local
            // edits not yet echoed back are overwritten.
            context.player().setData(ModAttachments.PRESET_DATA.get(), data);
            // The server's icon slot (set by the command) replaces the local choice only when it
            // changes between syncs of one login, so a choice made in the page icon screen stands
            // until then; the first sync after login only records it.
            if (lastActiveRowInitialized && data.iconSlot() != lastSyncedIconSlot) {
                // Example: the login sync carries 2, which is only recorded. A later sync carrying
                // 2 keeps the local choice. A sync carrying 5 sets LocalSettings.iconSlot to 5 and
                // saves it.
                LocalSettings settings = LocalSettings.getInstance();
                settings.iconSlot = data.iconSlot();
                settings.save();
            }
            // Recorded on every sync, including the first, so each comparison is against the most
            // recent server value.
            lastSyncedIconSlot = data.iconSlot();
            // 仅首次同步初始化 lastActiveRow，之后的同步不覆盖 HudOverlay 中的值。
            if (!lastActiveRowInitialized) {
                HudOverlay.lastActiveRow = data.currentRow();
                // The flag is set only after the icon check above has read it, so on the first
                // sync that check always sees false.
                lastActiveRowInitialized = true;
            }
        });
    }
}
