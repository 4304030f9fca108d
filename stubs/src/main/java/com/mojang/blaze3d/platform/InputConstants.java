// Stand-in for Mojang's InputConstants: key codes, one Key per keyboard key or mouse button, and the keyboard state the host pressed.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_RSHIFT = 344;
    public static final int KEY_RCONTROL = 345;

    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {
    }

    /** Whether the key is held, as recorded by {@link #setKeyDown}; the window handle is not looked at. */
    public static boolean isKeyDown(long window, int key) {
        synchronized (DOWN) {
            return DOWN.contains(key);
        }
    }

    /** Records a key going down or up (called by the keyboard handler). */
    public static void setKeyDown(int key, boolean down) {
        synchronized (DOWN) {
            if (down) {
                DOWN.add(key);
            } else {
                DOWN.remove(key);
            }
        }
    }

    /**
     * The scan code is ignored, so key code -1 gives a KEYSYM key; Mojang's gives a SCANCODE key
     * then.
     */
    public static Key getKey(int keyCode, int scanCode) {
        return Type.KEYSYM.getOrCreate(keyCode);
    }

    /** A keyboard key by its GLFW code, or a mouse button by its number. */
    public enum Type {
        KEYSYM,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            synchronized (keys) {
                return keys.computeIfAbsent(value, v -> new Key(this, v));
            }
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}
