package cn.fenlera.creatorhotbar.data;

import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.class_3222;

/** 玩家数据读写 */
public class ModPlayerData {
    /**
     * Reads through the server-wide saved state, so the result is the same from any dimension the
     * player is in.
     */
    public static PlayerPresetData get(class_3222 player) {
        ModServerState state = ModServerState.get(player.method_5682());
        return state.get(player);
    }

    public static void set(class_3222 player, PlayerPresetData data) {
        ModServerState state = ModServerState.get(player.method_5682());
        state.set(player, data);
    }
}
