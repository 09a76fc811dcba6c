// The console host: a plain stand-in that does the mod loader's and the game server's part, so that a
// mod runs from a terminal. Not the loader and not the game.
package host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Loads one mod, starts a server with one player, and turns console lines into the player's
 * commands ({@code /…}), suggestion requests ({@code ?…}) and chat (anything else).
 */
public class ConsoleServer {

    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player;
    private final CommandSourceStack playerSource;

    /**
     * Constructs the mod as the loader does and starts the server.
     *
     * @param modClass the mod's main class, with an {@code (IEventBus, ModContainer)} constructor
     * @param playerName the player's name
     * @param permissionLevel the player's permission level
     * @throws ReflectiveOperationException when the mod cannot be constructed
     */
    public ConsoleServer(String modClass, String playerName, int permissionLevel) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        modBus.post(new FMLCommonSetupEvent());

        ServerLifecycleHooks.setCurrentServer(server);
        player = new ServerPlayer(playerName);
        playerSource = new CommandSourceStack(server, playerName, permissionLevel);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /**
     * Handles one console line on the server thread and waits until it is done.
     *
     * @param line a command, a suggestion request or a chat message
     */
    public void handle(String line) {
        CompletableFuture.runAsync(() -> {
            if (line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(playerSource, line);
            } else if (line.startsWith("?")) {
                String partial = line.substring(1);
                List<String> suggestions = server.getCommands().getDispatcher().getCompletionSuggestions(
                    partial.startsWith("/") ? partial.substring(1) : partial, playerSource);
                System.out.println(suggestions.isEmpty() ? "(no suggestions)" : String.join(", ", suggestions));
            } else {
                NeoForge.EVENT_BUS.post(new ServerChatEvent(player, Component.literal(line)));
                System.out.println("<" + playerSource.getTextName() + "> " + line);
            }
        }, server::execute).join();
    }

    /**
     * Stops the server: posts the stopping event and lets the server thread finish its work.
     *
     * @throws InterruptedException when interrupted while waiting
     */
    public void stop() throws InterruptedException {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        server.halt();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /**
     * Runs the host until {@code stop} or the end of input.
     *
     * @param args the mod's main class, then optionally the player's name (default {@code Player})
     *             and permission level (default 4)
     * @throws Exception when the mod cannot be loaded
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        // Run inside Maven, the log level would follow Maven's own (none at all under -q).
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        ConsoleServer console = new ConsoleServer(args[0], args.length > 1 ? args[1] : "Player",
            args.length > 2 ? Integer.parseInt(args[2]) : 4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                console.handle(line);
            }
        }
        console.stop();
    }
}
