// Stand-in for the command library's StringArgumentType: a small working replacement, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * A text argument: one space-free word, or the rest of the line.
 */
public final class StringArgumentType implements ArgumentType<String> {

    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    /**
     * @return an argument of one space-free token
     */
    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    /**
     * @return an argument that takes the rest of the line
     */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    /**
     * Reads a parsed text argument.
     *
     * @param context the command context
     * @param name the argument's name
     * @return its text
     */
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public int read(String rest) {
        int space = rest.indexOf(' ');
        return greedy || space < 0 ? rest.length() : space;
    }
}
