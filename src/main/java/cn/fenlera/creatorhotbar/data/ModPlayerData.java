/*
 * Server-side shortcut that finds the ModServerState for the player's server and reads or writes
 * that player's preset data through it.
 */
package cn.fenlera.creatorhotbar.data;

import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.server.level.ServerPlayer;

/** 玩家数据读写 */
public class ModPlayerData {
    public static PlayerPresetData get(ServerPlayer player) {
        ModServerState state = ModServerState.get(player.getServer());
        return state.get(player);
    }

    public static void set(ServerPlayer player, PlayerPresetData data) {
        ModServerState state = ModServerState.get(player.getServer());
        state.set(player, data);
    }
}
