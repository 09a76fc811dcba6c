// Plain stand-in for the mod loader's common setup event, not the loader.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/**
 * Posted on the mod bus once the mods are constructed.
 */
public class FMLCommonSetupEvent extends Event {
}
