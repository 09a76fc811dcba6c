// Stand-in for the command library's ArgumentType: a small working replacement, not the real library.
package com.mojang.brigadier.arguments;

/**
 * How much of a line an argument takes.
 *
 * @param <T> the parsed value type
 */
public interface ArgumentType<T> {

    /**
     * Measures the argument at the start of the rest of a line.
     *
     * @param rest the unparsed rest of the line
     * @return how many characters this argument takes
     */
    int read(String rest);
}
