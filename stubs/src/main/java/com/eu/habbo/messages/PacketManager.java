// Stand-in for the emulator: the handlers registered for each packet header.
package com.eu.habbo.messages;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.incoming.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketManager {
    private final Map<Integer, List<ICallable>> callables = new HashMap<>();

    public void registerCallable(int header, ICallable callable) {
        this.callables.computeIfAbsent(header, key -> new ArrayList<>()).add(callable);
    }

    public void unregisterCallables(int header) {
        this.callables.remove(header);
    }

    /**
     * Calls each handler registered for the header with the client's packet.
     */
    public void handle(int header, GameClient client) {
        for (ICallable callable : this.callables.getOrDefault(header, new ArrayList<>())) {
            callable.call(new MessageHandler(client));
        }
    }
}
