// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect POISON = new MobEffect("poison");
    public static final MobEffect SLOWNESS = new MobEffect("slowness");
    public static final MobEffect STRENGTH = new MobEffect("strength");
    public static final MobEffect SPEED = new MobEffect("speed");
    public static final MobEffect RESISTANCE = new MobEffect("resistance");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect ABSORPTION = new MobEffect("absorption");
}
