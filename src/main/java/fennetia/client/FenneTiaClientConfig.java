/*
 * Keeps the client's fishing settings: the difficulty, held in FenneTiaDifficulty's shared current
 * value, and three on/off switches held here. load reads them from config/<MOD_ID>.properties
 * under the game directory of Minecraft.getInstance(), so a client must exist first. Every setter
 * changes one value, then save rewrites the whole file. Read and write errors are logged as
 * warnings and never thrown.
 */
package fennetia.client;

import fennetia.FenneTia;
import fennetia.FenneTiaDifficulty;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public final class FenneTiaClientConfig {
    private static Path loadedPath;
    private static boolean lineSound = true;
    private static boolean catchSound = true;
    private static boolean spookedWarning = true;

    private FenneTiaClientConfig() {
    }

    // Reads the settings once for each game directory; a missing file keeps the defaults.
    public static void load() {
        Path path = path();
        if (path.equals(loadedPath)) {
            return;
        }
        // Recorded before reading, so a read that throws is not retried by a later load of the
        // same path.
        loadedPath = path;

        Properties properties = new Properties();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                properties.load(reader);
            } catch (IOException e) {
                System.getLogger(FenneTia.MOD_ID).log(System.Logger.Level.WARNING, "Could not read " + path, e);
            }
        }

        // Reset first, so a missing or unknown value such as "hard" gives NORMAL rather than an
        // earlier choice.
        FenneTiaDifficulty.setCurrent(FenneTiaDifficulty.NORMAL);
        for (FenneTiaDifficulty value : FenneTiaDifficulty.values()) {
            // Matching is on the lower-case name: "easy" gives EASY, but "EASY" matches nothing.
            if (value.serializedName().equals(properties.getProperty("difficulty"))) {
                FenneTiaDifficulty.setCurrent(value);
            }
        }
        // parseBoolean gives true only for "true" in any letter case, so a missing key defaults to
        // true but "yes" reads as false.
        lineSound = Boolean.parseBoolean(properties.getProperty("line_sound", "true"));
        catchSound = Boolean.parseBoolean(properties.getProperty("catch_sound", "true"));
        spookedWarning = Boolean.parseBoolean(properties.getProperty("spooked_warning", "true"));
    }

    public static FenneTiaDifficulty difficulty() {
        return FenneTiaDifficulty.current();
    }

    public static boolean lineSoundEnabled() {
        return lineSound;
    }

    public static boolean catchSoundEnabled() {
        return catchSound;
    }

    public static boolean spookedWarningEnabled() {
        return spookedWarning;
    }

    public static void setDifficulty(FenneTiaDifficulty difficulty) {
        FenneTiaDifficulty.setCurrent(difficulty);
        save();
    }

    public static void toggleLineSound() {
        lineSound = !lineSound;
        save();
    }

    public static void toggleCatchSound() {
        catchSound = !catchSound;
        save();
    }

    public static void toggleSpookedWarning() {
        spookedWarning = !spookedWarning;
        save();
    }

    private static Path path() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve(FenneTia.MOD_ID + ".properties");
    }

    /**
     * Builds the file from the in-memory values alone, so any other keys in it are lost. load has
     * to run before any setter, or the defaults replace the stored settings.
     */
    private static void save() {
        Properties properties = new Properties();
        properties.setProperty("difficulty", difficulty().serializedName());
        properties.setProperty("line_sound", Boolean.toString(lineSound));
        properties.setProperty("catch_sound", Boolean.toString(catchSound));
        properties.setProperty("spooked_warning", Boolean.toString(spookedWarning));
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                properties.store(writer, "Better Fishing client settings");
            }
        } catch (IOException e) {
            System.getLogger(FenneTia.MOD_ID).log(System.Logger.Level.WARNING, "Could not save " + path, e);
        }
    }
}
