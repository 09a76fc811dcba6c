// Plain stand-in for the mod loader's ModContainer, not the loader.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The loader's handle on one mod.
 */
public class ModContainer {

    /**
     * Loads {@code serverconfig/<fileName>} under the working directory into the spec, writing the
     * defaults when the file is absent.
     *
     * @param type the kind of config
     * @param spec the config's spec
     * @param fileName the file's name
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.load(Path.of("serverconfig", fileName));
    }
}
