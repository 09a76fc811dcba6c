// Plain stand-in for the game's chat Component, not the game.
package net.minecraft.network.chat;

/**
 * A piece of chat text.
 */
public interface Component {

    /**
     * @return the plain text, with the appended parts
     */
    String getString();

    /**
     * @param text the text
     * @return a component of the text, with no style
     */
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
