package me.renmeza.autogg.client.handler;

import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.renmeza.autogg.client.config.AutoggConfig;
import me.renmeza.autogg.client.config.ServerPreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles chat message detection for AutoGG functionality.
 * Uses Fabric's event system to detect when winning keywords appear in chat.
 * Supports per-server configurations via ServerPresets.
 */
@Environment(EnvType.CLIENT)
public class ChatHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("AutoGG");
    /**
     * One worker thread runs every delayed send, so sends that fall due together go out one after
     * another rather than in parallel.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Registers the chat message event listener.
     */
    public static void register() {
        LOGGER.info("ChatHandler registered!");

        // Use the Fabric API event for detecting game messages on the client
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Returning here skips the preset lookup, the logging and the keyword check for these
            // messages.
            if (overlay) return; // Ignore action bar messages

            String messageText = message.getString();
            AutoggConfig config = AutoggConfig.getInstance();
            class_310 client = class_310.method_1551();

            // Get effective settings (check for server-specific preset)
            String keyword = config.getKeyword();
            String customMessage = config.getCustomMessage();

            // Check if current server has a preset configured
            String serverAddress = getCurrentServerAddress(client);
            // Without an address, the global keyword and message stay in effect.
            if (serverAddress != null) {
                Optional<ServerPreset> preset = config.findPresetForServer(serverAddress);
                // A matching preset replaces the keyword and the message together, so the two
                // settings never come from different sources.
                if (preset.isPresent()) {
                    keyword = preset.get().getKeyword();
                    customMessage = preset.get().getCustomMessage();
                    LOGGER.info("Using server preset for {}: keyword='{}', message='{}'",
                            serverAddress, keyword, customMessage);
                }
            }

            LOGGER.info("Received message: {}", messageText);
            LOGGER.info("Looking for keyword: {}", keyword);

            // Skip chat messages from other players (these have the <Player> format at the start)
            // Treat a message starting with '<' or having a '>' within the first 50 characters as player chat
            if (messageText.startsWith("<") || (messageText.contains(">") && messageText.indexOf(">") < 50)) {
                // Example: "Team > won" has '>' at index 5, below 50, so it is dropped even
                // without a leading '<'.
                LOGGER.info("Ignoring player chat message");
                return;
            }

            // Check if we should ignore our own messages
            if (config.isIgnoreOwnMessages() && client.field_1724 != null) {
                String playerName = client.field_1724.method_5477().getString();
                // Only the "Name:" form is checked here, because "<Name>" messages were already
                // dropped as player chat.
                if (messageText.contains(playerName + ":")) {
                    LOGGER.info("Ignoring own message from: {}", playerName);
                    return;
                }
            }

            // Create a final copy for the lambda. The message is fixed at detection time, so the
            // delayed send uses the preset found now, even if the server changes before it fires.
            final String finalMessage = customMessage;

            // Check if the message contains our trigger keyword (from system/game/plugins)
            if (messageText.contains(keyword)) {
                LOGGER.info("Keyword found! Scheduling message send...");

                // Schedule the GG message after the configured delay, then send it on the client thread
                scheduler.schedule(() -> class_310.method_1551().execute(() -> {
                    // The client state is read again when the task runs because the player may
                    // have left during the delay.
                    class_310 mc = class_310.method_1551();
                    if (mc.field_1724 != null && mc.field_1724.field_3944 != null) {
                        LOGGER.info("Sending message: {}", finalMessage);
                        mc.field_1724.field_3944.method_45729(finalMessage);
                    } else {
                        LOGGER.warn("Cannot send message - player or network handler is null");
                    }
                }), config.getDelayMs(), TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Gets the current server address if connected to a server.
     * @param client The Minecraft client instance
     * @return The server address or null if not connected
     */
    private static String getCurrentServerAddress(class_310 client) {
        // Called twice, so both calls must agree; a null result makes the caller fall back to the
        // global settings.
        if (client.method_1558() != null) {
            return client.method_1558().field_3761;
        }
        return null;
    }
}
