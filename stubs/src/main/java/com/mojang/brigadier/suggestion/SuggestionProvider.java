// Stand-in for the command library's SuggestionProvider: a small working replacement, not the real library.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.CompletableFuture;

/**
 * Suggests values for an argument while it is typed.
 *
 * @param <S> the command source type
 */
@FunctionalInterface
public interface SuggestionProvider<S> {

    /**
     * @param context the source and the arguments typed before this one
     * @param builder the typed part, collecting the suggestions
     * @return the suggestions
     */
    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
