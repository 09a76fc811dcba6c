// Plain stand-in for the game's MutableComponent, not the game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat text with a style and appended parts.
 */
public class MutableComponent implements Component {

    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * @param style the style
     * @return this component
     */
    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * @param sibling the part to add after this text
     * @return this component
     */
    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }
}
