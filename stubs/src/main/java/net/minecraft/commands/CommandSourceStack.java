// Plain stand-in for the game server's CommandSourceStack, not the game: feedback goes to the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command: a name, a permission level and the server.
 */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;

    /**
     * @param server the server
     * @param name the source's name
     * @param permissionLevel the highest permission level it holds
     */
    public CommandSourceStack(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /**
     * @return the source's name
     */
    public String getTextName() {
        return name;
    }

    /**
     * @return the server
     */
    public MinecraftServer getServer() {
        return server;
    }

    /**
     * @param level a permission level
     * @return whether the source holds it
     */
    public boolean hasPermission(int level) {
        return level <= permissionLevel;
    }

    /**
     * Prints feedback on the console.
     *
     * @param message the feedback
     * @param allowLogging whether operators would be told too (unused here)
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println(message.get().getString());
    }

    /**
     * Prints a failure on the console.
     *
     * @param message the failure
     */
    public void sendFailure(Component message) {
        System.out.println(message.getString());
    }
}
