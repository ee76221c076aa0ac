/*
 * Checks that ride music and the kweh follow the two flags in ChocoboSoundSettings, through the
 * /chocobo sounds commands, the sound-play event filter and the properties file the flags are
 * saved to. The flags are static and outlive a test, so soundsBackOn turns both on after each one.
 * The file lands under each test's own game folder.
 */
package com.example.chocobowhistles;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SoundTest extends GameTest {
    @AfterEach
    void soundsBackOn() {
        // Without this, a flag left off would cancel sounds in later tests.
        ChocoboSoundSettings.setMusicEnabled(true);
        ChocoboSoundSettings.setKwehEnabled(true);
    }

    private static boolean cancelled(String id) {
        // Builds a sound for the id at the origin with a fixed seed; "cancelled" means the posted
        // event came back with its sound set to null.
        SoundInstance sound = new SimpleSoundInstance(new SoundEvent(Identifier.parse(id)), SoundSource.NEUTRAL, 1.0F, 1.0F, RandomSource.create(1L), 0, 0, 0);
        return PlaySoundEvent.BUS.post(new PlaySoundEvent(sound)).getSound() == null;
    }

    @Test
    void j4RideMusicAndKwehFollowTheSoundSettings() throws Exception {
        String mounted = run("hold red_chocobo_whistle", "use", "tick 20", "/chocobo sounds");
        assertTrue(mounted.contains("[sound] chocobowhistles:musique"));
        assertTrue(mounted.contains("[cmd] Chocobo sounds: music on, kweh on."));
        String musicOff = run("/chocobo sounds music off", "tick");
        // The reply is printed first, and the running track is stopped on the following tick.
        assertTrue(musicOff.contains("[cmd] Chocobo ride music: off.\n[sound] stopped chocobowhistles:musique"), musicOff);
        // Forty ticks after a jump, with the mount airborne, must print no kweh while it is
        // switched off.
        String kwehOff = run("/chocobo sounds kweh off", "jump", "tick 40", "/chocobo sounds");
        assertTrue(onlyChocobo().isAirborne());
        assertFalse(kwehOff.contains("[sound] chocobowhistles:kweh"), kwehOff);
        assertTrue(kwehOff.contains("[cmd] Chocobo sounds: music off, kweh off."));
        assertTrue(run("/chocobo sounds music on", "tick").contains("[sound] chocobowhistles:musique"));
        // Getting off stops the music that was just turned back on.
        assertTrue(run("sneak", "tick").contains("[sound] stopped chocobowhistles:musique"));

        // The file holds the final flags: music back on, kweh still off.
        String saved = Files.readString(gameDir.resolve("config/chocobowhistles-sounds.properties"));
        assertTrue(saved.contains("music=true") && saved.contains("kweh=false"), saved);
    }

    @Test
    void theSoundFilterCancelsOnlyTheSwitchedOffSound() {
        assertFalse(cancelled("chocobowhistles:kweh") || cancelled("chocobowhistles:musique"));
        ChocoboSoundSettings.setKwehEnabled(false);
        assertTrue(cancelled("chocobowhistles:kweh"));
        assertFalse(cancelled("chocobowhistles:musique") || cancelled("minecraft:entity.generic.eat"));
        ChocoboSoundSettings.setKwehEnabled(true);
        ChocoboSoundSettings.setMusicEnabled(false);
        assertTrue(cancelled("chocobowhistles:musique"));
        assertFalse(cancelled("chocobowhistles:kweh") || cancelled("minecraft:entity.generic.eat"));
    }

    @Test
    void settingsAreReadBackAndDefaultToOn() throws Exception {
        // The setters leave a file behind, since the delete below needs one, and load reads these
        // values back from it.
        ChocoboSoundSettings.setMusicEnabled(false);
        ChocoboSoundSettings.setKwehEnabled(true);
        ChocoboSoundSettings.load();
        assertFalse(ChocoboSoundSettings.isMusicEnabled());
        assertTrue(ChocoboSoundSettings.isKwehEnabled());
        Files.delete(gameDir.resolve("config/chocobowhistles-sounds.properties"));
        // With the file gone, load falls back to both flags on.
        ChocoboSoundSettings.load();
        assertTrue(ChocoboSoundSettings.isMusicEnabled() && ChocoboSoundSettings.isKwehEnabled());
    }
}
