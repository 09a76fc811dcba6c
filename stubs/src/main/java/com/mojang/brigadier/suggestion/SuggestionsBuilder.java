// Stand-in for the command library's SuggestionsBuilder: a small working replacement, not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Collects suggestions for the text being completed.
 */
public class SuggestionsBuilder {

    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    /**
     * @param remaining the partly typed text
     */
    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    /**
     * @return the partly typed text
     */
    public String getRemaining() {
        return remaining;
    }

    /**
     * Adds a suggestion.
     *
     * @param text the suggested text
     * @return this builder
     */
    public SuggestionsBuilder suggest(String text) {
        suggestions.add(text);
        return this;
    }

    /**
     * @return the collected suggestions
     */
    public Suggestions build() {
        return new Suggestions(suggestions);
    }

    /**
     * @return the collected suggestions, already complete
     */
    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
