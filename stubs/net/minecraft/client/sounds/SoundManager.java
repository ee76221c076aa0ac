// Stand-in for Minecraft's SoundManager: posts PlaySoundEvent and prints what plays.
package net.minecraft.client.sounds;

import java.util.*;

import net.minecraft.client.resources.sounds.*;
import net.minecraftforge.client.event.sound.PlaySoundEvent;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        SoundInstance played = PlaySoundEvent.BUS.post(new PlaySoundEvent(sound)).getSound();
        if (played == null) { return; }
        // Instead of playing audio this stub prints the location, and it keeps only looping sounds
        // for tick and stop.
        System.out.println("[sound] " + played.getLocation());
        if (played.isLooping()) { playing.add(played); }
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) { System.out.println("[sound] stopped " + sound.getLocation()); }
    }


    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) { stop(sound); }
            }
        }
    }
}
