// Plain stand-in for the mod loader's ServerStartingEvent, not the loader.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * Posted when the server starts.
 */
public class ServerStartingEvent extends Event {
}
