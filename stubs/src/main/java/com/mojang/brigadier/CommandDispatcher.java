// Stand-in for the command library's CommandDispatcher: a small working replacement, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the registered command trees, runs lines against them and lists suggestions.
 * Parsing is plain: tokens are split on spaces, and a node whose requirement fails is invisible.
 *
 * @param <S> the command source type
 */
public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    /**
     * Adds a command tree under the root.
     *
     * @param command the tree's top literal
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Runs one line (without a leading slash) for a source.
     *
     * @param input the line
     * @param source who runs it
     * @return the command's result
     * @throws IllegalArgumentException when the line is unknown or does not end on a command
     */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        Step<S> step = new Step<>(root, input);
        while (step != null && !step.rest().isEmpty()) {
            step = next(step, source, arguments);
        }
        if (step == null || step.node().getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return step.node().getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Lists the suggestions for the last, partly typed token of a line.
     *
     * @param input the partial line (without a leading slash)
     * @param source who types it
     * @return the suggested texts for the partial token
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        Step<S> step = new Step<>(root, input);
        // Only tokens that a space ends are taken; the last one is still being typed.
        for (Step<S> next = next(step, source, arguments); next != null && !next.rest().isEmpty();
                next = next(step, source, arguments)) {
            step = next;
        }
        List<String> suggestions = new ArrayList<>();
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (ArgumentBuilder<S, ?> child : step.node().getChildren()) {
            if (child.canUse(source)) {
                suggestions.addAll(child.listSuggestions(context, step.text()));
            }
        }
        return suggestions;
    }

    private Step<S> next(Step<S> step, S source, Map<String, Object> arguments) {
        String text = step.text();
        for (ArgumentBuilder<S, ?> child : step.node().getChildren()) {
            int length = child.canUse(source) ? child.parse(text, arguments) : 0;
            if (length > 0) {
                return new Step<>(child, text.substring(length));
            }
        }
        return null;
    }

    /** A node reached and the unparsed rest of the line, still led by the space after its token. */
    private record Step<S>(ArgumentBuilder<S, ?> node, String rest) {

        String text() {
            return rest.startsWith(" ") ? rest.substring(1) : rest;
        }
    }
}
