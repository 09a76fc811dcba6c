// Plain stand-in for the game server's SharedSuggestionProvider, not the game.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

/**
 * Suggestion helpers.
 */
public interface SharedSuggestionProvider {

    /**
     * Suggests the candidates that start with the typed text, ignoring case.
     *
     * @param candidates the candidates
     * @param builder the typed text
     * @return the suggestions
     */
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        for (String candidate : candidates) {
            if (candidate.toLowerCase().startsWith(typed)) {
                builder.suggest(candidate);
            }
        }
        return builder.buildFuture();
    }
}
