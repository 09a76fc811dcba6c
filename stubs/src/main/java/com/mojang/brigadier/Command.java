// Stand-in for the command library's Command: a small working replacement, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/**
 * What a command node runs when a line ends on it.
 *
 * @param <S> the command source type
 */
@FunctionalInterface
public interface Command<S> {

    /**
     * Runs the command.
     *
     * @param context the source and the parsed arguments
     * @return a result count
     */
    int run(CommandContext<S> context);
}
