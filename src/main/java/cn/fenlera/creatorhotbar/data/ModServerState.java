package cn.fenlera.creatorhotbar.data;

import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * 服务端持久化数据
 */
public class ModServerState extends class_18 {
    /**
     * Stores raw NBT per player UUID. It is parsed again on every get(), so callers receive a new
     * object each time.
     */
    private final Map<UUID, class_2487> playerData = new ConcurrentHashMap<>();

    private static final String KEY = "creatorhotbar_data";

    public PlayerPresetData get(class_3222 player) {
        // A player with no stored entry gets DEFAULT, and nothing is written until set() is
        // called.
        class_2487 tag = playerData.get(player.method_5667());
        if (tag == null) {
            return PlayerPresetData.DEFAULT;
        }
        PlayerPresetData result = PlayerPresetData.of(tag);
        return result;
    }

    public void set(class_3222 player, PlayerPresetData data) {
        // Replaces the player's whole entry, then marks the state dirty so it is written on the
        // next save.
        playerData.put(player.method_5667(), data.toNbt());
        method_80();
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Each player becomes one compound holding "uuid" and "data", and readNbt reads back the
        // same layout.
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, class_2487> entry : playerData.entrySet()) {
            class_2487 entryTag = new class_2487();
            entryTag.method_25927("uuid", entry.getKey());
            entryTag.method_10566("data", entry.getValue());
            list.add(entryTag);
        }
        tag.method_10566("player_data", list);
        return tag;
    }

    public static ModServerState readNbt(class_2487 tag) {
        ModServerState state = new ModServerState();
        // 10 = 复合标签类型
        class_2499 list = tag.method_10554("player_data", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entryTag = list.method_10602(i);
            state.playerData.put(entryTag.method_25926("uuid"), entryTag.method_10562("data"));
        }
        return state;
    }

    /**
     * Always uses the overworld's storage under KEY, so every dimension shares one instance.
     */
    public static ModServerState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
            ModServerState::readNbt,
            ModServerState::new,
            KEY
        );
    }

}
