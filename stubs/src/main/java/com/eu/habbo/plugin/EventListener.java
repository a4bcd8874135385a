// Stand-in for the emulator: a class whose @EventHandler methods handle events.
package com.eu.habbo.plugin;

public interface EventListener {
}
