// Stand-in for NeoForge's NetworkRegistry: the payload registrations and the one connection between client and server.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * A payload sent either way is encoded with its registered codec into a fresh buffer, decoded
 * from it (bytes left over are an error) and handled at once on the other side. The client end
 * is {@code Minecraft.getInstance().player}; the server end is {@link #serverPlayer}.
 */
public final class NetworkRegistry {

    /** The server's player on the connection, set by the host at login; null when not connected. */
    public static ServerPlayer serverPlayer;

    /**
     * The version is kept but never compared; NeoForge checks it when a connection is negotiated.
     */
    private record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs at once on the calling thread; NeoForge queues it on the main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
        Map<ResourceLocation, Registration<?>> map = toServer ? TO_SERVER : TO_CLIENT;
        if (map.containsKey(type.id())) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered " + (toServer ? "to server" : "to client"));
        }
        map.put(type.id(), new Registration<>(codec, handler, version));
    }

    /**
     * Client to server: the server player handles it; afterwards the client player's 36 slots
     * are set to copies of the server player's.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        Registration<?> registration = lookup(TO_SERVER, payload, "to server");
        if (serverPlayer == null) {
            throw new IllegalStateException("No server connection to send " + payload.type().id());
        }
        deliver(registration, payload, serverPlayer);
        // NeoForge copies no inventory; the client sees server slots only through packets.
        Player client = Minecraft.getInstance().player;
        if (client != null) {
            Inventory from = serverPlayer.getInventory();
            Inventory to = client.getInventory();
            for (int slot = 0; slot < from.getContainerSize(); slot++) {
                to.setItem(slot, from.getItem(slot).copy());
            }
        }
    }

    /** Server to client: the client player handles it; a player other than the connected one gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Registration<?> registration = lookup(TO_CLIENT, payload, "to client");
        if (player != serverPlayer) {
            return;
        }
        Player client = Minecraft.getInstance().player;
        if (client == null) {
            throw new IllegalStateException("No client player to receive " + payload.type().id());
        }
        deliver(registration, payload, client);
    }

    private static Registration<?> lookup(Map<ResourceLocation, Registration<?>> map, CustomPacketPayload payload, String direction) {
        Registration<?> registration = map.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + direction);
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload, Player receiver) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        T received;
        try {
            registration.codec().encode(buf, (T) payload);
            received = registration.codec().decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
            }
        } finally {
            buf.release();
        }
        registration.handler().handle(received, new Context(receiver));
    }
}
