/*
 * Plays the ride music as a looping sound on the music channel, placed at its chocobo. The
 * constructor sets the position at once, so playback starts at the mount. Each tick either moves
 * the sound to the chocobo or stops it, and halt gives outside code access to the protected stop.
 */
package com.example.chocobowhistles.client;

import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * The looping ride music. It follows its chocobo and stops itself once the player no longer rides
 * it or the chocobo is gone.
 */
public final class RideMusicSoundInstance extends AbstractTickableSoundInstance {
    private final Minecraft minecraft;
    private final ChocoboEntity chocobo;

    public RideMusicSoundInstance(Minecraft minecraft, ChocoboEntity chocobo) {
        super(ModSounds.MUSIQUE.get(), SoundSource.MUSIC, chocobo.getRandom());
        this.minecraft = minecraft;
        this.chocobo = chocobo;
        this.looping = true;
        follow();
    }

    public ChocoboEntity getChocobo() {
        return chocobo;
    }

    public void halt() {
        stop();
    }

    @Override
    public void tick() {
        // The vehicle is compared by reference, so a dismount and a switch to another chocobo both
        // end the music; nothing here starts it again.
        if (chocobo.isRemoved() || minecraft.player == null || minecraft.player.getVehicle() != chocobo) {
            stop();
            return;
        }
        follow();
    }

    private void follow() {
        this.x = chocobo.getX();
        this.y = chocobo.getY();
        this.z = chocobo.getZ();
    }
}
