/*
 * Lets the user browse and edit server presets (server address, keyword, message) taken from
 * AutoggConfig. method_25426 builds every widget, fills the working presets list and starts a
 * remote refresh. refreshPresetButtons sorts, filters and pages that list into eight fixed
 * buttons, and updateButtons enables the actions for the current selection. Add, Update, Delete
 * and Save write only the non-built-in presets back to the config. Send posts the selected preset
 * to a configured URL away from the calling thread, with a cooldown, and results are handed back
 * through class_310.method_1551().execute. The button arrays must exist before
 * refreshPresetButtons runs.
 */
package me.renmeza.autogg.client.gui;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.renmeza.autogg.client.config.AutoggConfig;
import me.renmeza.autogg.client.config.ServerPreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * GUI Screen for managing server presets
 */
@Environment(EnvType.CLIENT)
public class ServerPresetsScreen extends class_437 {
    private final class_437 parent;
    /**
     * Working list holding both built-in and custom presets. It is a new ArrayList, so adds and
     * removes change only this list, but the preset objects are the ones getAllPresets returned
     * and are not copied.
     */
    private final List<ServerPreset> presets;
    /**
     * Null means nothing is selected, which disables Update, Delete, Favorite, Use and Send.
     * refreshPresetButtons compares against it by identity (==), not equals.
     */
    private ServerPreset selectedPreset;
    private class_342 searchField;
    private class_342 remoteUrlField;
    /**
     * Last search text seen by method_25393. A difference from the field's current text triggers a
     * refilter.
     */
    private String lastSearchText = "";
    private int currentPage = 0;
    /**
     * Sizes both slot arrays and all page arithmetic.
     */
    private final int presetsPerPage = 8;
    /**
     * Rebuilt from presets on every refreshPresetButtons call. getTotalPages counts pages from it.
     */
    private final List<ServerPreset> filteredPresets = new ArrayList<>();
    private class_4185[] presetButtons;
    /**
     * Parallel to presetButtons: slot i holds the preset shown on presetButtons[i], or null for an
     * empty slot.
     */
    private ServerPreset[] presetButtonPresets;
    private class_4185 prevPageButton;
    private class_4185 nextPageButton;

    private class_342 serverAddressField;
    private class_342 keywordField;
    private class_342 messageField;

    private class_4185 updateButton;
    private class_4185 deleteButton;
    private class_4185 favoriteButton;
    private class_4185 useButton;
    private class_4185 sendButton;
    private class_4185 togglePresetsButton;
    private class_4185 refreshRemoteButton;

    /**
     * Static, so every instance of this screen shares one client.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();
    private boolean sendInFlight = false;
    /**
     * Time of the last accepted Send click, in epoch milliseconds. The starting value of 0 means
     * the cooldown is already over on the first click.
     */
    private long lastSendAtMs = 0L;
    private static final long SEND_COOLDOWN_MS = 10_000L;
    private class_2561 sendStatusText;
    private int sendStatusColor = 0xFFFFFF;
    /**
     * The status text is drawn only while the current time is before this value.
     */
    private long sendStatusUntilMs = 0L;

    public ServerPresetsScreen(class_437 parent) {
        super(class_2561.method_43470("Server Presets"));
        this.parent = parent;
        // Copied so that list changes stay local until one of the actions writes custom presets
        // back through setServerPresets.
        this.presets = new ArrayList<>(AutoggConfig.getInstance().getAllPresets());
        System.out.println("ServerPresetsScreen loaded with " + presets.size() + " presets");
        for (ServerPreset p : presets) {
            System.out.println("  - " + p.getServerAddress() + " (builtin: " + p.isBuiltIn() + ")");
        }
    }

    @Override
    protected void method_25426() {
        AutoggConfig config = AutoggConfig.getInstance();
        int centerX = this.field_22789 / 2;
        // Every row below is pushed down by yOffset. With yOffset 20, the toggle sits at y 30, the
        // URL row at 60 and the search row at 85.
        int yOffset = 20; // Move screen down by 20 pixels
        
        int startY = 10 + yOffset;
        int remoteRowY = startY + 30;
        int searchRowY = startY + 55;

        // Toggle server presets ON/OFF button
        togglePresetsButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Use Server Presets: " + (config.isUseServerPresets() ? "ON" : "OFF")),
                button -> {
                    // Flips the setting, relabels the same button to match, and saves at once,
                    // without waiting for Save.
                    config.setUseServerPresets(!config.isUseServerPresets());
                    button.method_25355(class_2561.method_43470("Use Server Presets: " + (config.isUseServerPresets() ? "ON" : "OFF")));
                    config.save();
                }
        ).method_46434(centerX - 150, startY, 300, 20).method_46431());

        remoteUrlField = new class_342(this.field_22793, centerX - 150, remoteRowY, 220, 20, class_2561.method_43470("Remote Presets URL"));
        remoteUrlField.method_1880(1024);
        remoteUrlField.method_47404(class_2561.method_43470("GitHub Releases URL..."));
        // A null URL in the config becomes an empty field.
        remoteUrlField.method_1852(config.getRemotePresetsUrl() == null ? "" : config.getRemotePresetsUrl());
        this.method_25429(remoteUrlField);

        refreshRemoteButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Refresh"), button -> {
            // The edited URL is stored and saved before the refresh starts.
            config.setRemotePresetsUrl(remoteUrlField.method_1882().trim());
            config.save();
            // The boolean result is ignored here, so the list is reloaded even after a failed
            // refresh. The open-time refresh below returns early on failure instead.
            config.refreshRemotePresetsAsync(true).thenAccept(ok -> class_310.method_1551().execute(() -> {
                reloadPresetsFromConfig();
                refreshPresetButtons();
                updateButtons();
            }));
        }).method_46434(centerX + 80, remoteRowY, 70, 20).method_46431());
        
        // Search box
        searchField = new class_342(
                this.field_22793,
                centerX - 150,
                searchRowY,
                300,
                20,
                class_2561.method_43470("Search")
        );
        searchField.method_1880(256);
        searchField.method_47404(class_2561.method_43470("Search presets..."));
        this.method_25429(searchField);

        // Input fields below the list
        int inputStartY = this.field_22790 - 140 + yOffset;
        
        serverAddressField = new class_342(
                this.field_22793,
                centerX - 150,
                inputStartY,
                140,
                20,
                class_2561.method_43470("Server Address")
        );
        serverAddressField.method_1880(256);
        serverAddressField.method_47404(class_2561.method_43470("e.g., catpvp.xyz"));
        this.method_25429(serverAddressField);

        keywordField = new class_342(
                this.field_22793,
                centerX - 150,
                inputStartY + 30,
                140,
                20,
                class_2561.method_43470("Keyword")
        );
        keywordField.method_1880(256);
        keywordField.method_47404(class_2561.method_43470("e.g., Final Score:"));
        this.method_25429(keywordField);

        messageField = new class_342(
                this.field_22793,
                centerX - 150,
                inputStartY + 60,
                140,
                20,
                class_2561.method_43470("Message")
        );
        messageField.method_1880(256);
        messageField.method_47404(class_2561.method_43470("e.g., gg"));
        this.method_25429(messageField);


        // Preset entry buttons (click to select/load into input fields)
        int buttonsStartY = 105 + yOffset;
        int buttonsLeftX = centerX - 150;
        int buttonWidth = 300;
        int buttonHeight = 20;
        int buttonGap = 4;

        presetButtons = new class_4185[presetsPerPage];
        presetButtonPresets = new ServerPreset[presetsPerPage];
        for (int i = 0; i < presetsPerPage; i++) {
            int y = buttonsStartY + i * (buttonHeight + buttonGap);
            // The slot index is captured, and the preset is looked up in presetButtonPresets on
            // each click. After a page change, the same button therefore selects whatever preset
            // it now shows.
            final int slot = i;
            presetButtons[i] = this.method_37063(class_4185.method_46430(class_2561.method_43470(""), btn -> {
                ServerPreset p = presetButtonPresets[slot];
                if (p != null) {
                    selectPreset(p);
                    // Relabels the slots so the "> " marker moves to the new selection.
                    refreshPresetButtons();
                }
            }).method_46434(buttonsLeftX, y, buttonWidth, buttonHeight).method_46431());
        }

        // Pagination controls under list
        int pageButtonsY = buttonsStartY + presetsPerPage * (buttonHeight + buttonGap) + 2;
        prevPageButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), btn -> {
            if (currentPage > 0) {
                currentPage--;
                refreshPresetButtons();
            }
        }).method_46434(centerX - 150, pageButtonsY, 20, 20).method_46431());
        nextPageButton = this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), btn -> {
            int totalPages = getTotalPages();
            // Advances only while a later page exists. With 17 filtered presets there are 3 pages,
            // so from page index 2 nothing happens.
            if (currentPage + 1 < totalPages) {
                currentPage++;
                refreshPresetButtons();
            }
        }).method_46434(centerX + 130, pageButtonsY, 20, 20).method_46431());

        // Add button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Add"),
                button -> {
                    String server = serverAddressField.method_1882().trim();
                    String keyword = keywordField.method_1882().trim();
                    String message = messageField.method_1882().trim();
                    
                    // All three trimmed fields must be non-empty. Otherwise the click does nothing
                    // and shows no message.
                    if (!server.isEmpty() && !keyword.isEmpty() && !message.isEmpty()) {
                        presets.add(new ServerPreset(server, keyword, message, false));
                        // Only presets that are not built-in are written back. Built-ins stay in
                        // the list shown here but are never persisted.
                        config.setServerPresets(
                                presets.stream()
                                        .filter(p -> !p.isBuiltIn())
                                        .toList()
                        );
                        config.save();
                        clearFields();
                        selectedPreset = null;
                        refreshPresetButtons();
                        updateButtons();
                    }
                }
        ).method_46434(centerX + 10, inputStartY, 60, 20).method_46431());

        // Update button
        updateButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Update"),
                button -> {
                    // Built-in presets cannot be edited. The selected object is changed in place,
                    // so its position in the list stays the same, and the new order comes from the
                    // sort at the next refresh.
                    if (selectedPreset != null && !selectedPreset.isBuiltIn()) {
                        String server = serverAddressField.method_1882().trim();
                        String keyword = keywordField.method_1882().trim();
                        String message = messageField.method_1882().trim();
                        
                        if (!server.isEmpty() && !keyword.isEmpty() && !message.isEmpty()) {
                            selectedPreset.setServerAddress(server);
                            selectedPreset.setKeyword(keyword);
                            selectedPreset.setCustomMessage(message);
                            config.setServerPresets(
                                    presets.stream()
                                            .filter(p -> !p.isBuiltIn())
                                            .toList()
                            );
                            config.save();
                            clearFields();
                            selectedPreset = null;
                            refreshPresetButtons();
                            updateButtons();
                        }
                    }
                }
        ).method_46434(centerX + 80, inputStartY, 70, 20).method_46431());

        // Delete button
        deleteButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Delete"),
                button -> {
                    if (selectedPreset != null && !selectedPreset.isBuiltIn()) {
                        // List.remove(Object) drops the first element equal to the selection and
                        // leaves the others.
                        presets.remove(selectedPreset);
                        config.setServerPresets(
                                presets.stream()
                                        .filter(p -> !p.isBuiltIn())
                                        .toList()
                        );
                        config.save();
                        clearFields();
                        selectedPreset = null;
                        refreshPresetButtons();
                        updateButtons();
                    }
                }
        ).method_46434(centerX + 10, inputStartY + 30, 140, 20).method_46431());

        // Favorite button
        favoriteButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Favorite"),
                button -> {
                    if (selectedPreset != null) {
                        // Favorite state is keyed by server address. Presets that share an address
                        // therefore show and toggle as favorites together.
                        config.toggleFavoritePreset(selectedPreset.getServerAddress());
                        config.save();
                        refreshPresetButtons();
                        updateButtons();
                    }
                }
        ).method_46434(centerX + 10, inputStartY + 55, 140, 20).method_46431());

        // Use button
        useButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Use"),
                button -> {
                    if (selectedPreset != null) {
                        // Copies only the keyword and message into the config's own settings. The
                        // server address is not copied.
                        config.setKeyword(selectedPreset.getKeyword());
                        config.setCustomMessage(selectedPreset.getCustomMessage());
                        config.save();
                    }
                }
        ).method_46434(centerX + 10, inputStartY + 80, 70, 20).method_46431());

        // Send button
        sendButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Send"),
                button -> {
                    if (selectedPreset == null) return;
                    long now = System.currentTimeMillis();
                    // Rejects the click while a request is running or within 10 s of the last
                    // accepted click. For example, a click 4000 ms after the last one gives 4000 <
                    // 10000, so only the status message appears.
                    if (sendInFlight || (now - lastSendAtMs) < SEND_COOLDOWN_MS) {
                        setSendStatus(class_2561.method_43470("Please try again later"), 0xFF5555);
                        return;
                    }
                    // The cooldown is counted from the click, not from when the request finishes.
                    // Sending the flag and disabling the button before the request starts blocks a
                    // second click in the meantime.
                    lastSendAtMs = now;
                    sendInFlight = true;
                    updateButtons();
                    sendSelectedPresetToWebhook();
                }
        ).method_46434(centerX + 80, inputStartY + 80, 70, 20).method_46431());

        // Save button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Save"),
                button -> {
                    // Same filter as the other actions, then the screen is closed through
                    // method_25419.
                    List<ServerPreset> customPresets = presets.stream()
                            .filter(p -> !p.isBuiltIn())
                            .toList();
                    config.setServerPresets(customPresets);
                    config.save();
                    method_25419();
                }
        ).method_46434(centerX - 150, this.field_22790 - 20 + yOffset, 140, 20).method_46431());

        // Cancel button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                button -> method_25419()
        ).method_46434(centerX + 10, this.field_22790 - 20 + yOffset, 140, 20).method_46431());

        // Both calls need the widgets built above. updateButtons runs first and
        // refreshPresetButtons then fills the slots.
        updateButtons();
        refreshPresetButtons();

        // Pull remote presets on open
        config.setRemotePresetsUrl(remoteUrlField.method_1882().trim());
        config.save();
        config.refreshRemotePresetsAsync(false).thenAccept(ok -> class_310.method_1551().execute(() -> {
            // On failure the current list, selection and fields are left as they are.
            if (!ok) {
                return;
            }

            // Reloading clears the selection, the fields and the page, so they are reset after the
            // refresh.
            reloadPresetsFromConfig();
            refreshPresetButtons();
            updateButtons();
        }));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        context.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
        
        // Draw labels, from the same inputStartY as the fields, yOffset 20 included
        int inputStartY = this.field_22790 - 140 + 20;
        context.method_25303(this.field_22793, "Server Address:", centerX - 150, inputStartY - 12, 0xA0A0A0);
        context.method_25303(this.field_22793, "Keyword:", centerX - 150, inputStartY + 18, 0xA0A0A0);
        context.method_25303(this.field_22793, "Message:", centerX - 150, inputStartY + 48, 0xA0A0A0);

        if (remoteUrlField != null) {
            remoteUrlField.method_25394(context, mouseX, mouseY, delta);
        }

        if (searchField != null) {
            searchField.method_25394(context, mouseX, mouseY, delta);
        }

        // Page indicator above list
        int totalPages = Math.max(1, getTotalPages());
        int pageNumber = Math.min(totalPages, currentPage + 1);
        context.method_27534(this.field_22793, class_2561.method_43470(pageNumber + "/" + totalPages), centerX, 80, 0xFFFFFF);

        serverAddressField.method_25394(context, mouseX, mouseY, delta);
        keywordField.method_25394(context, mouseX, mouseY, delta);
        messageField.method_25394(context, mouseX, mouseY, delta);

        // The status stays hidden once its 3-second window has passed, even before method_25393
        // clears it.
        if (sendStatusText != null && System.currentTimeMillis() < sendStatusUntilMs) {
            context.method_27534(this.field_22793, sendStatusText, centerX, this.field_22790 - 55 + 20, sendStatusColor);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Returns before the widgets exist, which skips everything below.
        if (searchField == null) {
            return;
        }
        String now = searchField.method_1882();
        // Any change to the search text goes back to the first page and refilters.
        if (!now.equals(lastSearchText)) {
            lastSearchText = now;
            currentPage = 0;
            refreshPresetButtons();
        }

        if (sendStatusText != null && System.currentTimeMillis() >= sendStatusUntilMs) {
            sendStatusText = null;
        }

        // Runs on each call, so Send becomes active again once the 10-second cooldown ends,
        // without any click.
        updateButtons();
    }

    private void clearFields() {
        serverAddressField.method_1852("");
        keywordField.method_1852("");
        messageField.method_1852("");
    }

    /**
     * Replaces the working list with the config's current presets. Any unsaved local changes are
     * dropped, and selection, fields and page are reset.
     */
    private void reloadPresetsFromConfig() {
        presets.clear();
        presets.addAll(AutoggConfig.getInstance().getAllPresets());
        selectedPreset = null;
        clearFields();
        currentPage = 0;
    }

    /**
     * Every button reference is null-checked, so this is harmless if called before method_25426.
     * Update and Delete need a custom selection; Favorite and Use need any selection.
     */
    private void updateButtons() {
        AutoggConfig config = AutoggConfig.getInstance();
        boolean hasSelection = selectedPreset != null;
        boolean isBuiltIn = hasSelection && selectedPreset.isBuiltIn();
        boolean isFavorite = hasSelection && config.isFavoritePreset(selectedPreset.getServerAddress());

        if (updateButton != null) {
            updateButton.field_22763 = hasSelection && !isBuiltIn;
        }
        if (deleteButton != null) {
            deleteButton.field_22763 = hasSelection && !isBuiltIn;
        }
        if (favoriteButton != null) {
            favoriteButton.field_22763 = hasSelection;
            // The label follows the favorite state of the selected address. With no selection it
            // reads "Favorite".
            favoriteButton.method_25355(class_2561.method_43470(isFavorite ? "Unfavorite" : "Favorite"));
        }
        if (useButton != null) {
            useButton.field_22763 = hasSelection;
        }
        if (sendButton != null) {
            // Send is active only with a selection, no request running, and at least 10 s since
            // the last accepted click.
            boolean cooldownReady = (System.currentTimeMillis() - lastSendAtMs) >= SEND_COOLDOWN_MS;
            sendButton.field_22763 = hasSelection && cooldownReady && !sendInFlight;
        }
    }

    private void setSendStatus(class_2561 text, int color) {
        sendStatusText = text;
        sendStatusColor = color;
        // Each new status replaces the previous one and restarts a 3000 ms window.
        sendStatusUntilMs = System.currentTimeMillis() + 3000L;
    }

    private void sendSelectedPresetToWebhook() {
        // The selection is captured in a local, so later selection changes do not affect this
        // request. Each early return clears sendInFlight, so Send does not stay disabled.
        ServerPreset p = selectedPreset;
        if (p == null) {
            sendInFlight = false;
            updateButtons();
            return;
        }

        AutoggConfig config = AutoggConfig.getInstance();
        String webhookUrl = config.getPresetsWebhookUrl();
        // A missing or blank URL shows the same failure message as a failed request. The cooldown
        // already started at the click still applies.
        if (webhookUrl == null || webhookUrl.isBlank()) {
            sendInFlight = false;
            updateButtons();
            setSendStatus(class_2561.method_43470("Please try again later"), 0xFF5555);
            return;
        }

        String playerName = "";
        String playerUuid = "";
        // When field_1724 is null, both name and UUID are sent as empty strings.
        if (class_310.method_1551().field_1724 != null) {
            playerName = class_310.method_1551().field_1724.method_5477().getString();
            playerUuid = class_310.method_1551().field_1724.method_5845();
        }

        // Five "label: value" lines separated by newlines. For example, the server line reads
        // "server ip: " followed by the preset's address.
        String content = "player: " + playerName
            + "\n" + "uuid: " + playerUuid
                + "\n" + "server ip: " + p.getServerAddress()
                + "\n" + "reaction: " + p.getKeyword()
                + "\n" + "message: " + p.getCustomMessage();

        // Building the JSON with Gson escapes the newlines and quotes inside content.
        JsonObject payload = new JsonObject();
        payload.addProperty("content", content);
        String body = payload.toString();

        // HttpClient.send blocks, so it runs through runAsync instead of on the calling thread.
        CompletableFuture.runAsync(() -> {
            try {
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(webhookUrl))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body))
                        .build();
                HttpResponse<Void> resp = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.discarding());
                // Only 2xx status codes count as success. Any other code shows the failure
                // message.
                boolean ok = resp.statusCode() >= 200 && resp.statusCode() < 300;
                // State changes are posted back through execute rather than made from the async
                // task.
                class_310.method_1551().execute(() -> {
                    sendInFlight = false;
                    updateButtons();
                    setSendStatus(ok ? class_2561.method_43470("Sent!") : class_2561.method_43470("Please try again later"), ok ? 0x55FF55 : 0xFF5555);
                });
            } catch (Exception ignored) {
                class_310.method_1551().execute(() -> {
                    sendInFlight = false;
                    updateButtons();
                    setSendStatus(class_2561.method_43470("Please try again later"), 0xFF5555);
                });
            }
        });
    }

    @Override
    public void method_25419() {
        // Passes parent to field_22787.method_1507 only when field_22787 is set. Nothing is saved
        // here, so Cancel drops unsaved changes.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    private void selectPreset(ServerPreset preset) {
        selectedPreset = preset;
        // Only custom presets are loaded into the input fields. Selecting a built-in clears the
        // fields, although the built-in stays selected.
        if (selectedPreset != null && !selectedPreset.isBuiltIn()) {
            serverAddressField.method_1852(selectedPreset.getServerAddress());
            keywordField.method_1852(selectedPreset.getKeyword());
            messageField.method_1852(selectedPreset.getCustomMessage());
        } else {
            // Clear fields when selecting null or built-in preset
            clearFields();
        }
        updateButtons();
    }

    /**
     * Ceiling division with at least one page. For example, 17 presets gives (17 + 7) / 8 = 3
     * pages, 16 gives 2, and 0 gives 1.
     */
    private int getTotalPages() {
        int size = filteredPresets.size();
        if (size <= 0) {
            return 1;
        }
        return (size + presetsPerPage - 1) / presetsPerPage;
    }

    /**
     * Rebuilds filteredPresets, clamps the page, then fills the eight slots from the page's share
     * of the list.
     */
    private void refreshPresetButtons() {
        filteredPresets.clear();

        List<ServerPreset> sorted = getSortedPresetsForDisplay();

        // Matching is case-insensitive on the trimmed query. An empty query keeps every preset.
        String query = searchField == null ? "" : searchField.method_1882().trim().toLowerCase();
        if (query.isEmpty()) {
            filteredPresets.addAll(sorted);
        } else {
            for (ServerPreset p : sorted) {
                // Address, keyword and message are joined with spaces, so a query can span fields.
                // For example, "a.net", "Win" and "gg" give "a.net win gg", which matches the
                // query "win gg".
                String hay = (p.getServerAddress() + " " + p.getKeyword() + " " + p.getCustomMessage()).toLowerCase();
                if (hay.contains(query)) {
                    filteredPresets.add(p);
                }
            }
        }

        int totalPages = getTotalPages();
        // Pulls the page back when filtering shrinks the list. For example, on page index 2 with
        // only 5 matches left, there is 1 page, so currentPage becomes 0.
        if (currentPage >= totalPages) {
            currentPage = Math.max(0, totalPages - 1);
        }

        // Page index 2 starts at index 16. With 17 presets only slot 0 gets one, and slots 1 to 7
        // get null.
        int start = currentPage * presetsPerPage;
        for (int i = 0; i < presetsPerPage; i++) {
            int idx = start + i;
            ServerPreset p = idx < filteredPresets.size() ? filteredPresets.get(idx) : null;

            presetButtonPresets[i] = p;
            class_4185 b = presetButtons[i];
            if (p == null) {
                // Empty slots get both flags set to false and a blank label, and their click
                // handler ignores the null entry.
                b.field_22764 = false;
                b.field_22763 = false;
                b.method_25355(class_2561.method_43470(""));
            } else {
                b.field_22764 = true;
                b.field_22763 = true;

                boolean isFavorite = AutoggConfig.getInstance().isFavoritePreset(p.getServerAddress());
                boolean isBuiltIn = p.isBuiltIn();
                boolean isSelected = (p == selectedPreset);
                // The prefixes stack outward. A selected built-in favorite reads "> [Built-in]
                // [Fav] " followed by its address.
                String label = p.getServerAddress();
                if (isFavorite) {
                    label = "[Fav] " + label;
                }
                if (isBuiltIn) {
                    label = "[Built-in] " + label;
                }
                if (isSelected) {
                    label = "> " + label;
                }
                b.method_25355(class_2561.method_43470(label));
            }
        }

        // The arrows are enabled only when they can move, using the page count computed after
        // clamping.
        if (prevPageButton != null) {
            prevPageButton.field_22763 = currentPage > 0;
        }
        if (nextPageButton != null) {
            nextPageButton.field_22763 = currentPage + 1 < totalPages;
        }
    }

    /**
     * Sorts a copy, leaving the working list in its own order. Favorites come first, then
     * built-ins, then presets by address ignoring case. For example, a favorite custom preset
     * sorts before a built-in that is not a favorite.
     */
    private List<ServerPreset> getSortedPresetsForDisplay() {
        AutoggConfig config = AutoggConfig.getInstance();
        List<ServerPreset> sorted = new ArrayList<>(presets);
        sorted.sort((a, b) -> {
            boolean aFav = config.isFavoritePreset(a.getServerAddress());
            boolean bFav = config.isFavoritePreset(b.getServerAddress());
            if (aFav != bFav) {
                return aFav ? -1 : 1;
            }
            boolean aBuilt = a.isBuiltIn();
            boolean bBuilt = b.isBuiltIn();
            if (aBuilt != bBuilt) {
                return aBuilt ? -1 : 1;
            }
            return a.getServerAddress().compareToIgnoreCase(b.getServerAddress());
        });
        return sorted;
    }
}
