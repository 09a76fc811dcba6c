package dev.bellavel.hookraft.network;

import com.google.gson.JsonObject;

import dev.bellavel.hookraft.HookRaft;
import dev.bellavel.hookraft.config.HookRaftConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * Posts chat and command messages as JSON to the configured outgoing webhook URL.
 * The URL and timeout are read when each message is sent, so changes through /hookraft set apply
 * at once.
 */
public class OutboundWebhookClient {

    private HttpClient httpClient;
    private Duration clientTimeout;

    /**
     * Sends a player's chat message.
     *
     * @param playerName The player's name
     * @param message The chat message
     * @return The webhook's response; never completes exceptionally
     */
    public CompletableFuture<WebhookResponse> sendChatMessage(String playerName, String message) {
        return send("chat", playerName, message);
    }

    /**
     * Sends a message given through /hook or /hookraft send.
     *
     * @param senderName The sender's name
     * @param message The message
     * @return The webhook's response; never completes exceptionally
     */
    public CompletableFuture<WebhookResponse> sendCommandMessage(String senderName, String message) {
        return send("command", senderName, message);
    }

    private CompletableFuture<WebhookResponse> send(String type, String player, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("player", player);
        json.addProperty("message", message);
        Duration timeout = Duration.ofMillis(HookRaftConfig.CONNECTION_TIMEOUT.get());
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(HookRaftConfig.OUTGOING_WEBHOOK_URL.get()))
                .timeout(timeout)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json.toString()))
                .build();
            return client(timeout).sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    boolean success = response.statusCode() / 100 == 2;
                    if (!success) {
                        HookRaft.LOGGER.warn("Webhook answered {}: {}", response.statusCode(), response.body());
                    }
                    return new WebhookResponse(success, response.body());
                })
                .exceptionally(this::failure);
        } catch (IllegalArgumentException e) {
            return CompletableFuture.completedFuture(failure(e));
        }
    }

    /** The connect timeout is fixed per client, so a new one is built when the setting changes. */
    private synchronized HttpClient client(Duration timeout) {
        if (!timeout.equals(clientTimeout)) {
            httpClient = HttpClient.newBuilder().connectTimeout(timeout).build();
            clientTimeout = timeout;
        }
        return httpClient;
    }

    private WebhookResponse failure(Throwable error) {
        Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
        String reason = cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName();
        HookRaft.LOGGER.warn("Failed to send webhook message: {}", reason);
        return new WebhookResponse(false, reason);
    }
}
