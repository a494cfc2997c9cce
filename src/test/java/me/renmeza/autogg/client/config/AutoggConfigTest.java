/*
 * Tests AutoggConfig's file round trip and remote preset fetching against a local HttpServer on a
 * free port. The server counts every request, answers /release with a 302 to /presets.json,
 * /presets.json with one preset, /fail with a 500 and any other path with a 200 whose body is not
 * JSON. fetched() gives a test a new config whose built-ins came through that redirect.
 */
package me.renmeza.autogg.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoggConfigTest {
    private static final String PRESETS = "[{\"serverAddress\":\"play.example.net\",\"keyword\":\"Victory\",\"customMessage\":\"gg wp\"}]";
    /**
     * Lets a test prove that a skipped refresh sent no request.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void serve() throws Exception {
        // Port 0 lets the system choose a free port, read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            REQUESTS.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/release")) {
                exchange.getResponseHeaders().add("Location", "/presets.json");
                // Length -1 sends the redirect with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = (path.equals("/presets.json") ? PRESETS : "not presets").getBytes(StandardCharsets.UTF_8);
                // /garbage and every other unknown path get 200 with "not presets", exercising the
                // parse failure.
                exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static AutoggConfig fetched() throws Exception {
        AutoggConfig config = new AutoggConfig();
        config.setRemotePresetsUrl(base + "/release");
        // A non-forced refresh still fetches here because a new config has no earlier success.
        assertTrue(config.refreshRemotePresetsAsync(false).get());
        return config;
    }

    @Test
    void savedSettingsLoadBackAndABrokenFileGivesTheDefaults() throws Exception {
        AutoggConfig config = new AutoggConfig();
        config.setKeyword("Final Score");
        config.setCustomMessage("gg all");
        config.setDelayMs(250);
        config.setIgnoreOwnMessages(false);
        config.setUseServerPresets(false);
        config.setServerPresets(List.of(new ServerPreset("my.server", "Winner", "gg")));
        config.toggleFavoritePreset("my.server");
        // Writes to config/autogg.json in the working folder, the same file load() reads next.
        config.save();

        AutoggConfig loaded = AutoggConfig.load();
        assertEquals("Final Score", loaded.getKeyword());
        assertEquals("gg all", loaded.getCustomMessage());
        assertEquals(250, loaded.getDelayMs());
        assertFalse(loaded.isIgnoreOwnMessages());
        assertFalse(loaded.isUseServerPresets());
        // The loaded config fetched no built-ins, so index 0 is the user's preset.
        assertEquals("Winner", loaded.getAllPresets().get(0).getKeyword());
        assertTrue(loaded.isFavoritePreset("my.server"));

        // Malformed JSON takes the JsonParseException path and yields the default message "gg".
        Files.writeString(Path.of("config", "autogg.json"), "{ not json");
        assertEquals("gg", AutoggConfig.load().getCustomMessage());
    }

    @Test
    void remotePresetsAreFetchedThroughRedirectsAsBuiltInsAndKeptWhenARefreshFails() throws Exception {
        AutoggConfig config = fetched();
        ServerPreset builtIn = config.getAllPresets().get(0);
        assertEquals("play.example.net", builtIn.getServerAddress());
        assertTrue(builtIn.isBuiltIn());

        int requests = REQUESTS.get();
        // Within five minutes of the success a non-forced refresh returns false, and the unchanged
        // count shows nothing was sent.
        assertFalse(config.refreshRemotePresetsAsync(false).get(), "a refresh soon after a success is skipped");
        assertEquals(requests, REQUESTS.get());

        // Each URL hits one failure: a 500 status, an unparsable body, an IllegalArgumentException
        // and a blank URL; force skips the five-minute wait.
        for (String bad : List.of(base + "/fail", base + "/garbage", "not a url", "")) {
            config.setRemotePresetsUrl(bad);
            assertFalse(config.refreshRemotePresetsAsync(true).get(), bad);
        }
        // Failed refreshes leave the earlier built-in list untouched.
        assertEquals(List.of(builtIn), config.getAllPresets());
    }

    @Test
    void presetsForAServerAreFoundIgnoringCaseTheUsersFirstAndNoneWhenTurnedOff() throws Exception {
        AutoggConfig config = fetched();
        // The upper-case address shows that case is ignored.
        assertEquals("Victory", config.findPresetForServer("PLAY.example.net").orElseThrow().getKeyword());

        config.setServerPresets(List.of(new ServerPreset("play.example.net", "Winner", "gg")));
        // A user preset for the same address now wins over the built-in one.
        assertEquals("Winner", config.findPresetForServer("play.example.net").orElseThrow().getKeyword());

        config.setUseServerPresets(false);
        assertTrue(config.findPresetForServer("play.example.net").isEmpty());
    }
}
