/*
 * Drives the config screen with StandInClient console lines, booted once with an empty JSON object
 * so every setting starts at its default. All tests share one client and one config file, so a
 * test reads the state it needs instead of assuming it.
 */
package me.renmeza.autogg.client.gui;

import static me.renmeza.autogg.Game.play;
import static me.renmeza.autogg.Game.savedConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.renmeza.autogg.Game;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoggConfigScreenTest {

    @BeforeAll
    static void boot() throws Exception {
        Game.boot("{}");
    }

    @Test
    void autoggOpensTheScreenAndSaveStoresWhatWasTyped() throws Exception {
        assertTrue(play("/autogg", "screen").contains("AutoGG Configuration"));
        // The screen was opened without a parent, so Save leaves no screen open.
        String closed = play("type Keyword Final Score", "type Message gg all", "type Delay 250", "click Save", "screen");
        assertTrue(closed.contains("no screen is open"));
        assertEquals("Final Score", savedConfig().get("keyword").getAsString());
        assertEquals("gg all", savedConfig().get("customMessage").getAsString());
        assertEquals(250, savedConfig().get("delayMs").getAsInt());

        // A delay that is not a number is saved as 1000, not kept as the earlier 250.
        play("/autogg", "type Delay soon", "click Save");
        assertEquals(1000, savedConfig().get("delayMs").getAsInt());
    }

    @Test
    void ignoreOwnMessagesFlipsAndCancelCloses() throws Exception {
        String screen = play("/autogg", "screen");
        // The shared config may already be flipped, so the current state is read first.
        boolean on = screen.contains("(Ignore Own Messages: ON)");
        play("click Ignore Own Messages: " + (on ? "ON" : "OFF"));
        assertTrue(play("click Cancel", "screen").contains("no screen is open"));
        // The flip outlives Cancel: reopening shows the opposite of the starting state.
        assertTrue(play("/autogg", "screen").contains("(Ignore Own Messages: " + (on ? "OFF" : "ON") + ")"));
    }

    @Test
    void serverPresetsOpensThePresetsScreenAndItsCancelComesBack() throws Exception {
        assertTrue(play("/autogg", "click Server Presets", "screen").contains("(Use Server Presets: ON)"));
        assertTrue(play("click Cancel", "screen").contains("AutoGG Configuration"));
    }
}
