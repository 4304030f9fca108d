// Stand-in for Minecraft's CustomPacketPayload: a mod's packet, known by the id of its type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The payload's id on the wire. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
