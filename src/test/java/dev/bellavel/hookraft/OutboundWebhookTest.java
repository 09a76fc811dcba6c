/*
 * Points outgoingWebhookUrl at a local receiver before each test. It checks the JSON the mod posts
 * and what the console reports for a 2xx answer, a 500 and an invalid URL. It also checks that
 * chat is forwarded by filterMode. The receiver queues each request and answers with whatever
 * status the test sets.
 */
package dev.bellavel.hookraft;

import static dev.bellavel.hookraft.TestConsole.awaitOutput;
import static dev.bellavel.hookraft.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OutboundWebhookTest {

    /**
     * One entry per request: its Content-Type, a space, then the body.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * volatile because the receiver's threads read it while the test thread changes it.
     */
    private volatile int status = 200;
    private HttpServer receiver;

    @BeforeEach
    void startReceiver() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the URL.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/hook", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The body names the status, so a failure reported from it can be recognised in the
            // console.
            byte[] body = ("status " + status).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        receiver.start();
        run("/hookraft set outgoingWebhookUrl http://127.0.0.1:" + receiver.getAddress().getPort() + "/hook");
    }

    @AfterEach
    void stopReceiver() {
        // Stopping after each test frees the port, and the next test binds a new one.
        receiver.stop(0);
    }

    @Test
    void hookPostsTheMessageAndReportsFailures() throws Exception {
        run("/hook hello there");
        // Sending is asynchronous, so the test waits up to ten seconds. "Player" is the console's
        // name given when TestConsole boots the host.
        assertEquals("application/json {\"type\":\"command\",\"player\":\"Player\",\"message\":\"hello there\"}",
            received.poll(10, TimeUnit.SECONDS));
        // The result is printed only once the request finishes, so the test polls for it.
        // "Sending..." must appear first.
        assertTrue(awaitOutput("✓ Message sent successfully!").startsWith("Sending message to webhook...\n"));

        status = 500;
        run("/hookraft send hello there");
        // A 500 is not 2xx, so the reply body "status 500" becomes the failure reason.
        assertTrue(awaitOutput("✗ Failed to send message: status 500").contains("Sending message to webhook..."));

        // URI.create rejects the spaces with an IllegalArgumentException, which the client turns
        // into a failure without sending anything.
        run("/hookraft set outgoingWebhookUrl not a url", "/hook hello");
        assertTrue(awaitOutput("✗ Failed to send message: Illegal character").contains("✗ Failed"));
    }

    @Test
    void chatIsForwardedByFilterMode() throws Exception {
        // Lines without a slash are chat from Player. Only "anything goes" (ALL) and "HOOKRAFT
        // this one" (REGEX, matching despite case) should be forwarded. The broken pattern and
        // COMMAND_ONLY forward nothing. The trailing /hook marker proves sending still works.
        run("/hookraft set filterMode ALL", "anything goes",
            "/hookraft set filterMode REGEX", "/hookraft set regexPattern ^HookRaft.*", "not this one", "HOOKRAFT this one",
            "/hookraft set regexPattern [oops", "HookRaft not with a broken pattern",
            "/hookraft set regexPattern ^HookRaft.*", "/hookraft set filterMode COMMAND_ONLY", "HookRaft not in COMMAND_ONLY",
            "/hook marker");
        List<String> messages = new ArrayList<>();
        // The first wait is ten seconds, then the queue is drained until a second passes with
        // nothing new.
        for (String body = received.poll(10, TimeUnit.SECONDS); body != null; body = received.poll(1, TimeUnit.SECONDS)) {
            // This drops the Content-Type prefix and keeps the JSON from "type" on.
            messages.add(body.substring(body.indexOf("\"type\"")));
        }
        // Sends run asynchronously and may arrive in any order, so the list is compared sorted.
        assertEquals(List.of("\"type\":\"chat\",\"player\":\"Player\",\"message\":\"HOOKRAFT this one\"}",
            "\"type\":\"chat\",\"player\":\"Player\",\"message\":\"anything goes\"}",
            "\"type\":\"command\",\"player\":\"Player\",\"message\":\"marker\"}"), messages.stream().sorted().toList());
    }
}
