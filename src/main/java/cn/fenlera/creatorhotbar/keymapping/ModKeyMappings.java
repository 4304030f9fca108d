package cn.fenlera.creatorhotbar.keymapping;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's key mappings, all in one category; each default key is one the game leaves unbound.
 */
public class ModKeyMappings {

    /**
     * Translation key of the category under which every mapping here is listed.
     */
    private static final String CATEGORY = "key.categories.creatorhotbar";

    public static final KeyMapping HUD_PICKER_KEY = create("hud_picker", GLFW.GLFW_KEY_R);
    public static final KeyMapping OPEN_SETTINGS = create("open_settings", GLFW.GLFW_KEY_O);
    public static final KeyMapping SWITCH_TO_MAIN_HOTBAR = create("switch_to_main_hotbar", GLFW.GLFW_KEY_H);
    /**
     * The page keys act only while this key is held, and an auto-hidden HUD shows while it is
     * held.
     */
    public static final KeyMapping MODIFIER_KEY = create("modifier", GLFW.GLFW_KEY_LEFT_ALT);
    public static final KeyMapping CYCLE_MODE = create("cycle_mode", GLFW.GLFW_KEY_M);
    public static final KeyMapping PAGE_PREV = create("page_prev", GLFW.GLFW_KEY_LEFT);
    public static final KeyMapping PAGE_NEXT = create("page_next", GLFW.GLFW_KEY_RIGHT);
    public static final KeyMapping MOVE_UP_KEY = create("move_up", GLFW.GLFW_KEY_UP);
    public static final KeyMapping MOVE_DOWN_KEY = create("move_down", GLFW.GLFW_KEY_DOWN);
    public static final KeyMapping PAGE_SCROLL_MODIFIER = create("page_scroll_modifier", GLFW.GLFW_KEY_Z);

    /**
     * Keep in step with the fields above, one entry per mapping.
     */
    public static final List<KeyMapping> ALL = List.of(
            HUD_PICKER_KEY, OPEN_SETTINGS, SWITCH_TO_MAIN_HOTBAR, MODIFIER_KEY, CYCLE_MODE,
            PAGE_PREV, PAGE_NEXT, MOVE_UP_KEY, MOVE_DOWN_KEY, PAGE_SCROLL_MODIFIER);

    /**
     * The translation key is the prefix plus the name: "hud_picker" gives
     * "key.creatorhotbar.hud_picker".
     */
    private static KeyMapping create(String name, int defaultKey) {
        return new KeyMapping("key.creatorhotbar." + name, defaultKey, CATEGORY);
    }

    /**
     * Reads the key bound to MODIFIER_KEY straight from the window, since KeyMapping.isDown() is
     * not kept up to date while a screen is open.
     */
    public static boolean isModifierKeyDown() {
        // Reads the current binding, so a key the player has rebound is honoured; getValue() is
        // the GLFW key code.
        return InputConstants.isKeyDown(Minecraft.getInstance().getWindow().getWindow(),
                MODIFIER_KEY.getKey().getValue());
    }
}
