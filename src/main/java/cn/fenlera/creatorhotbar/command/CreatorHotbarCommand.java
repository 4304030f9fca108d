/*
 * Registers a /creatorhotbar pageicon command that lets a creative-mode player pick one cell of a
 * 9-by-9 grid as their preset page icon. Execution reads the player's preset attachment, replaces
 * it with a copy carrying the new slot, sends that copy to the player's client and reports
 * success.
 */
package cn.fenlera.creatorhotbar.command;

import cn.fenlera.creatorhotbar.attachment.ModAttachments;
import cn.fenlera.creatorhotbar.network.PresetSyncPacket;
import cn.fenlera.creatorhotbar.preset.PlayerPresetData;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class CreatorHotbarCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> builder = Commands.literal("creatorhotbar")
            .requires(source -> {
                // The command is usable only by a player source in creative mode, so sources
                // without a player get null here and are refused.
                ServerPlayer player = source.getPlayer();
                return player != null && player.isCreative();
            })
            .then(Commands.literal("pageicon")
                .then(Commands.argument("row", IntegerArgumentType.integer(1, 9))
                    .then(Commands.argument("col", IntegerArgumentType.integer(1, 9))
                        .executes(ctx -> {
                            // Both arguments are bounded to 1..9 by their types, so the computed
                            // slot always lies in 0..80; for example row 2, col 3 gives 9 + 2 =
                            // 11.
                            int row = IntegerArgumentType.getInteger(ctx, "row");
                            int col = IntegerArgumentType.getInteger(ctx, "col");

                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            PlayerPresetData data = player.getData(ModAttachments.PRESET_DATA.get());

                            // 1-based row/column to 0-based slot index in a 9-wide grid
                            int slot = (row - 1) * 9 + (col - 1);
                            PlayerPresetData newData = data.withIconSlot(slot);
                            // The data returned by withIconSlot is written back with setData so
                            // the change takes effect.
                            player.setData(ModAttachments.PRESET_DATA.get(), newData);

                            // The client copy is refreshed by sending the new data.
                            PacketDistributor.sendToPlayer(player,
                                new PresetSyncPacket(newData));

                            ctx.getSource().sendSuccess(
                                () -> Component.translatable("command.creatorhotbar.pageicon", row, col),
                                true
                            );
                            // Returning 1 reports one successful execution to Brigadier.
                            return 1;
                        })
                    )
                )
            );

        dispatcher.register(builder);
    }
}
