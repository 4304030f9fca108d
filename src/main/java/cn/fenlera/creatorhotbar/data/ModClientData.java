/*
 * Client-wide static cache of the player's preset data; it reads DEFAULT until set replaces it.
 */
package cn.fenlera.creatorhotbar.data;

import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

/** 客户端数据缓存 */
public class ModClientData {
    private static PlayerPresetData data = PlayerPresetData.DEFAULT;

    public static PlayerPresetData get() {
        return data;
    }

    public static void set(PlayerPresetData presetData) {
        data = presetData;
    }
}
