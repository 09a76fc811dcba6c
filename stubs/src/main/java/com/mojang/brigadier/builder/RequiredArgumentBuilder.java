// Stand-in for the command library's RequiredArgumentBuilder: a small working replacement, not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Map;

/**
 * A node that takes a named argument.
 *
 * @param <S> the command source type
 * @param <T> the argument's value type
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    /**
     * @param name the argument's name
     * @param type how much of the line it takes
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Sets what this argument suggests while it is typed.
     *
     * @param provider the suggestion provider
     * @return this builder
     */
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public int parse(String rest, Map<String, Object> arguments) {
        int length = type.read(rest);
        if (length > 0) {
            arguments.put(name, rest.substring(0, length));
        }
        return length;
    }

    @Override
    public List<String> listSuggestions(CommandContext<S> context, String partial) {
        if (suggestionsProvider == null) {
            return List.of();
        }
        return suggestionsProvider.getSuggestions(context, new SuggestionsBuilder(partial)).join().getList();
    }
}
