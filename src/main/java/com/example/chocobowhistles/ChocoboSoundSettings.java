/*
 * Keeps two client sound toggles in static fields and persists them as a properties file with the
 * keys "music" and "kweh" in the loader's config directory. load resets both toggles to on, then
 * overwrites them from the file when it exists. Each setter changes one field and then save writes
 * both keys, going through a sibling temporary file that is moved over the target. Read and write
 * errors are printed to standard error and swallowed, so the in-memory values stay as they were.
 */
package com.example.chocobowhistles;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Client sound toggles for the ride music and the kweh sounds. Both are on until load reads
 * otherwise from the config folder, and each setter saves at once.
 */
public final class ChocoboSoundSettings {
    private static boolean musicEnabled = true;
    private static boolean kwehEnabled = true;

    private ChocoboSoundSettings() {}

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("chocobowhistles-sounds.properties");
    }

    public static void load() {
        // A missing file or key leaves the toggle on.
        musicEnabled = true;
        kwehEnabled = true;
        Path path = configPath();
        // A missing path or a directory returns here with both toggles already reset to on.
        if (!Files.isRegularFile(path)) return;
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
            // parseBoolean accepts "true" in any case and turns every other text, such as "yes" or
            // "1", into false; only an absent key falls back to "true".
            musicEnabled = Boolean.parseBoolean(properties.getProperty("music", "true"));
            kwehEnabled = Boolean.parseBoolean(properties.getProperty("kweh", "true"));
        } catch (IOException exception) {
            System.err.println("[Chocobo] Sound settings could not be read: " + exception);
        }
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static boolean isKwehEnabled() {
        return kwehEnabled;
    }

    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        save();
    }

    public static void setKwehEnabled(boolean enabled) {
        kwehEnabled = enabled;
        save();
    }

    private static void save() {
        Path path = configPath();
        Properties properties = new Properties();
        properties.setProperty("music", Boolean.toString(musicEnabled));
        properties.setProperty("kweh", Boolean.toString(kwehEnabled));
        // Written to a temporary file first, then moved over the old one.
        Path temp = path.resolveSibling(path.getFileName() + ".tmp");
        try {
            Files.createDirectories(path.getParent());
            try (OutputStream out = Files.newOutputStream(temp)) { properties.store(out, "Chocobo Whistles client sound settings"); }
            // With an atomic move a reader sees either the old file or the complete new one; where
            // that is unsupported, a plain replacing move is used instead.
            try { Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException ignored) { Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING); }
        } catch (IOException exception) {
            System.err.println("[Chocobo] Sound settings could not be saved: " + exception);
        }
    }
}
