// Stand-in for the emulator: the ranks' permissions. The stand-in lets every user run every command.
package com.eu.habbo.habbohotel.permissions;

public class PermissionsManager {
    /**
     * The stand-in checks no permission, so there is nothing to read again.
     */
    public void reload() {
    }
}
