// Stand-in for the emulator: records the plugins' event handlers and fires events to them.
package com.eu.habbo.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class PluginManager {
    private final Map<Class<?>, List<Consumer<Event>>> handlers = new HashMap<>();

    /**
     * Records each @EventHandler method of the listener, static or not, by the type of its one
     * parameter.
     */
    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                this.handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new ArrayList<>()).add(event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        (e.getCause() != null ? e.getCause() : e).printStackTrace();
                    }
                });
            }
        }
    }

    public <T extends Event> T fireEvent(T event) {
        for (Consumer<Event> handler : this.handlers.getOrDefault(event.getClass(), new ArrayList<>())) {
            handler.accept(event);
        }
        return event;
    }
}
