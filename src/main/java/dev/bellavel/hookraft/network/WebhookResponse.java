package dev.bellavel.hookraft.network;

/**
 * The outcome of one outgoing webhook message.
 *
 * @param success whether the webhook answered with a 2xx status
 * @param body the response body, or the error's text when no answer came
 */
public record WebhookResponse(boolean success, String body) {
}
