/*
 * Tests the server presets screen by driving StandInClient with console lines, with one booted
 * client and one config file shared by all tests. A local HttpServer serves /presets.json with one
 * preset at remote.test and queues every body POSTed to /webhook, whose URL goes into the boot
 * config. open() reaches the screen through /autogg and the Server Presets button, then types a
 * search; add() fills the three fields and clicks Add; saved() finds a user preset by address in
 * the saved file, giving null when it is absent.
 */
package me.renmeza.autogg.client.gui;

import static me.renmeza.autogg.Game.play;
import static me.renmeza.autogg.Game.savedConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import me.renmeza.autogg.Game;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test works on presets of its own, found by searching for their address among the others'. */
class ServerPresetsScreenTest {
    /**
     * A blocking queue lets take() wait for a POST that arrives on the server's own thread.
     */
    private static final LinkedBlockingQueue<String> POSTED = new LinkedBlockingQueue<>();
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void boot() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/presets.json", exchange -> {
            byte[] body = "[{\"serverAddress\":\"remote.test\",\"keyword\":\"Victory\",\"customMessage\":\"gg wp\"}]"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/webhook", exchange -> {
            POSTED.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 204 with length -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Boots only after start, because the webhook URL needs the chosen port.
        Game.boot("{\"presetsWebhookUrl\": \"" + base + "/webhook\"}");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static void open(String search) throws Exception {
        // The search keeps the list to this test's own presets.
        play("/autogg", "click Server Presets", "type Search " + search);
    }

    private static void add(String address, String keyword, String message) throws Exception {
        play("type Server Address " + address, "type Keyword " + keyword, "type Message " + message, "click Add");
    }

    private static JsonObject saved(String address) throws Exception {
        for (JsonElement preset : savedConfig().getAsJsonArray("serverPresets")) {
            if (preset.getAsJsonObject().get("serverAddress").getAsString().equals(address)) {
                return preset.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    void useServerPresetsFlipsAndIsSaved() throws Exception {
        open("");
        assertTrue(play("click Use Server Presets: ON", "screen").contains("(Use Server Presets: OFF)"));
        assertFalse(savedConfig().get("useServerPresets").getAsBoolean());
        // Flips back so later tests find presets turned on.
        play("click Use Server Presets: OFF");
    }

    @Test
    void theFieldLabelsAreDrawnAboveTheirOwnFields() throws Exception {
        open("");
        // The label line must come directly before its field's line.
        assertTrue(play("screen").contains("Keyword:" + System.lineSeparator() + "[Keyword: "));
    }

    @Test
    void addUpdateAndDeleteKeepTheUsersPresetsAndAnEmptyFieldAddsNothing() throws Exception {
        open("edit.test");
        // With Message left empty, Add must save nothing.
        play("type Server Address edit.test", "type Keyword Win", "click Add");
        assertEquals(null, saved("edit.test"));

        add("edit.test", "Win", "gg");
        assertEquals("Win", saved("edit.test").get("keyword").getAsString());
        // Clicking the row selects that preset; Update then replaces its keyword.
        play("click edit.test", "type Keyword Victory", "click Update");
        assertEquals("Victory", saved("edit.test").get("keyword").getAsString());
        play("click edit.test", "click Delete");
        assertEquals(null, saved("edit.test"));
    }

    @Test
    void favouritesSortFirstAndAreLabelled() throws Exception {
        open("fav-");
        add("fav-a.test", "Win", "gg");
        add("fav-b.test", "Win", "gg");
        // ">" marks the selected row and "[Fav]" a favourite, which sorts ahead of fav-a.
        String shown = play("click fav-b.test", "click Favorite", "screen");
        assertTrue(shown.indexOf("(> [Fav] fav-b.test)") < shown.indexOf("(fav-a.test)"));
        shown = play("click Unfavorite", "screen");
        // Once unfavourited, fav-b sorts back after fav-a and stays selected.
        assertTrue(shown.indexOf("(fav-a.test)") < shown.indexOf("(> fav-b.test)"));
    }

    @Test
    void useMakesThePresetsKeywordAndMessageTheGlobalOnes() throws Exception {
        open("use.test");
        add("use.test", "Game Over", "gg ez");
        play("click use.test", "click Use");
        // Use copies the preset's keyword and message into the global settings and saves them.
        assertEquals("Game Over", savedConfig().get("keyword").getAsString());
        assertEquals("gg ez", savedConfig().get("customMessage").getAsString());
    }

    @Test
    void moreThanEightPresetsArePagedAndSearchNarrowsThem() throws Exception {
        open("page-");
        for (int i = 1; i <= 9; i++) {
            // Nine presets with eight per page give two pages, the second holding only page-9.
            add("page-" + i + ".test", "Win", "gg");
        }
        assertTrue(play("screen").contains("1/2"));
        String second = play("click >", "screen");
        assertTrue(second.contains("2/2") && second.contains("(page-9.test)") && !second.contains("(page-1.test)"));
        // Narrowing the search brings the list back to one page.
        String found = play("type Search page-9", "screen");
        assertTrue(found.contains("1/1") && found.contains("(page-9.test)") && !found.contains("(page-8.test)"));
    }

    @Test
    void refreshShowsTheRemotePresetsAsBuiltInsThatCannotBeChanged() throws Exception {
        open("remote.test");
        // wait ticks the client for a second, giving the fetch time to finish and its result time
        // to be shown.
        play("type Remote Presets URL " + base + "/presets.json", "click Refresh", "wait 1000");
        String selected = play("click [Built-in] remote.test", "screen");
        // Built-in presets cannot be updated or deleted, so both buttons are inactive.
        assertTrue(selected.contains("(Update) (inactive)") && selected.contains("(Delete) (inactive)"));
    }

    @Test
    void sendPostsTheSelectedPresetAndThenWaits() throws Exception {
        open("send.test");
        add("send.test", "Win", "gg");
        assertTrue(play("click send.test", "click Send", "wait 1000", "screen").contains("Sent!"));
        // take blocks until the webhook body arrives; it is JSON with a content field.
        String content = JsonParser.parseString(POSTED.take()).getAsJsonObject().get("content").getAsString();
        assertTrue(content.contains("server ip: send.test\nreaction: Win\nmessage: gg"));
        // Right after a send, the Send button stays inactive, so a second send is refused.
        assertTrue(play("click Send").contains("button is inactive: Send"));
    }
}
