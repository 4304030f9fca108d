// Stand-in for FML's FMLPaths: the game folder (system property fml.gameDir, default "run") and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    /** The absolute folder, read from the system property at each call. */
    public Path get() {
        Path gameDir = Paths.get(System.getProperty("fml.gameDir", "run")).toAbsolutePath();
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
