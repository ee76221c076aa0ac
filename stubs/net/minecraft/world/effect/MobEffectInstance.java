// Stand-in for Minecraft's MobEffectInstance.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }

    /**
     * Only counts down; Minecraft's tick also applies the effect.
     */
    public boolean tick() { return --duration > 0; }
    @Override
    public String toString() { return effect.id() + " " + (amplifier + 1) + " (" + duration + " ticks)"; }
}
