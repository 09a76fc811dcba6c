// Plain stand-in for the game server's ServerPlayer, not the game.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

/**
 * A player on the server.
 */
public class ServerPlayer {

    private final String name;

    /**
     * @param name the player's name
     */
    public ServerPlayer(String name) {
        this.name = name;
    }

    /**
     * @return the player's name
     */
    public Component getName() {
        return Component.literal(name);
    }
}
