// Plain stand-in for the game server's PlayerList, not the game: broadcasts print on the console.
package net.minecraft.server.players;

import net.minecraft.network.chat.Component;

/**
 * The players on the server.
 */
public class PlayerList {

    /**
     * Shows a message to every player; here, prints it on the console.
     *
     * @param message the message
     * @param overlay whether above the hotbar instead of in chat (unused here)
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println(message.getString());
    }
}
