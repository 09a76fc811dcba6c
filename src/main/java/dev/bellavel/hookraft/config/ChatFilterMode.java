package dev.bellavel.hookraft.config;

/**
 * Determines which chat messages are forwarded to the webhook.
 */
public enum ChatFilterMode {
    /**
     * Forward all chat messages.
     */
    ALL,
    
    /**
     * Only forward messages that match the configured regex pattern.
     */
    REGEX,
    
    /**
     * Do not forward chat messages, only respond to /hook command.
     */
    COMMAND_ONLY
}
