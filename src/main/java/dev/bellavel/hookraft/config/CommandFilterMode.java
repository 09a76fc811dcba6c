package dev.bellavel.hookraft.config;

/**
 * Determines which commands can be executed via webhook.
 */
public enum CommandFilterMode {
    /**
     * Only commands in the allowedCommands list can be executed.
     */
    WHITELIST,
    
    /**
     * All commands except those in the blockedCommands list can be executed.
     */
    BLACKLIST,
    
    /**
     * No commands can be executed via webhook.
     */
    DISABLED
}
