// Stand-in for Minecraft's Component: a piece of chat/UI text, plain or translated, with appended parts.
package net.minecraft.network.chat;

public interface Component {

    /** The text: its own content, then each appended sibling's. */
    String getString();

    static MutableComponent literal(String text) {
        return MutableComponent.ofLiteral(text);
    }

    /** Text looked up by key in the en_us lang files on the class path; an unknown key shows as the key. */
    static MutableComponent translatable(String key) {
        return MutableComponent.ofTranslatable(key, new Object[0]);
    }

    /** As {@link #translatable(String)}, with {@code %s} / {@code %1$s} filled from the arguments. */
    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.ofTranslatable(key, args.clone());
    }

    static MutableComponent empty() {
        return MutableComponent.ofLiteral("");
    }
}
