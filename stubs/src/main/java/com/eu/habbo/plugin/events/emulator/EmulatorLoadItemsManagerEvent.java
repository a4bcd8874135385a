// Stand-in for the emulator: fired while the item manager loads, before any item is created.
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadItemsManagerEvent extends Event {
}
