// Stand-in for Minecraft's ServerPlayer: the server's copy of a connected player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer() {
    }
}
