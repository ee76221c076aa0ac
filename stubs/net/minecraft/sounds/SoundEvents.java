// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent CROP_PLANTED = event("item.crop.plant");
    public static final SoundEvent BONE_MEAL_USE = event("item.bone_meal.use");
    /**
     * The key is null here, so is() never matches; Minecraft's holder is registered.
     */
    public static final Holder<SoundEvent> GENERIC_EAT = new Holder<>(null, event("entity.generic.eat"));
    public static final SoundEvent HORSE_STEP_WOOD = event("entity.horse.step_wood");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = event("entity.experience_orb.pickup");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = event("entity.lightning_bolt.thunder");
    private static SoundEvent event(String name) { return SoundEvent.createVariableRangeEvent(Identifier.parse(name)); }
}
