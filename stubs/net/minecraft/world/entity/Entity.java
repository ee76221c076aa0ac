// Stand-in for Minecraft's Entity: motion through the flat world, riding and saving.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, removed, sprinting;
    private double walked, nextStep = 1.0D;
    private int remainingFireTicks;
    public boolean horizontalCollision;
    public double fallDistance;
    public int tickCount;
    public boolean syncVelocity; // the server changed the motion (the client shares it here)

    protected Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level; this.random = level.getRandom();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getY(double heightScale) { return y + type.getDimensions().height() * heightScale; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public AABB getBoundingBox() { float w = type.getDimensions().width() / 2.0F; return new AABB(x - w, y, z - w, x + w, y + type.getDimensions().height(), z + w); }

    public double distanceToSqr(Entity other) { double dx = x - other.x, dy = y - other.y, dz = z - other.z; return dx * dx + dy * dy + dz * dz; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    /**
     * Only the fluid in the feet block counts here, while Minecraft tests the bounding box against
     * fluid heights during the tick.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }

    public boolean isInLava() { return false; } // this world has no lava
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public void discard() { removed = true; List.copyOf(passengers).forEach(Entity::stopRiding); stopRiding(); }
    /**
     * Only the tick count changes here, while Minecraft's entity tick runs the base tick with fire
     * and fluid handling.
     */
    public void tick() { tickCount++; }
    private boolean solidAt(double atX, double atY, double atZ) { return level.getBlockState(BlockPos.containing(atX, atY, atZ)).blocksMotion(); }

    /**
     * Much simpler than Minecraft: collision tests single points rather than the bounding box, a
     * fall stops on the first solid block below, and a horizontal hit cancels both X and Z.
     */
    public void move(MoverType type, Vec3 delta) {
        double newX = x + delta.x, newY = y + delta.y, newZ = z + delta.z;
        for (int blockY = (int) Math.floor(y) - 1; delta.y < 0 && blockY >= (int) Math.floor(newY); blockY--) {
            if (solidAt(newX, blockY, newZ)) { newY = blockY + 1; deltaMovement = new Vec3(deltaMovement.x, 0.0D, deltaMovement.z); break; }
        }
        horizontalCollision = solidAt(newX, newY, newZ);
        if (horizontalCollision) { newX = x; newZ = z; }
        onGround = solidAt(newX, newY - 1.0E-3D, newZ);
        walked += Math.sqrt((newX - x) * (newX - x) + (newZ - z) * (newZ - z));
        setPos(newX, newY, newZ);
        if (onGround && walked > nextStep) {
            nextStep = walked + 1.0D;
            BlockPos below = BlockPos.containing(x, y - 1.0E-3D, z);
            playStepSound(below, level.getBlockState(below));
        }
    }

    protected void playStepSound(BlockPos pos, BlockState state) {}

    /**
     * This stub always uses NEUTRAL and never mutes, while Minecraft uses the entity's own sound
     * source and skips silent entities.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { if (sound != null) level.playSound(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch); }

    /**
     * This stub adds the stack to the level's drop list instead of spawning an item entity.
     */
    public void spawnAtLocation(ServerLevel level, ItemStack stack) { level.addDrop(stack); }
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean isPushable() { return false; }
    public boolean canSprintAsVehicle() { return false; }
    public Entity getVehicle() { return vehicle; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity passenger) { return passengers.contains(passenger); }
    public LivingEntity getControllingPassenger() { return null; }
    public boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    /**
     * sendEventAndTriggers is ignored, and this stub does not refuse mounting one's own passenger,
     * as Minecraft does.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        if (vehicle == this.vehicle || vehicle.isRemoved() || !force && !vehicle.canAddPassenger(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        return vehicle.passengers.add(this);
    }

    // Gets off at the vehicle's position.
    public void stopRiding() {
        Entity old = vehicle;
        vehicle = null;
        if (old != null) { old.removePassenger(this); setPos(old.x, old.y, old.z); }
    }

    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        Vec3 seat = getPassengerAttachmentPoint(passenger, type.getDimensions(), 1.0F);
        moveFunction.accept(passenger, x + seat.x, y + seat.y, z + seat.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) { return new Vec3(0.0D, dimensions.height(), 0.0D); }

    // What every entity keeps, then its own save data.
    public void saveWithoutId(ValueOutput output) {
        // Only position and yaw are kept; Minecraft also saves motion, pitch, UUID and more, and
        // loading here resets pitch to zero.
        output.putDouble("X", x); output.putDouble("Y", y); output.putDouble("Z", z); output.putDouble("Yaw", yRot);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0.0D), input.getDoubleOr("Y", 0.0D), input.getDoubleOr("Z", 0.0D), (float) input.getDoubleOr("Yaw", 0.0D), 0.0F);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}
    @FunctionalInterface
    public interface MoveFunction { void accept(Entity entity, double x, double y, double z); }
}
