// Stand-in for the command library's CommandContext: a small working replacement, not the real library.
package com.mojang.brigadier.context;

import java.util.Map;

/**
 * The source of a command and the arguments parsed so far.
 *
 * @param <S> the command source type
 */
public class CommandContext<S> {

    private final S source;
    private final Map<String, Object> arguments;

    /**
     * @param source who runs the command
     * @param arguments the parsed arguments by name
     */
    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    /**
     * @return who runs the command
     */
    public S getSource() {
        return source;
    }

    /**
     * Reads a parsed argument.
     *
     * @param name the argument's name
     * @param type its value type
     * @param <V> its value type
     * @return its value
     * @throws IllegalArgumentException when no such argument was parsed
     */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "'");
        }
        return type.cast(value);
    }
}
