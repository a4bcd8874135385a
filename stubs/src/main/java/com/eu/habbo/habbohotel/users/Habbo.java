// Stand-in for the emulator: a logged-in user.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomUnit;

public class Habbo {
    private final HabboInfo habboInfo;
    private final HabboStats habboStats = new HabboStats();
    private final RoomUnit roomUnit = new RoomUnit(this);
    private final GameClient client = new GameClient(this);

    public Habbo(HabboInfo habboInfo) {
        this.habboInfo = habboInfo;
    }

    public HabboInfo getHabboInfo() {
        return this.habboInfo;
    }

    public HabboStats getHabboStats() {
        return this.habboStats;
    }

    /**
     * Returns null while the user is in no room.
     */
    public RoomUnit getRoomUnit() {
        return this.habboInfo.getCurrentRoom() != null ? this.roomUnit : null;
    }

    public GameClient getClient() {
        return this.client;
    }

    /**
     * The bubble is ignored in this stub, and this method and talk, shout, alert and the give
     * methods only record or broadcast a text line, where the emulator sends packets.
     */
    public void whisper(String message, RoomChatMessageBubbles bubble) {
        this.client.send("whisper: " + message);
    }

    public void alert(String message) {
        this.client.send("alert: " + message);
    }

    public void talk(String message, RoomChatMessageBubbles bubble) {
        this.habboInfo.getCurrentRoom().send(this.habboInfo.getUsername() + " talks: " + message);
    }

    public void shout(String message, RoomChatMessageBubbles bubble) {
        this.habboInfo.getCurrentRoom().send(this.habboInfo.getUsername() + " shouts: " + message);
    }

    public void giveCredits(int amount) {
        this.habboInfo.addCredits(amount);
        this.client.send("credits: " + this.habboInfo.getCredits());
    }

    public void givePixels(int amount) {
        this.givePoints(0, amount);
    }

    public void givePoints(int type, int amount) {
        this.habboInfo.addCurrencyAmount(type, amount);
        this.client.send("currency " + type + ": " + this.habboInfo.getCurrencyAmount(type));
    }
}
