/*
 * Holds the mod's settings. They are read once from config/autogg.json with Gson into a lazily
 * built shared instance, and the file is written only by save(). The user's presets and favourite
 * addresses are saved with the rest, while built-in presets are fetched from remotePresetsUrl and
 * kept only in memory. getAllPresets lists built-ins first, while findPresetForServer searches the
 * user's first. A fetch is skipped within five minutes of the last success unless forced, and any
 * failure leaves the earlier built-ins in place.
 */
package me.renmeza.autogg.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's settings, saved as config/autogg.json. Built-in presets come from the remote presets
 * URL and live in memory only.
 */
@Environment(EnvType.CLIENT)
public class AutoggConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("AutoGG");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // Release download links redirect, so redirects are followed.
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();
    private static final long REMOTE_REFRESH_INTERVAL_MS = 5 * 60 * 1000L;
    private static AutoggConfig instance;

    /**
     * Gson creates the object through its no-argument constructor, so a key missing from the file
     * keeps these values, while a key written as null sets a reference field to null.
     */
    private String keyword = "won the game";
    private String customMessage = "gg";
    private int delayMs = 1000;
    private boolean ignoreOwnMessages = true;
    private boolean useServerPresets = true;
    private List<ServerPreset> serverPresets = new ArrayList<>();
    private List<String> favoritePresets = new ArrayList<>();
    private String remotePresetsUrl = "";
    private String presetsWebhookUrl = "";

    /**
     * Transient, so Gson neither saves nor loads them. They are volatile because
     * applyRemotePresets may write them on an HttpClient thread while other threads read them; the
     * list is swapped whole, never changed in place.
     */
    private transient volatile List<ServerPreset> builtInPresets = List.of();
    /**
     * Zero until the first success, so the first non-forced refresh always goes ahead.
     */
    private transient volatile long lastRemoteRefreshMs;

    public static synchronized AutoggConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("autogg.json");
    }

    /**
     * Reads config/autogg.json; a missing or unreadable file gives the defaults.
     */
    static AutoggConfig load() {
        try (Reader reader = Files.newBufferedReader(file())) {
            // Gson returns null for an empty file, which falls through to the defaults.
            AutoggConfig loaded = GSON.fromJson(reader, AutoggConfig.class);
            if (loaded != null) {
                return loaded;
            }
        } catch (IOException | JsonParseException e) {
            // A missing file surfaces as an IOException and malformed JSON as a
            // JsonParseException; both only log.
            LOGGER.info("Using default AutoGG settings: {}", e.toString());
        }
        return new AutoggConfig();
    }

    public void save() {
        try {
            Files.createDirectories(file().getParent());
            try (Writer writer = Files.newBufferedWriter(file())) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Could not save AutoGG settings", e);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public boolean isIgnoreOwnMessages() {
        return ignoreOwnMessages;
    }

    public void setIgnoreOwnMessages(boolean ignoreOwnMessages) {
        this.ignoreOwnMessages = ignoreOwnMessages;
    }

    public boolean isUseServerPresets() {
        return useServerPresets;
    }

    public void setUseServerPresets(boolean useServerPresets) {
        this.useServerPresets = useServerPresets;
    }

    public void setServerPresets(List<ServerPreset> serverPresets) {
        this.serverPresets = new ArrayList<>(serverPresets);
    }

    public String getRemotePresetsUrl() {
        return remotePresetsUrl;
    }

    public void setRemotePresetsUrl(String remotePresetsUrl) {
        this.remotePresetsUrl = remotePresetsUrl;
    }

    public String getPresetsWebhookUrl() {
        return presetsWebhookUrl;
    }

    /**
     * The built-in presets followed by the user's, as a new list.
     */
    public List<ServerPreset> getAllPresets() {
        List<ServerPreset> all = new ArrayList<>(builtInPresets);
        all.addAll(serverPresets);
        return all;
    }

    /**
     * The first preset for this address, ignoring case, the user's before the built-in ones;
     * empty when server presets are off.
     */
    public Optional<ServerPreset> findPresetForServer(String serverAddress) {
        if (!useServerPresets) {
            return Optional.empty();
        }
        // User presets come first, so one for the same address hides the built-in: a built-in
        // Victory and a user Winner for play.example.net give Winner.
        List<ServerPreset> searched = new ArrayList<>(serverPresets);
        searched.addAll(builtInPresets);
        // A null address argument throws NullPointerException; a preset whose address is null
        // never matches.
        return searched.stream().filter(p -> serverAddress.equalsIgnoreCase(p.getServerAddress())).findFirst();
    }

    public void toggleFavoritePreset(String serverAddress) {
        // remove returns true when the address was present, so a second toggle takes it out again;
        // nothing is written until save().
        if (!favoritePresets.remove(serverAddress)) {
            favoritePresets.add(serverAddress);
        }
    }

    public boolean isFavoritePreset(String serverAddress) {
        return favoritePresets.contains(serverAddress);
    }

    public void maybeRefreshRemotePresetsAsync() {
        refreshRemotePresetsAsync(false);
    }

    /**
     * Fetches the built-in presets from remotePresetsUrl off the client thread. True when they were
     * replaced; false for a blank URL, a failed request, a non-2xx status or a body that does not
     * parse, and, without force, within REMOTE_REFRESH_INTERVAL_MS of the last success. Never
     * completes exceptionally.
     */
    public CompletableFuture<Boolean> refreshRemotePresetsAsync(boolean force) {
        // Null is possible because Gson writes null for an explicit null in the file.
        String url = remotePresetsUrl == null ? "" : remotePresetsUrl.trim();
        // Example: a last success at 1000000 and a call at 1060000 give 60000 < 300000, so no
        // request. A failure never sets the timestamp, so the next call tries again.
        if (url.isEmpty() || (!force && System.currentTimeMillis() - lastRemoteRefreshMs < REMOTE_REFRESH_INTERVAL_MS)) {
            return CompletableFuture.completedFuture(false);
        }
        try {
            // URI.create and the request builder throw IllegalArgumentException for a malformed
            // URL or an unsupported scheme, caught below.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).GET().build();
            return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenApply(this::applyRemotePresets)
                    .exceptionally(e -> {
                        LOGGER.warn("Could not fetch remote presets from {}: {}", url, e.toString());
                        return false;
                    });
        } catch (IllegalArgumentException e) {
            LOGGER.warn("Bad remote presets URL {}: {}", url, e.getMessage());
            return CompletableFuture.completedFuture(false);
        }
    }

    private boolean applyRemotePresets(HttpResponse<String> response) {
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            LOGGER.warn("Remote presets answered {}", response.statusCode());
            return false;
        }
        ServerPreset[] fetched = GSON.fromJson(response.body(), ServerPreset[].class);
        // An empty body gives null; the old built-ins stay.
        if (fetched == null) {
            return false;
        }
        for (ServerPreset preset : fetched) {
            preset.setBuiltIn(true);
        }
        // Flags are set before the swap, so readers never see unflagged presets; List.of also
        // rejects a null array element with NullPointerException, which reaches exceptionally.
        builtInPresets = List.of(fetched);
        lastRemoteRefreshMs = System.currentTimeMillis();
        return true;
    }
}
