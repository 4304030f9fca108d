// Stand-in for Brigadier's ArgumentType: how one word of a command line is read as a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    /** Reads one space-free word; a word that doesn't fit is a syntax error. */
    T parse(String word) throws CommandSyntaxException;
}
