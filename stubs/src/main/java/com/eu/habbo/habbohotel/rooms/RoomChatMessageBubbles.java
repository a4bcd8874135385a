// Stand-in for the emulator: the look of a chat line.
package com.eu.habbo.habbohotel.rooms;

public enum RoomChatMessageBubbles {
    ALERT, WIRED
}
