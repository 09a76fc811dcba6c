/*
 * Checks the /hookraft console commands through TestConsole. Booting must fill the config file
 * with every section and setting and keep the chosen port. The get, set and list commands must
 * validate and save values, and must stay out of reach of a source other than the console.
 * Completion must list setting names and values. All tests share the one host that TestConsole
 * boots.
 */
package dev.bellavel.hookraft;

import static dev.bellavel.hookraft.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bellavel.hookraft.config.HookRaftConfig;

import java.nio.file.Files;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class HostTest {

    @Test
    void startFillsTheConfigFileAndStatusAnswers() throws Exception {
        // run clears the captured output first, so this compares only what the status command
        // printed.
        assertEquals("=== HookRaft Status ===\nVersion: 1.0.0\nStatus: Running\nUse /hookraft list to see all settings\n",
            run("/hookraft status"));
        // Before boot, TestConsole wrote only [webhook] and incomingPort, so the other sections
        // and keys here come from the mod filling in the file.
        String file = Files.readString(TestConsole.CONFIG);
        for (String section : new String[] {"[webhook]", "[chat]", "[commands]", "[advanced]"}) {
            assertTrue(file.contains(section), section);
        }
        for (String name : HookRaftConfig.getSettingNames()) {
            // The tab and " = " match an indented key line, so a name that only appears inside a
            // comment or value does not count.
            assertTrue(file.contains("\t" + name + " = "), name);
        }
        assertTrue(file.contains("incomingPort = " + TestConsole.PORT));
    }

    @Test
    void getSetAndListCheckValuesAndPermission() throws Exception {
        // All these lines run in one call, so their outputs join in order. FILTERMODE shows that
        // lookup ignores case and the value is printed upper-case.
        String out = run("/hookraft set filterMode regex", "/hookraft get FILTERMODE",
            "/hookraft set incomingPort abc", "/hookraft set filterMode nope", "/hookraft get nope",
            "/hookraft set regexPattern ^HookRaft (info|warn|error) message from the server$", "/hookraft list");
        assertTrue(out.startsWith("✓ Set filterMode = regex\nFILTERMODE = REGEX\n"
            + "✗ Invalid value: abc\nValid values: 1024-65535\n"
            + "✗ Invalid value: nope\nValid values: ALL, REGEX, COMMAND_ONLY\n"
            + "Unknown setting: nope\nUse /hookraft list to see available settings\n"), out);
        // list cuts long values: the pattern is shortened to its first 37 characters plus "...",
        // 40 in all.
        assertTrue(out.contains("  regexPattern: ^HookRaft (info|warn|error) message f...\n"), out);
        String file = Files.readString(TestConsole.CONFIG);
        // The rejected "abc" must not have replaced the boot port in the saved file.
        assertTrue(file.contains("filterMode = \"REGEX\"") && file.contains("incomingPort = " + TestConsole.PORT), file);

        CommandSourceStack guest = new CommandSourceStack(ServerLifecycleHooks.getCurrentServer(), "Guest", 0);
        // With no lines, run only clears the output, so the guest's lines are checked alone.
        run();
        guest.getServer().getCommands().performPrefixedCommand(guest, "/hookraft set senderName Guest");
        guest.getServer().getCommands().performPrefixedCommand(guest, "/hookraft get senderName");
        // The dispatcher hides nodes whose requirement fails, so the guest gets an unknown-command
        // error rather than a permission message.
        assertTrue(TestConsole.output().startsWith("Unknown or incomplete command"), TestConsole.output());
        assertFalse(TestConsole.output().contains("senderName = Guest"));
    }

    @Test
    void suggestsSettingNamesAndValues() {
        // With a trailing space, every setting name is offered in getSettingNames order, joined by
        // ", ".
        assertEquals(String.join(", ", HookRaftConfig.getSettingNames()) + "\n", run("?/hookraft get "));
        assertEquals("filterMode\n", run("?/hookraft get fil"));
        assertEquals("HIGHLIGHTED, DEFAULT\n", run("?/hookraft set displayMode "));
        // A free-text setting offers no suggestions.
        assertEquals("(no suggestions)\n", run("?/hookraft set senderName "));
    }
}
