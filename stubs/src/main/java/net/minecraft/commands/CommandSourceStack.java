// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the console) and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {

    private final ServerPlayer player;
    private final List<Component> replies = new ArrayList<>();

    /** A null player is the console. */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** The player running the command, or null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** Keeps the reply; {@code allowLogging} (telling operators too) has no one to tell here. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        replies.add(message.get());
    }

    /** The replies so far, oldest first (the live list, so the host may clear it). */
    public List<Component> getReplies() {
        return replies;
    }
}
