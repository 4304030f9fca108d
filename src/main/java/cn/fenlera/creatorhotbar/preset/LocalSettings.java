/*
 * Client-side settings kept as public mutable fields and saved as pretty-printed JSON in the
 * loader's config directory. getInstance fills a static cached instance from disk on first use.
 * invalidate clears the cache so the next getInstance reads the file again. save makes the object
 * the cached instance and writes it out. Read and write errors are swallowed, so callers never see
 * I/O failures.
 */
package cn.fenlera.creatorhotbar.preset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class LocalSettings {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("creatorhotbar-client.json");

    /**
     * Stays null until the first getInstance or save call.
     */
    private static LocalSettings instance = null;

    public boolean showUI = true;
    public HudMode hudMode = HudMode.ALWAYS_ON;
    public int hudScale = 0;
    public int iconSlot = 0;
    public HudPosition hudPosition = HudPosition.BOTTOM_RIGHT;
    public boolean animate = true;
    /**
     * Starts from the same default animation speed as PlayerPresetData.
     */
    public float animSpeed = PlayerPresetData.DEFAULT_ANIM_SPEED;
    public boolean highlightAlways = false;
    public int panelOffsetX = 0;
    public int panelOffsetY = 0;
    public HudPanelStyle panelStyle = HudPanelStyle.CLASSIC;
    public boolean pickerSnapToSlot = true;
    public boolean visualSync = true;

    /**
     * Falls back to defaults when the file is missing, unreadable, empty or malformed; fields absent
     * from the JSON keep their initializer values.
     */
    public static LocalSettings load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // An empty file reads as null.
                LocalSettings settings = GSON.fromJson(json, LocalSettings.class);
                if (settings != null) return settings;
            } catch (IOException | JsonParseException ignored) {
            }
        }
        return new LocalSettings();
    }

    public static LocalSettings getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public static void invalidate() {
        instance = null;
    }

    public void save() {
        // The cache is updated before writing, so in-memory changes take effect even if the write
        // fails.
        instance = this;
        try {
            // Creates the config directory when it is absent; writeString then replaces any
            // existing file.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException ignored) {
        }
    }
}
