// Plain stand-in for the mod loader's ServerLifecycleHooks, not the loader.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/**
 * Knows the running server.
 */
public class ServerLifecycleHooks {

    private static volatile MinecraftServer currentServer;

    /**
     * @return the running server, or null when none runs
     */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * Set by the host when its server starts, and cleared when it stops.
     *
     * @param server the running server, or null
     */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
