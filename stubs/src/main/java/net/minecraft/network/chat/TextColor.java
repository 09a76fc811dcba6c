// Plain stand-in for the game's TextColor, not the game.
package net.minecraft.network.chat;

/**
 * A chat colour.
 *
 * @param rgb the colour as 0xRRGGBB
 */
public record TextColor(int rgb) {

    /**
     * @param rgb the colour as 0xRRGGBB
     * @return the colour
     */
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }
}
