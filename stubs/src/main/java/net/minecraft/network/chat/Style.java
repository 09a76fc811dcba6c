// Plain stand-in for the game's chat Style, not the game.
package net.minecraft.network.chat;

/**
 * Colour, bold and italic of chat text; unset parts are null.
 *
 * @param color the colour
 * @param bold whether bold
 * @param italic whether italic
 */
public record Style(TextColor color, Boolean bold, Boolean italic) {

    /** No style. */
    public static final Style EMPTY = new Style(null, null, null);

    /**
     * @param color the colour
     * @return this style with the colour
     */
    public Style withColor(TextColor color) {
        return new Style(color, bold, italic);
    }

    /**
     * @param bold whether bold
     * @return this style, bold or not
     */
    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic);
    }

    /**
     * @param italic whether italic
     * @return this style, italic or not
     */
    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic);
    }
}
