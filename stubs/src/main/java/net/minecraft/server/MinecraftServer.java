// Plain stand-in for the game server, not the game: one server thread, a player list that prints on
// the console, and the command dispatcher.
package net.minecraft.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.players.PlayerList;

/**
 * The game server.
 */
public class MinecraftServer {

    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> new Thread(task, "Server thread"));
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    /**
     * Hands work to the server thread.
     *
     * @param task the work
     */
    public void execute(Runnable task) {
        serverThread.execute(task);
    }

    /**
     * @return the players
     */
    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * @return the commands
     */
    public Commands getCommands() {
        return commands;
    }

    /**
     * @return the server's own command source: name {@code Server}, every permission
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, "Server", 4);
    }

    /**
     * Lets the server thread finish what it was handed, then ends it.
     *
     * @throws InterruptedException when interrupted while waiting
     */
    public void halt() throws InterruptedException {
        serverThread.shutdown();
        serverThread.awaitTermination(30, TimeUnit.SECONDS);
    }
}
