// Stand-in for NeoForge's ClientTickEvent: the client's tick, posted on NeoForge.EVENT_BUS.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {

    /** After the client's tick. */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
