package dev.bellavel.hookraft.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dev.bellavel.hookraft.HookRaft;
import dev.bellavel.hookraft.config.DisplayMode;
import dev.bellavel.hookraft.config.HookRaftConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * HTTP server for incoming webhook requests.
 * POST /api/message broadcasts {"message": ...} into chat; POST /api/command runs {"command": ...}
 * as the server when the command filter allows it.
 */
public class InboundWebhookServer {

    private final int port;
    private HttpServer server;

    /**
     * Creates a server for the given port; nothing listens until {@link #start()}.
     *
     * @param port The port to listen on, on all interfaces
     */
    public InboundWebhookServer(int port) {
        this.port = port;
    }

    /**
     * Binds the port and starts serving.
     *
     * @throws IOException If the port cannot be bound
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Stops serving and frees the port.
     */
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String field = switch (path) {
            case "/api/message" -> "message";
            case "/api/command" -> "command";
            default -> null;
        };
        MinecraftServer game = ServerLifecycleHooks.getCurrentServer();

        if (field == null) {
            respond(exchange, 404, "Not found");
        } else if (!exchange.getRequestMethod().equals("POST")) {
            respond(exchange, 405, "Only POST is allowed");
        } else if (game == null) {
            respond(exchange, 503, "No server is running");
        } else {
            String value = readField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), field);
            if (value == null) {
                respond(exchange, 400, "Expected a JSON object with a non-blank \"" + field + "\"");
            } else if (field.equals("message")) {
                CompletableFuture.runAsync(() -> game.getPlayerList().broadcastSystemMessage(format(value), false),
                    game::execute).join();
                respond(exchange, 200, "Message broadcast");
            } else if (!HookRaftConfig.isCommandAllowed(value)) {
                respond(exchange, 403, "Command not allowed: " + value);
            } else {
                CompletableFuture.runAsync(() -> game.getCommands().performPrefixedCommand(
                    game.createCommandSourceStack(), value), game::execute).join();
                respond(exchange, 200, "Command executed");
            }
        }
    }

    /**
     * Formats a broadcast as the sender by the display mode: DEFAULT like a player's chat line,
     * HIGHLIGHTED with the name in colour.
     */
    private static Component format(String message) {
        String sender = HookRaftConfig.SENDER_NAME.get();
        if (HookRaftConfig.DISPLAY_MODE.get() == DisplayMode.DEFAULT) {
            return Component.literal("<" + sender + "> " + message);
        }
        return Component.literal("[" + sender + "] ")
            .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FFFF)).withBold(true))
            .append(Component.literal(message).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF))));
    }

    /** Returns the non-blank string field of a JSON object body, or null. */
    private static String readField(String body, String field) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject() && json.getAsJsonObject().get(field) instanceof JsonPrimitive value
                    && !value.getAsString().isBlank()) {
                return value.getAsString();
            }
        } catch (JsonParseException e) {
            // Not JSON: answered with 400 like a missing field
        }
        return null;
    }

    private static void respond(HttpExchange exchange, int status, String text) throws IOException {
        if (HookRaftConfig.DEBUG_LOGGING.get()) {
            HookRaft.LOGGER.info("Inbound {} {} -> {} {}", exchange.getRequestMethod(),
                exchange.getRequestURI().getPath(), status, text);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
