// Stand-in for the command library's LiteralArgumentBuilder: a small working replacement, not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Map;

/**
 * A node matched by a fixed word.
 *
 * @param <S> the command source type
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    /**
     * @param literal the word
     */
    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public int parse(String rest, Map<String, Object> arguments) {
        return rest.equals(literal) || rest.startsWith(literal + " ") ? literal.length() : 0;
    }

    @Override
    public List<String> listSuggestions(CommandContext<S> context, String partial) {
        return literal.toLowerCase().startsWith(partial.toLowerCase()) ? List.of(literal) : List.of();
    }
}
