// Stand-in for the command library's ArgumentBuilder: a small working replacement, not the real library.
// The builders double as the nodes of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A node of a command tree: its children, its command and who may see it.
 *
 * @param <S> the command source type
 * @param <T> the concrete builder type
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    /**
     * @return this builder as its concrete type
     */
    protected abstract T getThis();

    /**
     * Adds a child node.
     *
     * @param child the child
     * @return this builder
     */
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    /**
     * Sets what runs when a line ends on this node.
     *
     * @param command the command
     * @return this builder
     */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /**
     * Hides this node from sources that fail the requirement.
     *
     * @param requirement the test on the source
     * @return this builder
     */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /**
     * @return the child nodes, in the order added
     */
    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }

    /**
     * @return the command, or null when a line may not end here
     */
    public Command<S> getCommand() {
        return command;
    }

    /**
     * @param source who types the line
     * @return whether the node is visible to the source
     */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Takes this node's token from the start of a line's rest.
     *
     * @param rest the unparsed rest
     * @param arguments where a parsed argument is stored by name
     * @return how many characters the token has, or 0 when the rest does not start with it
     */
    public abstract int parse(String rest, Map<String, Object> arguments);

    /**
     * Lists what this node suggests for a partly typed token.
     *
     * @param context the source and the arguments typed before the token
     * @param partial the typed part
     * @return the suggestions
     */
    public abstract List<String> listSuggestions(CommandContext<S> context, String partial);
}
