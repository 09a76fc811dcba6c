package dev.bellavel.hookraft.event;

import dev.bellavel.hookraft.HookRaft;
import dev.bellavel.hookraft.config.ChatFilterMode;
import dev.bellavel.hookraft.config.HookRaftConfig;
import dev.bellavel.hookraft.network.OutboundWebhookClient;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Handles Minecraft server chat events and forwards relevant messages to the webhook.
 */
public class ChatEventHandler {
    
    /**
     * Used for every forwarded message; the handler never replaces it.
     */
    private final OutboundWebhookClient outboundClient;
    /**
     * Cache keyed by lastPatternString so a pattern changed through the config is recompiled on
     * the next message without restarting.
     */
    private Pattern compiledPattern;
    private String lastPatternString;
    
    public ChatEventHandler(OutboundWebhookClient outboundClient) {
        this.outboundClient = outboundClient;
    }
    
    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        ChatFilterMode filterMode = HookRaftConfig.CHAT_FILTER_MODE.get();
        
        // Early exit if in COMMAND_ONLY mode
        if (filterMode == ChatFilterMode.COMMAND_ONLY) {
            if (HookRaftConfig.DEBUG_LOGGING.get()) {
                HookRaft.LOGGER.debug("Chat ignored - filter mode is COMMAND_ONLY");
            }
            return;
        }
        
        String playerName = event.getPlayer().getName().getString();
        String message = event.getMessage().getString();
        
        if (HookRaftConfig.DEBUG_LOGGING.get()) {
            HookRaft.LOGGER.info("Chat event - Player: {}, Message: {}", playerName, message);
        }
        
        // Check if message should be forwarded based on filter mode
        boolean shouldForward = switch (filterMode) {
            case ALL -> true;
            case REGEX -> matchesRegexPattern(message);
            // Unreachable after the early return, but a switch expression over the enum must cover
            // every constant.
            case COMMAND_ONLY -> false; // Already handled above, but for completeness
        };
        
        if (!shouldForward) {
            if (HookRaftConfig.DEBUG_LOGGING.get()) {
                HookRaft.LOGGER.debug("Message does not match filter criteria, skipping");
            }
            return;
        }
        
        // Forward message to webhook
        outboundClient.sendChatMessage(playerName, message)
            .thenAccept(response -> {
                if (HookRaftConfig.DEBUG_LOGGING.get()) {
                    if (response.success()) {
                        HookRaft.LOGGER.info("Chat message forwarded successfully");
                    } else {
                        HookRaft.LOGGER.warn("Failed to forward chat message: {}", response.body());
                    }
                }
            });
        
        // Log the forwarding attempt
        HookRaft.LOGGER.debug("Forwarding chat message from {} to webhook", playerName);
    }
    
    /**
     * Checks if a message matches the configured regex pattern.
     * Compiles and caches the pattern for efficiency.
     * 
     * @param message The chat message to test
     * @return true if the message matches the pattern, false otherwise
     */
    private boolean matchesRegexPattern(String message) {
        String patternString = HookRaftConfig.REGEX_PATTERN.get();
        
        // In REGEX mode a blank pattern forwards nothing.
        if (patternString == null || patternString.isBlank()) {
            HookRaft.LOGGER.warn("Regex pattern is empty, defaulting to not matching");
            return false;
        }
        
        // Compile pattern if it's changed or not yet compiled
        if (compiledPattern == null || !patternString.equals(lastPatternString)) {
            // On a syntax error neither field is updated, so the old pattern is not used and
            // compilation is retried, and the error logged, for every later message until the
            // pattern is fixed.
            try {
                compiledPattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
                lastPatternString = patternString;
                HookRaft.LOGGER.debug("Compiled regex pattern: {}", patternString);
            } catch (PatternSyntaxException e) {
                HookRaft.LOGGER.error("Invalid regex pattern '{}': {}", patternString, e.getMessage());
                return false;
            }
        }
        
        // matches() must cover the whole message, so a pattern needs a trailing .* to accept a
        // prefix; with CASE_INSENSITIVE, "hookraft hi" matches "^HookRaft.*".
        boolean matches = compiledPattern.matcher(message).matches();
        
        if (HookRaftConfig.DEBUG_LOGGING.get()) {
            HookRaft.LOGGER.debug("Regex match test - Pattern: '{}', Message: '{}', Result: {}", 
                patternString, message, matches);
        }
        
        return matches;
    }
}
