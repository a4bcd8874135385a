// Stand-in for the emulator: a user's connection; it prints and keeps what its user is sent.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameClient {
    /**
     * Every line this client's user was sent, itself or through the room.
     */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private final Habbo habbo;

    public GameClient(Habbo habbo) {
        this.habbo = habbo;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }

    public void send(String line) {
        this.sent.add(line);
        System.out.println("[" + this.habbo.getHabboInfo().getUsername() + "] " + line);
    }
}
