package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the game client's start, not the game: it loads the mod as Fabric does (fabric.mod.json,
 * the mixin configs it lists, the "client" entrypoint), fires the client command registration, then
 * reads what a player would do from standard input, one line at a time. The working folder is the game
 * folder. Mixins are applied by running each HEAD inject before the stand-in method it names.
 */
public final class StandInClient {
    private static final Map<String, List<Object[]>> INJECTS = new HashMap<>();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    private StandInClient() {
    }

    public static void main(String[] args) throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            run(line);
        }
        // The mod's schedulers keep their threads; the game ends them by exiting.
        System.exit(0);
    }

    public static void boot() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        // Only string entries of mixins are read, and only each config's client list; Fabric
        // Loader also accepts objects with an environment, and Mixin also applies a config's
        // common mixins list.
        for (JsonElement mixinConfig : mod.getAsJsonArray("mixins")) {
            JsonObject config = readJson(mixinConfig.getAsString());
            for (JsonElement mixin : config.getAsJsonArray("client")) {
                applyMixin(Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()));
            }
        }
        // Entrypoints are read only as class names built through a public no-argument constructor;
        // Fabric Loader also accepts objects naming an adapter and a value.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (var in = StandInClient.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void applyMixin(Class<?> mixin) throws Exception {
        Constructor<?> constructor = mixin.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object instance = constructor.newInstance();
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            // Only HEAD injects are kept and others are dropped silently, unlike Mixin, which also
            // weaves other injection points such as RETURN or TAIL.
            if (inject != null && inject.at().length > 0 && inject.at()[0].value().equals("HEAD")) {
                handler.setAccessible(true);
                for (String target : inject.method()) {
                    INJECTS.computeIfAbsent(target, name -> new ArrayList<>()).add(new Object[] {instance, handler});
                }
            }
        }
    }

    static void runInjects(Object target, String method, Object... args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        // The CallbackInfo is never cancellable, so a handler cannot stop the method it targets as
        // a cancellable Mixin inject can.
        withInfo[args.length] = new CallbackInfo(method, false);
        for (Object[] inject : INJECTS.getOrDefault(method, List.of())) {
            try {
                ((Method) inject[1]).invoke(inject[0], withInfo);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Does what one console line says, then runs the queued client tasks and ticks the open screen once. */
    public static void run(String line) throws InterruptedException {
        class_310 client = class_310.method_1551();
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "join" -> {
                String[] parts = rest.split(" ");
                client.join(parts[0], parts.length > 1 ? parts[1] : "Player");
                System.out.println("joined " + parts[0]);
            }
            case "leave" -> client.leave();
            case "game" -> {
                class_2561 message = class_2561.method_43470(rest);
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
                client.chatHud.method_44811(message, null, null);
            }
            case "chat" -> client.chatHud.method_44811(class_2561.method_43470(rest), null, null);
            case "screen" -> printScreen(client.screen);
            case "type" -> type(client.screen, rest);
            case "click" -> click(client.screen, rest);
            case "wait" -> {
                long end = System.currentTimeMillis() + Long.parseLong(rest);
                for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                    Thread.sleep(Math.min(50, left));
                    client.tick();
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    try {
                        DISPATCHER.execute(line.substring(1), new FabricClientCommandSource() { });
                    } catch (IllegalArgumentException e) {
                        System.out.println(e.getMessage());
                    }
                    // The chat screen the command was typed in closes after sending it.
                    client.method_1507(null);
                } else if (!line.isBlank()) {
                    System.out.println("unknown line: " + line);
                }
            }
        }
        client.tick();
    }

    private static void printScreen(class_437 screen) {
        if (screen == null) {
            System.out.println("no screen is open");
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0f);
        context.print(System.out);
    }

    private static void type(class_437 screen, String rest) {
        for (class_342 field : screen == null ? List.<class_342>of() : screen.fields) {
            if (rest.equals(field.name) || rest.startsWith(field.name + " ")) {
                field.method_1852(rest.substring(field.name.length()).trim());
                return;
            }
        }
        System.out.println("no field: " + rest);
    }

    private static void click(class_437 screen, String label) {
        for (class_4185 button : screen == null ? List.<class_4185>of() : screen.buttons) {
            if (button.label().equals(label)) {
                if (button.field_22764 && button.field_22763) {
                    button.press();
                } else {
                    System.out.println("button is " + (button.field_22764 ? "inactive" : "hidden") + ": " + label);
                }
                return;
            }
        }
        System.out.println("no button: " + label);
    }
}
