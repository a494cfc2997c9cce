/*
 * Sets up the client side of the mod when it loads. It takes the shared config singleton, asks it
 * to refresh remote presets, and registers the chat handler. It then hooks command registration.
 */
package me.renmeza.autogg.client;

import me.renmeza.autogg.client.command.AutoggCommand;
import me.renmeza.autogg.client.config.AutoggConfig;
import me.renmeza.autogg.client.handler.ChatHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class AutoggClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("AutoGG");

    @Override
    public void onInitializeClient() {
        LOGGER.info("AutoGG mod initializing...");

        AutoggConfig config = AutoggConfig.getInstance();
        config.maybeRefreshRemotePresetsAsync();
        ChatHandler.register();

        // The callback runs whenever the client builds its command dispatcher, so the command tree
        // is added on each rebuild, not once here.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> AutoggCommand.register(dispatcher));

        LOGGER.info("AutoGG mod initialized successfully!");
    }
}
