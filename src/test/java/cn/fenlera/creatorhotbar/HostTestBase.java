package cn.fenlera.creatorhotbar;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.example.ExampleHost;
import cn.fenlera.creatorhotbar.preset.LocalSettings;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;

/** Each test starts the mod once, as the game does, and logs a creative player into a fresh game folder. */
public abstract class HostTestBase {

    protected final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void freshGame() throws Exception {
        // Order matters: start, wipe the game folder, drop cached settings, then log in, so no
        // test sees settings left by another.
        ExampleHost.start();
        ExampleHost.reset();
        LocalSettings.invalidate();
        ExampleHost.login();
    }

    protected static PlayerPresetData data(Player player) {
        return player.getData(ModAttachments.PRESET_DATA.get());
    }

    /**
     * The server's copy; data(mc.player) gives the client's copy as synced.
     */
    protected static PlayerPresetData serverData() {
        return data(ExampleHost.serverPlayer);
    }
}
