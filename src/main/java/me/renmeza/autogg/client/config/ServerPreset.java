/*
 * Plain mutable holder for one server preset: an address, a keyword, a custom message and a flag
 * that marks built-in presets. It holds no logic beyond getters and setters.
 */
package me.renmeza.autogg.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ServerPreset {
    private String serverAddress;
    private String keyword;
    private String customMessage;
    private boolean builtIn;

    /**
     * Leaves all three strings null and builtIn false until the setters fill them.
     */
    public ServerPreset() {
    }

    public ServerPreset(String serverAddress, String keyword, String customMessage) {
        // Delegates with builtIn false, so any preset made through this constructor counts as not
        // built-in.
        this(serverAddress, keyword, customMessage, false);
    }

    public ServerPreset(String serverAddress, String keyword, String customMessage, boolean builtIn) {
        this.serverAddress = serverAddress;
        this.keyword = keyword;
        this.customMessage = customMessage;
        this.builtIn = builtIn;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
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

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }
}
