// Stand-in for the emulator: the base of every event that plugins handle.
package com.eu.habbo.plugin;

public abstract class Event {
}
