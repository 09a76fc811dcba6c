package dev.bellavel.hookraft.config;

/**
 * Determines how incoming webhook messages are displayed in chat.
 */
public enum DisplayMode {
    /**
     * Colored sender name with styled message.
     */
    HIGHLIGHTED,
    
    /**
     * Format messages to look like regular player chat.
     */
    DEFAULT
}
