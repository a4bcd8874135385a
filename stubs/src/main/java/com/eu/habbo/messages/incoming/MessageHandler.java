// Stand-in for the emulator: an incoming packet and the client that sent it.
package com.eu.habbo.messages.incoming;

import com.eu.habbo.habbohotel.gameclients.GameClient;

public class MessageHandler {
    public final GameClient client;

    public MessageHandler(GameClient client) {
        this.client = client;
    }
}
