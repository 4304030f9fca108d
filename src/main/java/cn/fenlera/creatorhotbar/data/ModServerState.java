/*
 * Persists every player's preset data as NBT, keyed by UUID, in one SavedData kept in the
 * overworld's data storage. get decodes a stored tag or falls back to DEFAULT. set encodes the
 * data and marks the state dirty, so the next world save calls save. save writes a list of
 * uuid/data entries, which readNbt rebuilds when the world loads.
 */
package cn.fenlera.creatorhotbar.data;

import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 服务端持久化数据
 */
public class ModServerState extends SavedData {
    /**
     * Values stay as encoded tags, so each get builds a new PlayerPresetData from the tag instead
     * of returning a shared object.
     */
    private final Map<UUID, CompoundTag> playerData = new ConcurrentHashMap<>();

    private static final String KEY = "creatorhotbar_data";

    public PlayerPresetData get(ServerPlayer player) {
        CompoundTag tag = playerData.get(player.getUUID());
        if (tag == null) {
            return PlayerPresetData.DEFAULT;
        }
        return PlayerPresetData.of(tag);
    }

    public void set(ServerPlayer player, PlayerPresetData data) {
        playerData.put(player.getUUID(), data.toNbt());
        // Without setDirty the new entry would not be written at the next world save and would be
        // lost on restart.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, CompoundTag> entry : playerData.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putUUID("uuid", entry.getKey());
            entryTag.put("data", entry.getValue());
            list.add(entryTag);
        }
        tag.put("player_data", list);
        return tag;
    }

    public static ModServerState readNbt(CompoundTag tag) {
        ModServerState state = new ModServerState();
        // 10 = 复合标签类型
        ListTag list = tag.getList("player_data", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.getCompound(i);
            state.playerData.put(entryTag.getUUID("uuid"), entryTag.getCompound("data"));
        }
        return state;
    }

    public static ModServerState get(MinecraftServer server) {
        // Loads through readNbt when saved data exists, otherwise constructs an empty state.
        // Because it is always taken from the overworld, every dimension shares one instance.
        return server.overworld().getDataStorage().computeIfAbsent(
            ModServerState::readNbt,
            ModServerState::new,
            KEY
        );
    }

}
