// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about the payload's arrival.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The receiving side's player: the server player on the server, the client's player on the client. */
    Player player();

    /** Runs the task on the game thread; here at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
