// Stand-in for Minecraft's Player: name, inventory, game mode and NeoForge data attachments.
package net.minecraft.world.entity.player;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Player {

    private final Inventory inventory;
    private GameType gameMode = GameType.SURVIVAL;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    public Player() {
        this.inventory = new Inventory(this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /** The attached value; the first read of an unset type stores and returns a new default. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    /** Sets the attached value and returns the previous one (null if there was none). */
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    /** Every attachment with a codec, encoded through JsonOps and keyed by its registry id. */
    public JsonObject saveAttachments() {
        JsonObject out = new JsonObject();
        for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
            AttachmentType<?> type = entry.getKey();
            if (type.codec() == null) {
                continue;
            }
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id == null) {
                throw new IllegalStateException("Attachment type is not registered: " + type);
            }
            out.add(id.toString(), encode(type, entry.getValue()));
        }
        return out;
    }

    /** Reads what saveAttachments wrote; ids of unknown types are skipped, a value that fails to decode throws. */
    public void loadAttachments(JsonObject saved) {
        for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
            if (type == null || type.codec() == null) {
                continue;
            }
            attachments.put(type, decode(type, entry.getValue()));
        }
    }

    /** Copies onto this player the original's attachments whose type was built with copyOnDeath. */
    public void copyAttachmentsOnDeath(Player original) {
        for (Map.Entry<AttachmentType<?>, Object> entry : original.attachments.entrySet()) {
            AttachmentType<?> type = entry.getKey();
            if (!type.copyOnDeath()) {
                continue;
            }
            Object value = entry.getValue();
            // Through the codec when there is one, so the two players do not share a value.
            attachments.put(type, type.codec() == null ? value : decode(type, encode(type, value)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encode(AttachmentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        return codec.encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow();
    }

    private static <T> T decode(AttachmentType<T> type, JsonElement json) {
        return type.codec().decode(JsonOps.INSTANCE, json).getOrThrow().getFirst();
    }
}
