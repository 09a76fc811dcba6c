// Plain stand-in for the mod loader's ServerStoppingEvent, not the loader.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * Posted when the server stops.
 */
public class ServerStoppingEvent extends Event {
}
