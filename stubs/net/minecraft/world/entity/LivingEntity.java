// Stand-in for Minecraft's LivingEntity: health, effects, fire and walking.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float speed;
    public float xxa, zza;
    public float yBodyRot, yHeadRot;
    public float walkAnimationPos, walkAnimationSpeed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type).createInstances();
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.MOVEMENT_SPEED, 0.7D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0D);
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Attribute attribute) { return attributes.get(attribute).getValue(); }
    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    public void heal(float amount) {
        if (isAlive()) { health = Math.min(getMaxHealth(), health + amount); }
    }

    /**
     * Has no invulnerability window and discards a non-player at once when its health reaches
     * zero, whereas Minecraft ignores further hits for a few ticks and removes a dead mob after
     * its death animation.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) { return false; }
        health = Math.max(0.0F, health - amount);
        playSound(isAlive() ? getHurtSound(source) : getDeathSound(), 1.0F, 1.0F);
        if (!isAlive() && !(this instanceof Player)) { discard(); }
        return true;
    }

    /**
     * Gives null for both the hurt and death sounds, where Minecraft's LivingEntity plays a
     * generic hurt and death sound.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    /**
     * Replaces any current instance of the effect outright, where Minecraft merges it with the
     * existing one and keeps the stronger or longer.
     */
    public boolean addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    @Override
    public void tick() {
        super.tick();
        if (getRemainingFireTicks() > 0) {
            if (getRemainingFireTicks() % 20 == 0 && level() instanceof ServerLevel serverLevel) {
                hurtServer(serverLevel, serverLevel.damageSources().onFire(), 1.0F);
            }
            setRemainingFireTicks(getRemainingFireTicks() - 1);
        }
        effects.values().removeIf(effect -> !effect.tick());
        if (isAlive() && getVehicle() == null) { aiStep(); }
    }

    public void aiStep() {
        double oldX = getX(), oldZ = getZ();
        travel(new Vec3(xxa, 0.0D, zza));
        float moved = (float) Math.min(1.0D, Math.hypot(getX() - oldX, getZ() - oldZ) * 4.0D);
        walkAnimationSpeed += (moved - walkAnimationSpeed) * 0.4F;
        walkAnimationPos += walkAnimationSpeed;
    }

    public void travel(Vec3 input) {
        boolean grounded = onGround();
        double accel = grounded ? getSpeed() : 0.02D;
        double yaw = Math.toRadians(getYRot()), sin = Math.sin(yaw), cos = Math.cos(yaw);
        setDeltaMovement(getDeltaMovement().add((input.x * cos - input.z * sin) * accel, 0.0D, (input.z * cos + input.x * sin) * accel));
        move(MoverType.SELF, getDeltaMovement());
        double drag = grounded ? 0.546D : 0.91D;
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x * drag, (motion.y - (isNoGravity() ? 0.0D : 0.08D)) * 0.98D, motion.z * drag);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) { output.putDouble("Health", health); }
    @Override
    protected void readAdditionalSaveData(ValueInput input) { health = (float) input.getDoubleOr("Health", getMaxHealth()); }
}
