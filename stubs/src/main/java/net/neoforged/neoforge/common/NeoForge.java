// Plain stand-in for the mod loader's NeoForge class, not the loader; the bus itself is the served one.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/**
 * Holds the game event bus.
 */
public class NeoForge {

    /** The bus for game and server events. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
