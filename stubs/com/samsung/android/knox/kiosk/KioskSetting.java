package com.samsung.android.knox.kiosk;

/**
 * Stand-in for the Knox SDK (sold outside every registry): what kiosk mode blocks.
 */
public class KioskSetting {
    public boolean wipeRecentTasks;
    public boolean homeKey;
    public boolean taskManager;
    public boolean statusBarExpansion;
    public boolean statusBar;
}
