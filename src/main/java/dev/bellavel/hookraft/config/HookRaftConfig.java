/*
 * Builds the mod's whole configuration schema once, in a static initializer, with values grouped
 * under the webhook, chat, commands and advanced sections. It also offers text-based helpers that
 * read, write and describe settings by a case-insensitive name, so callers can work with plain
 * strings. Setters parse and range-check the text before writing, and they persist the file with
 * SPEC.save() only after a recognised setting is stored. isCommandAllowed reads the command filter
 * mode and the two command lists to decide whether a command line may run.
 */
package dev.bellavel.hookraft.config;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration specification for HookRaft mod.
 * Uses NeoForge's ModConfigSpec for type-safe configuration management.
 */
public class HookRaftConfig {
    
    /**
     * Assigned last in the static block, after every value below has been defined on the same
     * builder, so it covers all of them.
     */
    public static final ModConfigSpec SPEC;
    
    // Webhook configuration
    public static final ModConfigSpec.ConfigValue<String> OUTGOING_WEBHOOK_URL;
    public static final ModConfigSpec.IntValue INCOMING_PORT;
    
    // Chat filtering configuration
    public static final ModConfigSpec.EnumValue<ChatFilterMode> CHAT_FILTER_MODE;
    public static final ModConfigSpec.ConfigValue<String> REGEX_PATTERN;
    public static final ModConfigSpec.ConfigValue<String> SENDER_NAME;
    
    // Command configuration
    public static final ModConfigSpec.EnumValue<CommandFilterMode> COMMAND_FILTER_MODE;
    /**
     * Both lists use the List<? extends String> type that defineList returns, while
     * setSettingValue writes freshly built List<String> values into them.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_COMMANDS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCKED_COMMANDS;
    
    // Display configuration
    public static final ModConfigSpec.EnumValue<DisplayMode> DISPLAY_MODE;
    
    // Advanced settings
    public static final ModConfigSpec.IntValue CONNECTION_TIMEOUT;
    /**
     * ChatEventHandler reads this on each chat event to decide whether to write its info and debug
     * log lines.
     */
    public static final ModConfigSpec.BooleanValue DEBUG_LOGGING;
    
    static {
        // Each push opens a section and each pop closes it, and values defined in between are
        // nested under that section's path. For example, incomingPort ends up at
        // webhook.incomingPort.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        
        // Webhook configuration category
        builder.comment("HookRaft Configuration")
               .comment("A bridge between your Minecraft server and external webhooks")
               .push("webhook");
        
        OUTGOING_WEBHOOK_URL = builder
            .comment("The full URL to your webhook endpoint")
            .comment("Example: https://your-server.com/webhook/minecraft")
            .define("outgoingWebhookUrl", "https://your-server.com/webhook/minecraft");
            
        // The bounds 1024 and 65535 are repeated in setSettingValue and getValidValues, so
        // changing them here means changing all three places.
        INCOMING_PORT = builder
            .comment("The port HookRaft should listen on for incoming webhook requests")
            .comment("Make sure this port is open and not used by other services")
            .defineInRange("incomingPort", 8000, 1024, 65535);
            
        builder.pop();
        
        // Chat filtering configuration category
        builder.push("chat");
        
        CHAT_FILTER_MODE = builder
            .comment("Determines which chat messages are forwarded to the webhook")
            .comment("ALL - Forward all chat messages")
            .comment("REGEX - Only forward messages matching the regexPattern")
            .comment("COMMAND_ONLY - Don't forward chat, only use /hook command")
            .defineEnum("filterMode", ChatFilterMode.ALL);
            
        REGEX_PATTERN = builder
            .comment("Regex pattern to match chat messages (only used when filterMode is REGEX)")
            .comment("Example: ^HookRaft.* - matches messages starting with 'HookRaft'")
            .comment("Example: .* - matches all messages (same as ALL mode)")
            .define("regexPattern", "^HookRaft.*");
            
        SENDER_NAME = builder
            .comment("The name displayed in chat when HookRaft broadcasts messages")
            .define("senderName", "HookRaft");
            
        // Defined while the chat section is still open, so its path is chat.displayMode even
        // though the field is grouped separately above.
        DISPLAY_MODE = builder
            .comment("How incoming webhook messages are displayed in chat")
            .comment("HIGHLIGHTED - Colored sender name with styled message")
            .comment("DEFAULT - Same format as regular player chat")
            .defineEnum("displayMode", DisplayMode.DEFAULT);
            
        builder.pop();
        
        // Command configuration category
        builder.push("commands");
        
        COMMAND_FILTER_MODE = builder
            .comment("Determines which commands can be executed via the /api/command webhook endpoint")
            .comment("WHITELIST - Only commands in the allowedCommands list can be executed (recommended)")
            .comment("BLACKLIST - All commands except those in the blockedCommands list can be executed")
            .comment("DISABLED - Command execution via webhook is completely disabled")
            .defineEnum("commandFilterMode", CommandFilterMode.WHITELIST);
            
        // The element validator accepts any String, so entries are not checked against real
        // command names.
        ALLOWED_COMMANDS = builder
            .comment("List of commands that can be executed when commandFilterMode is WHITELIST")
            .comment("Only include safe commands that won't break your server if misused")
            .comment("Commands should be listed without the leading slash")
            .comment("Examples: give, tp, time, weather, gamemode, effect, enchant")
            .defineList("allowedCommands", 
                Arrays.asList("give", "tp", "teleport", "time", "weather", "gamemode", 
                            "effect", "enchant", "clear", "xp", "experience", "title", 
                            "playsound", "particle", "summon", "fill", "setblock"),
                obj -> obj instanceof String);
                
        BLOCKED_COMMANDS = builder
            .comment("List of commands that cannot be executed when commandFilterMode is BLACKLIST")
            .comment("Include dangerous commands that could break your server")
            .comment("Commands should be listed without the leading slash")
            .comment("Examples: stop, op, deop, kick, ban, whitelist, save-all")
            .defineList("blockedCommands",
                Arrays.asList("stop", "op", "deop", "kick", "ban", "ban-ip", "pardon", 
                            "whitelist", "save-all", "save-on", "save-off", "execute", 
                            "function", "reload"),
                obj -> obj instanceof String);
            
        builder.pop();
        
        // Advanced settings category
        builder.push("advanced");
        
        // The bounds 1000 and 60000 are repeated in setSettingValue's check and in the range text
        // from getValidValues.
        CONNECTION_TIMEOUT = builder
            .comment("Connection timeout in milliseconds for outgoing HTTP requests")
            .defineInRange("connectionTimeout", 30000, 1000, 60000);
            
        DEBUG_LOGGING = builder
            .comment("Enable detailed logging of all webhook activity")
            .comment("Useful for debugging connection issues")
            .define("debugLogging", false);
            
        builder.pop();
        
        SPEC = builder.build();
    }
    
    /**
     * The class has only static members, so no instances are needed.
     */
    private HookRaftConfig() {
    }
    
    /**
     * Gets all available configuration setting names.
     * 
     * @return List of setting names that can be used with get/set commands
     */
    public static List<String> getSettingNames() {
        // Each name is a key passed to define. Its lowercase form has a matching case in
        // getSettingValue and setSettingValue, so every name listed here can be both read and
        // written.
        return Arrays.asList(
            "outgoingWebhookUrl",
            "incomingPort",
            "filterMode",
            "regexPattern",
            "senderName",
            "displayMode",
            "connectionTimeout",
            "debugLogging",
            "commandFilterMode",
            "allowedCommands",
            "blockedCommands"
        );
    }
    
    /**
     * Gets the current value of a configuration setting.
     * 
     * @param name The setting name
     * @return The current value as a string, or empty if setting not found
     */
    public static Optional<String> getSettingValue(String name) {
        // The name is lowercased before matching, so "IncomingPort" becomes "incomingport" and
        // returns "8000" with the defaults. Enums come back as their constant names, and lists are
        // joined with ", ". That joined form can be passed back to setSettingValue unchanged,
        // because the setter splits on commas and trims each entry.
        return switch (name.toLowerCase()) {
            case "outgoingwebhookurl" -> Optional.of(OUTGOING_WEBHOOK_URL.get());
            case "incomingport" -> Optional.of(String.valueOf(INCOMING_PORT.get()));
            case "filtermode" -> Optional.of(CHAT_FILTER_MODE.get().name());
            case "regexpattern" -> Optional.of(REGEX_PATTERN.get());
            case "sendername" -> Optional.of(SENDER_NAME.get());
            case "displaymode" -> Optional.of(DISPLAY_MODE.get().name());
            case "connectiontimeout" -> Optional.of(String.valueOf(CONNECTION_TIMEOUT.get()));
            case "debuglogging" -> Optional.of(String.valueOf(DEBUG_LOGGING.get()));
            case "commandfiltermode" -> Optional.of(COMMAND_FILTER_MODE.get().name());
            case "allowedcommands" -> Optional.of(String.join(", ", ALLOWED_COMMANDS.get()));
            case "blockedcommands" -> Optional.of(String.join(", ", BLOCKED_COMMANDS.get()));
            default -> Optional.empty();
        };
    }
    
    /**
     * Sets the value of a configuration setting.
     * 
     * @param name The setting name
     * @param value The new value as a string
     * @return true if the setting was updated successfully, false otherwise
     */
    public static boolean setSettingValue(String name, String value) {
        // The outer catch also handles NumberFormatException, a subclass of
        // IllegalArgumentException. So incomingport set to "abc" returns false, and nothing is
        // saved.
        try {
            switch (name.toLowerCase()) {
                case "outgoingwebhookurl" -> OUTGOING_WEBHOOK_URL.set(value);
                case "incomingport" -> {
                    int port = Integer.parseInt(value);
                    // This mirrors the defineInRange bounds. An out-of-range port such as 80
                    // returns false before any set or save.
                    if (port < 1024 || port > 65535) return false;
                    INCOMING_PORT.set(port);
                }
                case "filtermode" -> {
                    try {
                        // Uppercasing lets "regex" select REGEX. Unknown text makes valueOf throw,
                        // which is turned into false here.
                        ChatFilterMode mode = ChatFilterMode.valueOf(value.toUpperCase());
                        CHAT_FILTER_MODE.set(mode);
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                }
                // The pattern is stored without being compiled. ChatEventHandler compiles it on
                // first use, logs a syntax error and treats such messages as not matching.
                case "regexpattern" -> REGEX_PATTERN.set(value);
                case "sendername" -> SENDER_NAME.set(value);
                case "displaymode" -> {
                    try {
                        DisplayMode mode = DisplayMode.valueOf(value.toUpperCase());
                        DISPLAY_MODE.set(mode);
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                }
                case "connectiontimeout" -> {
                    int timeout = Integer.parseInt(value);
                    if (timeout < 1000 || timeout > 60000) return false;
                    CONNECTION_TIMEOUT.set(timeout);
                }
                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // text, such as "yes", stores false and the call still returns true.
                case "debuglogging" -> DEBUG_LOGGING.set(Boolean.parseBoolean(value));
                case "commandfiltermode" -> {
                    try {
                        CommandFilterMode mode = CommandFilterMode.valueOf(value.toUpperCase());
                        COMMAND_FILTER_MODE.set(mode);
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                }
                case "allowedcommands" -> {
                    // Splits on commas, trims each piece and drops blanks, so " give, tp,,time "
                    // becomes [give, tp, time]. An empty value yields an empty list; under
                    // WHITELIST that leaves no command allowed.
                    List<String> commands = Arrays.stream(value.split(","))
                        .map(String::trim)
                        .filter(s -> !s.isEmpty())
                        .toList();
                    ALLOWED_COMMANDS.set(commands);
                }
                case "blockedcommands" -> {
                    List<String> commands = Arrays.stream(value.split(","))
                        .map(String::trim)
                        .filter(s -> !s.isEmpty())
                        .toList();
                    BLOCKED_COMMANDS.set(commands);
                }
                default -> {
                    // An unrecognised name returns false before SPEC.save() is reached, so the
                    // file is left untouched.
                    return false;
                }
            }
            
            // Save the configuration file
            SPEC.save();
            // Reached only after a recognised setting has been written and saved. Every rejected
            // value leaves the method earlier through one of the false returns.
            return true;
            
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    
    /**
     * Gets the valid values or value ranges for settings that have them.
     * 
     * @param name The setting name
     * @return List of valid values, or empty if the setting has no fixed set of values
     */
    public static Optional<List<String>> getValidValues(String name) {
        // Only the enum, boolean and numeric settings have entries here. Numeric ranges come back
        // as a single string such as "1024-65535", not as separate bounds.
        return switch (name.toLowerCase()) {
            case "filtermode" -> Optional.of(Arrays.stream(ChatFilterMode.values())
                .map(Enum::name).toList());
            case "displaymode" -> Optional.of(Arrays.stream(DisplayMode.values())
                .map(Enum::name).toList());
            case "commandfiltermode" -> Optional.of(Arrays.stream(CommandFilterMode.values())
                .map(Enum::name).toList());
            case "debuglogging" -> Optional.of(Arrays.asList("true", "false"));
            case "incomingport" -> Optional.of(Arrays.asList("1024-65535"));
            case "connectiontimeout" -> Optional.of(Arrays.asList("1000-60000"));
            default -> Optional.empty();
        };
    }
    
    /**
     * Checks if a command is allowed to be executed via webhook.
     * 
     * @param command The command line, optionally with a leading slash and arguments
     * @return true if the command can be executed, false otherwise
     */
    public static boolean isCommandAllowed(String command) {
        // Remove leading slash if present
        if (command.startsWith("/")) {
            // Only one leading slash is removed, so "/give @p diamond" becomes "give @p diamond".
            command = command.substring(1);
        }
        
        // Extract just the command name (first word)
        String commandName = command.split("\\s+")[0].toLowerCase();
        
        // Only the first whitespace-separated word is compared, and both sides are lowercased. For
        // example, "/Give @p dirt" gives "give", which is in the default whitelist, so the result
        // is true. "execute as @a" gives "execute", which is in the default blacklist, so the
        // result is false. A line starting with whitespace splits to an empty first word, which
        // matches no entry in either list.
        return switch (COMMAND_FILTER_MODE.get()) {
            case DISABLED -> false;
            case WHITELIST -> ALLOWED_COMMANDS.get().stream()
                .map(String::toLowerCase)
                .anyMatch(allowed -> allowed.equals(commandName));
            case BLACKLIST -> BLOCKED_COMMANDS.get().stream()
                .map(String::toLowerCase)
                .noneMatch(blocked -> blocked.equals(commandName));
        };
    }
}
