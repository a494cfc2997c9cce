/*
 * Writes the given JSON to config/autogg.json under the working folder, sends System.out into one
 * shared buffer, then boots StandInClient. play feeds it console lines and returns only the output
 * those lines added.
 */
package me.renmeza.autogg;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.StandInClient;

/**
 * Boots the stand-in client once for a test class (each runs in its own JVM, in target/game) and
 * plays console lines, returning what they printed.
 */
public final class Game {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final Path CONFIG = Path.of("config", "autogg.json");

    private Game() {
    }

    public static void boot(String configJson) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, configJson);
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        StandInClient.boot();
    }

    public static String play(String... lines) throws InterruptedException {
        // Output from earlier calls stays in OUT; starting at its current size returns only what
        // these lines print.
        int from = OUT.size();
        for (String line : lines) {
            StandInClient.run(line);
        }
        byte[] all = OUT.toByteArray();
        return new String(all, from, all.length - from, StandardCharsets.UTF_8);
    }

    public static JsonObject savedConfig() throws IOException {
        // Reads the file on disk, so a test sees exactly what the last save wrote.
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }
}
