package me.renmeza.autogg.client.command;

import com.mojang.brigadier.CommandDispatcher;

import me.renmeza.autogg.client.gui.AutoggConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;

/**
 * Registers /autogg, which opens the configuration screen.
 */
@Environment(EnvType.CLIENT)
public class AutoggCommand {

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("autogg").executes(context -> {
            // Opened as a client task, so the chat screen closing after the command does not
            // replace it. With no parent, Save and Cancel close it back to the game.
            class_310 client = class_310.method_1551();
            client.execute(() -> client.method_1507(new AutoggConfigScreen(null)));
            return 1;
        }));
    }
}
