// Stand-in for the emulator: the game server, of which the plugins use the packet manager.
package com.eu.habbo.networking;

import com.eu.habbo.messages.PacketManager;

public class GameServer {
    private final PacketManager packetManager = new PacketManager();

    public PacketManager getPacketManager() {
        return this.packetManager;
    }
}
