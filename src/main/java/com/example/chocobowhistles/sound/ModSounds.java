/*
 * Declares the mod's sound events through a deferred register under the "chocobowhistles"
 * namespace, each id built by ChocoboWhistlesMod.id from the same path. The events are created
 * only when the register fires, so SOUND_EVENTS must be attached to the mod event bus before any
 * RegistryObject is read.
 */
package com.example.chocobowhistles.sound;

import com.example.chocobowhistles.ChocoboWhistlesMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chocobowhistles");

    /**
     * Variable-range events let how far the sound carries scale with its volume instead of using a
     * fixed range.
     */
    public static final RegistryObject<SoundEvent> SIFFLET = SOUND_EVENTS.register("sifflet",
            () -> SoundEvent.createVariableRangeEvent(ChocoboWhistlesMod.id("sifflet")));

    public static final RegistryObject<SoundEvent> KWEH = SOUND_EVENTS.register("kweh",
            () -> SoundEvent.createVariableRangeEvent(ChocoboWhistlesMod.id("kweh")));

    public static final RegistryObject<SoundEvent> MUSIQUE = SOUND_EVENTS.register("musique",
            () -> SoundEvent.createVariableRangeEvent(ChocoboWhistlesMod.id("musique")));
}
