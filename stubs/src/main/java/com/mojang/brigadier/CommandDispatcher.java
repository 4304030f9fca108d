// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs command lines against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level command (merged with one of the same name). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Runs a command line (no leading slash): words split on spaces are walked down the tree, a fixed
     * word before an argument. Nodes the source may not use are not seen.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.trim();
        // Words are split on runs of spaces here, unlike Brigadier, whose arguments read the raw
        // line and may take quoted text containing spaces.
        String[] words = line.isEmpty() ? new String[0] : line.split(" +");
        if (words.length == 0) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = step(node, words[i], source, arguments, words, i);
            if (next == null) {
                throw new CommandSyntaxException((i == 0 ? "Unknown command" : "Incorrect argument for command")
                        + here(words, i));
            }
            node = next;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command" + here(words, words.length - 1));
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /** The child of the node that takes the word, or null; an argument that fails to read rethrows its error. */
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> arguments,
                                String[] words, int index) throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.matches(word) && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (failure == null) {
                        failure = new CommandSyntaxException(e.getMessage() + here(words, index));
                    }
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        return null;
    }

    private static String here(String[] words, int index) {
        return ": " + String.join(" ", Arrays.copyOf(words, index + 1)) + "<--[HERE]";
    }
}
