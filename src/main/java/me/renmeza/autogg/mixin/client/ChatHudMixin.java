package me.renmeza.autogg.mixin.client;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.renmeza.autogg.client.config.AutoggConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to ChatHud to intercept incoming chat messages.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public class ChatHudMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("AutoGG");
    /**
     * This scheduler is separate from the one in ChatHandler, with its own single thread.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Injects into the chat message display method.
     * This method is called when any chat message is added to the chat HUD.
     */
    @Inject(method = "method_44811", at = @At("HEAD"))
    private void onChatMessage(class_2561 message, class_7469 signature, class_7591 indicator, CallbackInfo ci) {
        // Injected at HEAD without cancelling, so the original method still runs and the message
        // is still shown.
        String messageText = message.getString();
        AutoggConfig config = AutoggConfig.getInstance();

        // Debug logging
        LOGGER.info("Received chat message: {}", messageText);
        LOGGER.info("Looking for keyword: {}", config.getKeyword());

        // Skip chat messages from other players (these have the <Player> format at the start)
        if (messageText.startsWith("<")) {
            LOGGER.info("Ignoring player chat message");
            return;
        }

        // Check if this is our own message (if configured to ignore)
        if (config.isIgnoreOwnMessages()) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                String playerName = client.field_1724.method_5477().getString();
                // Check if the message starts with our player name (common chat format: <PlayerName> message)
                if (messageText.startsWith("<" + playerName + ">") || messageText.contains(playerName + ":")) {
                    // Matches a "<Name>" prefix or "Name:" anywhere; other players' chat was
                    // filtered out above.
                    LOGGER.info("Ignoring own message from: {}", playerName);
                    return;
                }
            }
        }

        // Check if the message contains our trigger keyword
        if (messageText.contains(config.getKeyword())) {
            LOGGER.info("Keyword found! Scheduling message send...");

            // Schedule the GG message after the configured delay, then send it on the client thread
            scheduler.schedule(() -> class_310.method_1551().execute(() -> {
                class_310 client = class_310.method_1551();
                if (client.field_1724 != null && client.field_1724.field_3944 != null) {
                    // The message is read when the task runs, so a config change during the delay
                    // alters what is sent.
                    String msgToSend = config.getCustomMessage();
                    LOGGER.info("Sending message: {}", msgToSend);
                    client.field_1724.field_3944.method_45729(msgToSend);
                } else {
                    LOGGER.warn("Cannot send message - player or network handler is null");
                }
            }), config.getDelayMs(), TimeUnit.MILLISECONDS);
        }
    }
}
