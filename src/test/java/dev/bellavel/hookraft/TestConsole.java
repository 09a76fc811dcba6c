package dev.bellavel.hookraft;

import host.ConsoleServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Boots the mod once per test JVM through the console host, on a free inbound port, and captures
 * what the console prints.
 */
final class TestConsole {

    static final Path CONFIG = Path.of("serverconfig", "hookraft-server.toml");
    static final int PORT;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final ConsoleServer HOST;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            PORT = socket.getLocalPort();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        try {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, "[webhook]\nincomingPort = " + PORT + "\n");
            System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
            HOST = new ConsoleServer(HookRaft.class.getName(), "Player", 4);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestConsole() {
    }

    /** Forgets what was printed, handles the console lines and returns what they printed. */
    static String run(String... lines) {
        OUT.reset();
        for (String line : lines) {
            HOST.handle(line);
        }
        return output();
    }

    /** Everything printed since the last {@link #run}. */
    static String output() {
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** Waits up to ten seconds for the output to contain the text, and returns the output. */
    static String awaitOutput(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(100);
        }
        return output();
    }
}
