/*
 * Sets up the client side of the mod: init loads the sound settings, then subscribes handlers for
 * model layers, the chocobo renderer, client commands, every played sound and the end of each
 * client tick. The sound handler cancels mod sounds with the id "kweh" or "musique" when the
 * matching setting is off. Each tick first keeps one ride-music instance tied to the ridden
 * chocobo, then turns jump presses into single flap inputs that are applied locally and sent to
 * the server. Static fields hold the music instance, the previous jump state and a lazily filled
 * reflection cache for an optional controller mod.
 */
package com.example.chocobowhistles.client;

import com.example.chocobowhistles.ChocoboSoundSettings;
import com.example.chocobowhistles.ChocoboWhistlesMod;
import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.entity.ModEntities;
import com.example.chocobowhistles.network.ChocoboFlightInputPayload;
import com.example.chocobowhistles.network.Networking;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;

public final class ChocoboWhistlesClient {
    public static final ModelLayerLocation CHOCOBO_MODEL_LAYER = new ModelLayerLocation(ChocoboWhistlesMod.id("chocobo"), "main");

    /**
     * The one music instance in play; null when nothing plays, and replaced whenever the ridden
     * chocobo changes.
     */
    private static RideMusicSoundInstance rideMusic;
    /**
     * Jump state from the previous tick, used to detect a new press; it is reset to false while
     * not riding, so a key already held at the moment of mounting counts as one press on the first
     * riding tick.
     */
    private static boolean previousJumpPressed = false;
    /**
     * Null means the lookup has not run yet, false that it failed, true that both reflective
     * handles were found.
     */
    private static Boolean controllableLoaded = null;
    private static Field controllableJumpField = null;
    private static Method controllableIsButtonDownMethod = null;

    private ChocoboWhistlesClient() {}

    public static void init() {
        // Settings are loaded before any handler is registered, so the first sound or tick event
        // already sees the stored values.
        ChocoboSoundSettings.load();
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.addListener(ChocoboWhistlesClient::onRegisterLayerDefinitions);
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(ChocoboWhistlesClient::onRegisterRenderers);
        RegisterClientCommandsEvent.BUS.addListener(ChocoboWhistlesClient::onRegisterClientCommands);
        PlaySoundEvent.BUS.addListener(ChocoboWhistlesClient::onPlaySound);
        TickEvent.ClientTickEvent.Post.BUS.addListener(ChocoboWhistlesClient::onClientTick);
    }

    private static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(CHOCOBO_MODEL_LAYER, ChocoboModel::getTexturedModelData);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.CHOCOBO.get(), ChocoboRenderer::new);
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        ChocoboSoundCommands.register(event);
    }

    /**
     * Setting the sound to null cancels it; the kweh check returns early, so the music check only
     * runs for sounds that were not dropped.
     */
    private static void onPlaySound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        if (sound == null) {
            return;
        }

        if (!ChocoboSoundSettings.isKwehEnabled() && matchesSoundId(sound, "kweh")) {
            event.setSound(null);
            return;
        }

        if (!ChocoboSoundSettings.isMusicEnabled() && matchesSoundId(sound, "musique")) {
            event.setSound(null);
        }
    }

    /**
     * Tries a getLocation() method, then a getIdentifier() method, then a declared field named
     * location, comparing each string form exactly with "chocobowhistles:" + path; any reflective
     * failure moves on to the next attempt. For path "kweh" the target is "chocobowhistles:kweh",
     * and the final toString() fallback only needs that text to appear somewhere in the string.
     */
    private static boolean matchesSoundId(SoundInstance sound, String path) {
        String expected = "chocobowhistles:" + path;

        // Essaie plusieurs accesseurs de l'identifiant du son, puis retombe sur toString().
        try {
            Object id = sound.getClass().getMethod("getLocation").invoke(sound);
            if (id != null && expected.equals(String.valueOf(id))) {
                return true;
            }
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Object id = sound.getClass().getMethod("getIdentifier").invoke(sound);
            if (id != null && expected.equals(String.valueOf(id))) {
                return true;
            }
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            // getDeclaredField only sees fields declared on the runtime class itself, so when
            // location is inherited this step throws NoSuchFieldException and falls through to
            // toString().
            Field field = sound.getClass().getDeclaredField("location");
            field.setAccessible(true);
            Object id = field.get(sound);
            if (id != null && expected.equals(String.valueOf(id))) {
                return true;
            }
        } catch (ReflectiveOperationException ignored) {
        }

        return String.valueOf(sound).contains(expected);
    }

    private static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Music runs before flight input, and each reads the player's vehicle on its own.
        tickRideMusic(mc);
        tickFlightControls(mc);
    }

    private static void tickRideMusic(Minecraft mc) {
        // Losing the player, for example when leaving a world, stops any music so the instance
        // does not outlive the session.
        if (mc.player == null || mc.getSoundManager() == null) {
            stopRideMusic(mc);
            return;
        }

        ChocoboEntity chocobo = null;
        // A dead or removed chocobo counts as no chocobo, which stops the music below.
        if (mc.player.getVehicle() instanceof ChocoboEntity c && c.isAlive() && !c.isRemoved()) {
            chocobo = c;
        }

        if (!ChocoboSoundSettings.isMusicEnabled() || chocobo == null) {
            stopRideMusic(mc);
            return;
        }

        // Moving straight from one chocobo to another stops the old instance, so the next block
        // starts one bound to the new mount.
        if (rideMusic != null && rideMusic.getChocobo() != chocobo) {
            stopRideMusic(mc);
        }

        if (rideMusic == null) {
            rideMusic = new RideMusicSoundInstance(mc, chocobo);
            mc.getSoundManager().play(rideMusic);
        }
    }

    private static void stopRideMusic(Minecraft mc) {
        if (rideMusic != null) {
            // The instance is halted and also stopped through the sound manager when one exists;
            // the field is cleared either way, so the next tick can start a fresh instance.
            rideMusic.halt();
            if (mc != null && mc.getSoundManager() != null) {
                mc.getSoundManager().stop(rideMusic);
            }
            rideMusic = null;
        }
    }

    private static void tickFlightControls(Minecraft mc) {
        if (mc.player == null || mc.options == null) {
            previousJumpPressed = false;
            return;
        }

        if (!(mc.player.getVehicle() instanceof ChocoboEntity chocobo)) {
            previousJumpPressed = false;
            return;
        }

        // Saut natif ou bouton Controllable : seul l'appui (front montant) déclenche un battement.
        KeyMapping jumpKey = mc.options.keyJump;
        // Holding jump for four ticks gives jumpWasPressed true, false, false, false, so one press
        // yields exactly one flap.
        boolean jumpPressed = jumpKey.isDown() || isControllableJumpPressed();
        boolean jumpWasPressed = jumpPressed && !previousJumpPressed;

        // The local chocobo gets input on every riding tick, false when there is no new press,
        // while the server only receives a packet on a press.
        chocobo.applyFlightInput(jumpWasPressed, false);

        if (jumpWasPressed) {
            Networking.sendToServer(new ChocoboFlightInputPayload(true, false));
        }

        previousJumpPressed = jumpPressed;
    }

    private static boolean isControllableJumpPressed() {
        // The class lookup runs once; the flag is set to false before trying, so a failed lookup
        // is not retried on later ticks.
        if (controllableLoaded == null) {
            controllableLoaded = false;
            try {
                Class<?> bindingsClass = Class.forName("com.mrcrayfish.controllable.client.binding.ButtonBindings");
                Class<?> bindingClass = Class.forName("com.mrcrayfish.controllable.client.binding.ButtonBinding");
                controllableJumpField = bindingsClass.getField("JUMP");
                controllableIsButtonDownMethod = bindingClass.getMethod("isButtonDown");
                controllableLoaded = true;
            } catch (ReflectiveOperationException ignored) {
            }
        }

        if (!Boolean.TRUE.equals(controllableLoaded) || controllableJumpField == null || controllableIsButtonDownMethod == null) {
            return false;
        }

        try {
            // JUMP is a static field, hence the null receiver; any reflective failure during the
            // call counts as not pressed.
            Object jumpBinding = controllableJumpField.get(null);
            return jumpBinding != null && Boolean.TRUE.equals(controllableIsButtonDownMethod.invoke(jumpBinding));
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
