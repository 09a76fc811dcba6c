// Plain stand-in for the mod loader's ModConfig, not the loader.
package net.neoforged.fml.config;

/**
 * A mod's config file.
 */
public class ModConfig {

    /**
     * The kinds of config file.
     */
    public enum Type {
        /** Read by the server, from its serverconfig folder. */
        SERVER
    }
}
