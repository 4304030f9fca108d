// Stand-in for Minecraft's KeyMapping: a named key or mouse-button binding with a held state and a queue of clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    /** The mapping of each key; a later mapping on the same key takes its place. */
    private static final Map<InputConstants.Key, KeyMapping> BY_KEY = new HashMap<>();

    private final String name;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = InputConstants.getKey(keyCode, -1);
        BY_KEY.put(key, this);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Binds another key or mouse button; {@link #resetMapping} makes it take effect. */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean matchesMouse(int button) {
        return key.getType() == InputConstants.Type.MOUSE && key.getValue() == button;
    }

    /** Rebuilds the lookup from each mapping's key. */
    public static void resetMapping() {
        // Rebuilt from the lookup itself, so a mapping displaced by another on its key stays lost;
        // Minecraft rebuilds from every mapping.
        List<KeyMapping> mappings = List.copyOf(BY_KEY.values());
        BY_KEY.clear();
        for (KeyMapping mapping : mappings) {
            BY_KEY.put(mapping.key, mapping);
        }
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Takes one queued click; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(InputConstants.Key key) {
        KeyMapping mapping = BY_KEY.get(key);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public static void set(InputConstants.Key key, boolean down) {
        KeyMapping mapping = BY_KEY.get(key);
        if (mapping != null) {
            mapping.setDown(down);
        }
    }

    /** Lets every mapping up; queued clicks stay. */
    public static void releaseAll() {
        for (KeyMapping mapping : BY_KEY.values()) {
            mapping.setDown(false);
        }
    }
}
