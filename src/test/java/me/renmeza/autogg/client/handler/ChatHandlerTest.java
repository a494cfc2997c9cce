package me.renmeza.autogg.client.handler;

import static me.renmeza.autogg.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import me.renmeza.autogg.Game;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The global keyword is "won the game"; the preset for preset.test looks for "Final Score", which
 * the chat HUD's mixin, on the global keyword, does not answer.
 */
class ChatHandlerTest {

    @BeforeAll
    static void boot() throws Exception {
        Game.boot("{\"keyword\": \"won the game\", \"customMessage\": \"gg\", \"delayMs\": 200, \"ignoreOwnMessages\": true,"
                + " \"serverPresets\": [{\"serverAddress\": \"preset.test\", \"keyword\": \"Final Score\", \"customMessage\": \"gg wp\"}]}");
    }

    @Test
    void aPresetForTheJoinedServerChangesWhatIsLookedForAndIsSentOnTheClientThreadOnceTheDelayHasPassed() throws Exception {
        assertFalse(play("join PRESET.test", "game Final Score: 3-1").contains("sent:"));
        // Nothing runs the client's tasks while the test sleeps, so the send waits for the next line.
        Thread.sleep(600);
        assertEquals(List.of("sent: gg wp"), play("wait 50").lines().filter(line -> line.startsWith("sent:")).toList());
    }

    @Test
    void playerChatOverlaysAndOwnMessagesAreNotAnswered() throws Exception {
        play("join preset.test Player");
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470("Final Score: 3-1"), true);
        assertFalse(play("game <Steve> Final Score", "game Team > Final Score", "game Player: Final Score 3-1",
                "chat <Player> won the game", "wait 600").contains("sent:"));
    }

    @Test
    void theChatHudAnswersTheGlobalKeywordOnTheClientThreadButNotAnotherPlayersChat() throws Exception {
        play("join preset.test", "chat <Steve> I won the game", "chat Blue won the game");
        Thread.sleep(600);
        assertEquals(List.of("sent: gg"), play("wait 50").lines().filter(line -> line.startsWith("sent:")).toList());
    }
}
