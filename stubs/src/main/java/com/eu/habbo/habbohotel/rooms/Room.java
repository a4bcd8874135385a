// Stand-in for the emulator: a loaded room with its users, bots and floor items.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredEffect;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.events.users.UserEnterRoomEvent;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;
import com.eu.habbo.plugin.events.users.UserTakeStepEvent;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.set.hash.THashSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Room {
    private final int id;
    private final RoomLayout layout;
    private final List<Habbo> habbos = new ArrayList<>();
    private final TIntObjectHashMap<Bot> currentBots = new TIntObjectHashMap<>();
    private final THashSet<HabboItem> floorItems = new THashSet<>();

    public Room(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.layout = new RoomLayout(set.getString("heightmap"));
    }

    public RoomLayout getLayout() {
        return this.layout;
    }

    public List<Habbo> getHabbos() {
        return this.habbos;
    }

    public TIntObjectHashMap<Bot> getCurrentBots() {
        return this.currentBots;
    }

    public THashSet<HabboItem> getFloorItems() {
        return this.floorItems;
    }

    public HabboItem getItem(int id) {
        for (HabboItem item : this.floorItems) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public THashSet<HabboItem> getItemsAt(RoomTile tile) {
        THashSet<HabboItem> items = new THashSet<>();
        for (HabboItem item : this.floorItems) {
            if (tile != null && item.getX() == tile.x && item.getY() == tile.y) {
                items.add(item);
            }
        }
        return items;
    }

    public void addBot(Bot bot) {
        bot.setRoom(this);
        this.currentBots.put(bot.getId(), bot);
    }

    /**
     * Sends a line to everyone in the room.
     */
    public void send(String line) {
        System.out.println("[room " + this.id + "] " + line);
        for (Habbo habbo : this.habbos) {
            habbo.getClient().sent.add(line);
        }
    }

    public void giveEffect(Habbo habbo, int effectId, int duration) {
        this.send(habbo.getHabboInfo().getUsername() + " gets effect " + effectId + " for " + duration + "s");
    }

    public void updateItemState(HabboItem item) {
        this.send("item " + item.getId() + " state " + item.getExtradata());
    }

    public void updateItem(HabboItem item) {
        this.updateItemState(item);
    }

    /**
     * Sets the user on the first walkable tile, then fires the enter event and greets the bots.
     */
    public void enter(Habbo habbo) {
        habbo.getHabboInfo().setCurrentRoom(this);
        // Users start on the first walkable tile here, unlike the emulator, which places them on
        // the layout's door tile.
        habbo.getRoomUnit().setCurrentLocation(this.layout.getFirstWalkableTile());
        this.habbos.add(habbo);
        this.send(habbo.getHabboInfo().getUsername() + " enters at " + habbo.getRoomUnit().getCurrentLocation().x + "," + habbo.getRoomUnit().getCurrentLocation().y);
        Emulator.getPluginManager().fireEvent(new UserEnterRoomEvent(habbo, this));
        for (Bot bot : this.currentBots.valueCollection()) {
            bot.onUserEnter(habbo);
        }
    }

    public void leave(Habbo habbo) {
        this.send(habbo.getHabboInfo().getUsername() + " leaves");
        this.habbos.remove(habbo);
        habbo.getHabboInfo().setCurrentRoom(null);
        Emulator.getPluginManager().fireEvent(new UserExitRoomEvent(habbo));
    }

    /**
     * Chat that is no command: the room hears it and so does every bot.
     */
    public void talk(Habbo habbo, String text) {
        this.send(habbo.getHabboInfo().getUsername() + " talks: " + text);
        RoomChatMessage message = new RoomChatMessage(text, habbo);
        for (Bot bot : this.currentBots.valueCollection()) {
            bot.onUserSay(message);
        }
    }

    /**
     * Moves the user one tile at a time toward the goal, facing each step. A step onto a wired
     * effect runs it for the user.
     */
    public void walk(Habbo habbo, RoomTile goal) {
        RoomUnit unit = habbo.getRoomUnit();
        while (goal != null && unit.getCurrentLocation() != goal) {
            RoomTile from = unit.getCurrentLocation();
            int dx = Integer.signum(goal.x - from.x);
            int dy = Integer.signum(goal.y - from.y);
            RoomTile next = null;
            // Steps greedily toward the goal and stops when blocked, unlike the emulator, which
            // finds a path around obstacles.
            for (RoomTile tile : new RoomTile[]{this.layout.getTile(from.x + dx, from.y + dy), this.layout.getTile(from.x + dx, from.y), this.layout.getTile(from.x, from.y + dy)}) {
                if (next == null && tile != null && tile != from && tile.isWalkable()) {
                    next = tile;
                }
            }
            if (next == null) {
                return;
            }

            unit.setBodyRotation(RoomUserRotation.of(next.x - from.x, next.y - from.y));
            unit.setCurrentLocation(next);
            this.send(habbo.getHabboInfo().getUsername() + " walks to " + next.x + "," + next.y);
            Emulator.getPluginManager().fireEvent(new UserTakeStepEvent(habbo));
            for (HabboItem item : this.getItemsAt(next)) {
                if (item instanceof InteractionWiredEffect) {
                    try {
                        ((InteractionWiredEffect) item).execute(unit, this, new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
