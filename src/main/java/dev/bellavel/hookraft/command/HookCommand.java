/*
 * Builds Brigadier command trees for /hook and /hookraft and handles each subcommand by reading
 * its arguments from the command context and replying to the caller with colored chat components.
 * Sending goes through the shared outbound client. Its asynchronous result is handed back to the
 * server thread before the caller is told whether the send worked. The get, set and list
 * subcommands read and write settings only through HookRaftConfig's name-based lookups, so the
 * names that are suggested, shown and accepted all come from that one place. Each handler returns
 * 1 when it acts and 0 when it fails, and Brigadier uses that as the command's result.
 */
package dev.bellavel.hookraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.bellavel.hookraft.HookRaft;
import dev.bellavel.hookraft.config.HookRaftConfig;
import dev.bellavel.hookraft.network.OutboundWebhookClient;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Registers the /hook and /hookraft commands.
 */
public class HookCommand {

    // Suggestion provider for setting names
    private static final SuggestionProvider<CommandSourceStack> SETTING_SUGGESTIONS = (context, builder) -> {
        // The suggestions are rebuilt on every tab completion from the config's current setting
        // names, so they never go stale.
        return SharedSuggestionProvider.suggest(HookRaftConfig.getSettingNames(), builder);
    };

    // Suggestion provider for setting values
    private static final SuggestionProvider<CommandSourceStack> VALUE_SUGGESTIONS = (context, builder) -> {
        // This works because the provider is attached to the value argument, which sits below
        // setting in the tree, so setting has already been parsed.
        String settingName = StringArgumentType.getString(context, "setting");
        Optional<List<String>> validValues = HookRaftConfig.getValidValues(settingName);
        // Only settings that report a fixed list of allowed values get suggestions.
        if (validValues.isPresent()) {
            return SharedSuggestionProvider.suggest(validValues.get(), builder);
        }
        // For free-form values, don't suggest anything
        return builder.buildFuture();
    };

    /**
     * Registers all HookRaft commands with the dispatcher.
     * 
     * @param dispatcher The command dispatcher
     * @param outboundClient The outbound webhook client
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, OutboundWebhookClient outboundClient) {
        // Register /hook <message> command (shortcut for sending messages)
        dispatcher.register(Commands.literal("hook")
                .then(Commands.argument("message", StringArgumentType.greedyString())
                        .executes(context -> executeHook(context, outboundClient)))
                .executes(context -> {
                    // Reached when /hook is typed with no message, since the greedy message
                    // argument is the only child node.
                    context.getSource().sendFailure(
                        Component.literal("Usage: /hook <message>")
                            .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF5555)))
                    );
                    // Returning 0 marks the bare command as failed.
                    return 0;
                })
        );

        // Register /hookraft command (main command for all HookRaft features)
        dispatcher.register(Commands.literal("hookraft")
                // /hookraft send <message> - Alternative send command
                .then(Commands.literal("send")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> executeHook(context, outboundClient)))
                )
                // /hookraft status
                .then(Commands.literal("status")
                        .executes(HookCommand::executeStatus)
                )
                // /hookraft get <setting>
                .then(Commands.literal("get")
                        .then(Commands.argument("setting", StringArgumentType.word())
                                .suggests(SETTING_SUGGESTIONS)
                                .executes(HookCommand::executeGet)
                        )
                )
                // /hookraft set <setting> <value> - Required permission level 2 for OPs
                .then(Commands.literal("set")
                        .requires(source -> source.hasPermission(2)) // OP level required
                        .then(Commands.argument("setting", StringArgumentType.word())
                                .suggests(SETTING_SUGGESTIONS)
                                .then(Commands.argument("value", StringArgumentType.greedyString())
                                        .suggests(VALUE_SUGGESTIONS)
                                        .executes(HookCommand::executeSet)
                                )
                        )
                )
                // /hookraft list - List all settings
                .then(Commands.literal("list")
                        .executes(HookCommand::executeList)
                )
        );

        HookRaft.LOGGER.debug("Commands /hook and /hookraft registered");
    }

    /**
     * Executes the /hook command.
     */
    private static int executeHook(CommandContext<CommandSourceStack> context, OutboundWebhookClient outboundClient) {
        CommandSourceStack source = context.getSource();
        // greedyString captures the rest of the input, spaces included, so "/hook hello world"
        // yields "hello world".
        String message = StringArgumentType.getString(context, "message");
        // The source's text name serves as the webhook sender and also appears in the log line
        // below.
        String senderName = source.getTextName();

        // Send feedback
        source.sendSuccess(() -> 
            Component.literal("Sending message to webhook...")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFAA00)).withItalic(true)),
            false
        );

        // Send the message
        outboundClient.sendCommandMessage(senderName, message)
                .thenAccept(response -> {
                    // The callback runs on whatever thread completes the future, so the reply to
                    // the command source is scheduled onto the server thread.
                    source.getServer().execute(() -> {
                        if (response.success()) {
                            source.sendSuccess(() ->
                                Component.literal("✓ Message sent successfully!")
                                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FF55))),
                                false
                            );
                        } else {
                            // On failure, the response body is shown to the caller as the reason.
                            source.sendFailure(
                                Component.literal("✗ Failed to send message: " + response.body())
                                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF5555)))
                            );
                        }
                    });
                });

        // Log the command usage
        HookRaft.LOGGER.info("Player {} used /hook command: {}", senderName, message);

        // Returns 1 as soon as the send is started, so the command counts as successful even if
        // the webhook later fails; only the asynchronous reply reports that outcome.
        return 1;
    }

    /**
     * Executes the /hookraft status command.
     */
    private static int executeStatus(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // A false second argument keeps the message with the caller instead of broadcasting it to
        // other operators.
        source.sendSuccess(() ->
            Component.literal("=== HookRaft Status ===")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FFFF)).withBold(true)),
            false
        );

        // The version text is a fixed string in this code.
        source.sendSuccess(() ->
            Component.literal("Version: 1.0.0")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA))),
            false
        );

        source.sendSuccess(() ->
            Component.literal("Status: Running")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FF55))),
            false
        );

        source.sendSuccess(() ->
            Component.literal("Use /hookraft list to see all settings")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)).withItalic(true)),
            false
        );

        return 1;
    }

    /**
     * Executes the /hookraft get <setting> command.
     */
    private static int executeGet(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String setting = StringArgumentType.getString(context, "setting");

        // An empty result is treated as an unknown setting name.
        Optional<String> value = HookRaftConfig.getSettingValue(setting);

        if (value.isPresent()) {
            source.sendSuccess(() ->
                Component.literal(setting + " = ")
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FFFF)))
                    .append(Component.literal(value.get()).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)))),
                false
            );
            return 1;
        } else {
            source.sendFailure(
                Component.literal("Unknown setting: " + setting)
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF5555)))
            );
            source.sendFailure(
                Component.literal("Use /hookraft list to see available settings")
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)).withItalic(true))
            );
            return 0;
        }
    }

    /**
     * Executes the /hookraft set <setting> <value> command.
     */
    private static int executeSet(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String setting = StringArgumentType.getString(context, "setting");
        String value = StringArgumentType.getString(context, "value");

        // Check if setting exists
        Optional<String> currentValue = HookRaftConfig.getSettingValue(setting);
        // Existence is checked first, so a misspelled name gets "Unknown setting" rather than
        // "Invalid value".
        if (currentValue.isEmpty()) {
            source.sendFailure(
                Component.literal("Unknown setting: " + setting)
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF5555)))
            );
            source.sendFailure(
                Component.literal("Use /hookraft list to see available settings")
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)).withItalic(true))
            );
            return 0;
        }

        // Get valid values
        Optional<List<String>> validValues = HookRaftConfig.getValidValues(setting);

        // Try to set the value
        boolean success = HookRaftConfig.setSettingValue(setting, value);

        // The boolean from setSettingValue alone decides the reply; false is reported as an
        // invalid value.
        if (success) {
            // Unlike the other replies, this passes true, so the change is broadcast to other
            // operators as well.
            source.sendSuccess(() ->
                Component.literal("✓ Set " + setting + " = " + value)
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FF55))),
                true
            );

            // Special message for port changes (requires restart)
            if (setting.equalsIgnoreCase("incomingPort")) {
                // The name is compared ignoring case, so "IncomingPort" also triggers this note.
                // The inbound server reads the port only when the server starts, so until the next
                // start the new value is only stored.
                source.sendSuccess(() ->
                    Component.literal("Note: Server restart required for port changes to take effect")
                        .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFAA00)).withItalic(true)),
                    false
                );
            }

            HookRaft.LOGGER.info("Setting {} changed to {} by {}", setting, value, source.getTextName());
            return 1;
        } else {
            source.sendFailure(
                Component.literal("✗ Invalid value: " + value)
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF5555)))
            );
            
            // The allowed values, fetched before the set attempt, are listed only for settings
            // that have a fixed list; free-form settings get just the error line.
            if (validValues.isPresent()) {
                source.sendFailure(
                    Component.literal("Valid values: " + String.join(", ", validValues.get()))
                        .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)))
                );
            }
            return 0;
        }
    }

    /**
     * Executes the /hookraft list command.
     */
    private static int executeList(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        source.sendSuccess(() ->
            Component.literal("=== HookRaft Settings ===")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x55FFFF)).withBold(true)),
            false
        );

        // Writes one line per setting, in the order getSettingNames returns them.
        for (String setting : HookRaftConfig.getSettingNames()) {
            Optional<String> value = HookRaftConfig.getSettingValue(setting);
            // "N/A" covers names that return no value.
            String displayValue = value.orElse("N/A");
            
            // Truncate long values
            if (displayValue.length() > 40) {
                // A value longer than 40 characters is cut to its first 37 plus "...", exactly 40
                // characters; for example, a 60-character URL shows its first 37 characters.
                displayValue = displayValue.substring(0, 37) + "...";
            }
            // The lambda below needs an effectively final variable, and displayValue may be
            // reassigned above.
            final String finalValue = displayValue;

            source.sendSuccess(() ->
                Component.literal("  " + setting + ": ")
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)))
                    .append(Component.literal(finalValue).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)))),
                false
            );
        }

        // Points to get because list may have shortened some values.
        source.sendSuccess(() ->
            Component.literal("Use /hookraft get <setting> for full value")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA)).withItalic(true)),
            false
        );

        return 1;
    }
}
