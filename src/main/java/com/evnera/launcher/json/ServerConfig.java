/*
 * Holds the four kiosk switches of the server config as boxed Booleans, so a switch missing from
 * the JSON stays null instead of turning false. Fields the server sends beyond these four are
 * skipped instead of failing the parse. SettingsHelper stores and reads it as JSON.
 */
package com.evnera.launcher.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server config's kiosk options. A null option counts as false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerConfig {
    /**
     * In the kiosk test, home set to true turns the home key on and recents set to false leaves
     * the task manager off.
     */
    private Boolean kioskHome;
    private Boolean kioskRecents;
    private Boolean kioskNotifications;
    private Boolean kioskSystemInfo;

    public Boolean getKioskHome() {
        return kioskHome;
    }

    public void setKioskHome(Boolean kioskHome) {
        this.kioskHome = kioskHome;
    }

    public Boolean getKioskRecents() {
        return kioskRecents;
    }

    public void setKioskRecents(Boolean kioskRecents) {
        this.kioskRecents = kioskRecents;
    }

    public Boolean getKioskNotifications() {
        return kioskNotifications;
    }

    public void setKioskNotifications(Boolean kioskNotifications) {
        this.kioskNotifications = kioskNotifications;
    }

    public Boolean getKioskSystemInfo() {
        return kioskSystemInfo;
    }

    public void setKioskSystemInfo(Boolean kioskSystemInfo) {
        this.kioskSystemInfo = kioskSystemInfo;
    }
}
