/*
 * Sends real HTTP requests to the inbound server on TestConsole's port, then checks the status
 * codes and what reaches the console. The message test covers both display modes and the 400, 405
 * and 404 answers. The command test switches the command filter between whitelist, blacklist and
 * disabled and checks which commands get 403.
 */
package dev.bellavel.hookraft;

import static dev.bellavel.hookraft.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class InboundWebhookTest {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * The method is a parameter so a GET can be sent. Only the status code is returned, and the
     * body is dropped.
     */
    private static int send(String method, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestConsole.PORT + path))
            .method(method, HttpRequest.BodyPublishers.ofString(body)).build();
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).statusCode();
    }

    @Test
    void messagesAreBroadcastByDisplayMode() throws Exception {
        run("/hookraft set displayMode DEFAULT", "/hookraft set senderName HookRaft");
        // The server joins the broadcast on the game thread before answering 200, so the console
        // output already holds the line when send returns.
        assertEquals(200, send("POST", "/api/message", "{\"message\":\"hi all\"}"));
        assertTrue(TestConsole.output().endsWith("<HookRaft> hi all\n"), TestConsole.output());

        run("/hookraft set displayMode HIGHLIGHTED", "/hookraft set senderName Bridge");
        assertEquals(200, send("POST", "/api/message", "{\"message\":\"hi all\"}"));
        // The highlighted form puts the name in brackets. Its colour and bold do not show in the
        // captured text.
        assertTrue(TestConsole.output().endsWith("[Bridge] hi all\n"), TestConsole.output());

        // readField returns null both for a missing field and for a body that is not JSON, so both
        // get 400.
        assertEquals(400, send("POST", "/api/message", "{}"));
        assertEquals(400, send("POST", "/api/message", "not json"));
        assertEquals(405, send("GET", "/api/message", ""));
        // The path is checked first, so a valid body to an unknown path still gets 404.
        assertEquals(404, send("POST", "/api/other", "{\"message\":\"hi all\"}"));
    }

    @Test
    void commandsFollowTheFilterMode() throws Exception {
        // The command is sent without a leading slash.
        String status = "{\"command\":\"hookraft status\"}";
        run("/hookraft set commandFilterMode WHITELIST", "/hookraft set allowedCommands give, tp");
        assertEquals(403, send("POST", "/api/command", status));
        run("/hookraft set allowedCommands give, HookRaft");
        // "HookRaft" in the list admits "hookraft status", so the match ignores case here.
        assertEquals(200, send("POST", "/api/command", status));
        assertTrue(TestConsole.output().contains("=== HookRaft Status ===\n"), TestConsole.output());

        run("/hookraft set commandFilterMode BLACKLIST", "/hookraft set blockedCommands stop, op");
        // A leading slash does not get a blocked command past the blacklist.
        assertEquals(403, send("POST", "/api/command", "{\"command\":\"/stop\"}"));
        assertEquals(200, send("POST", "/api/command", status));
        run("/hookraft set blockedCommands stop, hookraft");
        assertEquals(403, send("POST", "/api/command", status));

        run("/hookraft set commandFilterMode DISABLED", "/hookraft set allowedCommands hookraft");
        // DISABLED rejects even a command that allowedCommands lists.
        assertEquals(403, send("POST", "/api/command", status));
        // send never clears the output, so this covers everything since the run on the line above
        // the 403 check.
        assertFalse(TestConsole.output().contains("=== HookRaft Status ==="), TestConsole.output());
    }
}
