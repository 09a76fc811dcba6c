// Plain stand-in for the mod loader's ServerChatEvent, not the loader.
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/**
 * Posted when a player sends a chat message.
 */
public class ServerChatEvent extends Event {

    private final ServerPlayer player;
    private final Component message;

    /**
     * @param player who sent it
     * @param message what was sent
     */
    public ServerChatEvent(ServerPlayer player, Component message) {
        this.player = player;
        this.message = message;
    }

    /**
     * @return who sent it
     */
    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * @return what was sent
     */
    public Component getMessage() {
        return message;
    }
}
