/*
 * A rideable mob that wanders when wild and, while ridden by a player, is steered by the rider's
 * look direction and movement keys, on the ground or in a custom flight model. A flap press from
 * applyFlightInput is buffered for a few ticks; travel spends it to take off from the ground, to
 * recover flight while falling, or to flap upward mid-air, and tick counts the buffer and cooldown
 * down. Owned chocobos start a 20-tick dismissal (backward drift, cloud particles, then discard)
 * once their rider leaves or none is present after spawning. Combat companions cannot be ridden or
 * fed and are discarded on the server as soon as CombatController no longer reports them active.
 * Synced data carries airborne state, variant, dismissal and gesture countdowns to clients for
 * rendering.
 */
package com.example.chocobowhistles.entity;

import com.example.chocobowhistles.ChocoboSoundSettings;
import com.example.chocobowhistles.combat.CombatController;
import com.example.chocobowhistles.item.ModItems;
import com.example.chocobowhistles.item.WhistleItem;
import com.example.chocobowhistles.sound.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ChocoboEntity extends PathfinderMob {
    /**
     * Dismissal countdown; any value above zero means the entity is dismissing. beginDismissal
     * sets it to 20, tickDismissal lowers it by one per tick and discards the entity when it
     * reaches zero.
     */
    private static final EntityDataAccessor<Integer> DISMISS_TICKS =
            SynchedEntityData.defineId(ChocoboEntity.class, EntityDataSerializers.INT);
    /**
     * Flight mode flag, synced so clients can animate wings; setAirborne keeps no-gravity in step
     * with it.
     */
    private static final EntityDataAccessor<Boolean> AIRBORNE =
            SynchedEntityData.defineId(ChocoboEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Stored as the variant's ordinal; getVariant clamps it back into range before indexing.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(ChocoboEntity.class, EntityDataSerializers.INT);
    /**
     * Client-visible copy of combatCompanion; isCombatCompanion reads this, while the entity's own
     * logic reads the field.
     */
    private static final EntityDataAccessor<Boolean> COMBAT_SUMMON =
            SynchedEntityData.defineId(ChocoboEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Gesture countdown set to 18 by playCombatGesture and lowered by one per server tick.
     */
    private static final EntityDataAccessor<Integer> COMBAT_GESTURE_TICKS =
            SynchedEntityData.defineId(ChocoboEntity.class, EntityDataSerializers.INT);

    /**
     * Also the MOVEMENT_SPEED attribute, so ground riding runs at 0.32, or 0.32 * 1.35 = 0.432
     * while the rider sprints.
     */
    private static final double BASE_RIDE_SPEED = 0.32D;
    private static final double SPRINT_MULTIPLIER = 1.35D;
    /**
     * Seat offset relative to the chocobo's origin, used both for the attachment point and,
     * rotated by yaw, in positionRider.
     */
    private static final float SEAT_Y = 0.625F;
    private static final float SEAT_Z = -0.48F;
    /**
     * A wild chocobo fed a Gysahl green drops a feather on 20% of feedings.
     */
    private static final float GYSAHL_FEATHER_CHANCE = 0.20F;

    private static final double TAKEOFF_VERTICAL_BOOST = 1.15D;
    private static final double TAKEOFF_FORWARD_BOOST = 0.70D;
    private static final double HOP_FORWARD_BOOST = 0.18D;

    /**
     * Per-tick flight tuning. With full forward input, horizontal speed settles where v = (v +
     * 0.064) * 0.93, about 0.85 blocks per tick; gliding with no input, vertical speed settles
     * near -0.653 because each tick's -0.68 clamp is followed by the 0.96 drag.
     */
    private static final double AIR_FORWARD_ACCEL = 0.048D;
    private static final double AIR_IDLE_ACCEL = 0.016D;
    private static final double AIR_STRAFE_ACCEL = 0.022D;
    private static final double AIR_GRAVITY = 0.028D;
    private static final double AIR_DESCEND_ACCEL = 0.17D;
    private static final double AIR_LOOK_UP_BONUS = 0.018D;
    private static final double AIR_LOOK_DOWN_BONUS = 0.024D;
    private static final double AIR_HORIZONTAL_DRAG = 0.93D;
    private static final double AIR_VERTICAL_DRAG = 0.96D;
    private static final double AIR_MAX_RISE = 0.92D;
    private static final double AIR_MAX_FALL = -0.68D;
    /**
     * A flap press stays pending for 5 ticks; after a flap, another cannot fire for 7 ticks.
     */
    private static final int FLAP_REQUEST_TICKS = 5;
    private static final int FLAP_COOLDOWN_TICKS = 7;

    /**
     * Null means wild; not synced to clients, only saved to disk.
     */
    @Nullable
    private UUID ownerUuid;
    private boolean combatCompanion;
    /**
     * Remaining ticks in which a pending flap press can still be used; zero means no press
     * pending.
     */
    private int flapRequestTicks;
    private int flapCooldownTicks;
    /**
     * Latest descend-key state from applyFlightInput; cleared on landing, when ground travel is
     * entered without a rider, and on passenger removal.
     */
    private boolean descendHeld;

    public ChocoboEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Only an entity with no owner yet gets a biome-based variant; one whose owner was set before
     * this runs keeps its current variant.
     */
    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnType,
            @Nullable SpawnGroupData spawnGroupData
    ) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
        if (ownerUuid == null) {
            setVariant(chooseWildVariant());
        }
        return data;
    }

    /**
     * Requires raw block light above 8 at the spawn position in addition to the standard mob spawn
     * checks.
     */
    public static boolean checkChocoboSpawnRules(
            EntityType<ChocoboEntity> entityType,
            ServerLevelAccessor level,
            EntitySpawnReason spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        return level.getRawBrightness(pos, 0) > 8 && Mob.checkMobSpawnRules(entityType, level, spawnType, pos, random);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, BASE_RIDE_SPEED)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    /**
     * The stroll goal refuses to start or continue for combat companions, so they stand still
     * unless moved otherwise; look goals still run.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(6, new RandomStrollGoal(this, 0.85D) {
            @Override
            public boolean canUse() {
                return !combatCompanion && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !combatCompanion && super.canContinueToUse();
            }
        });
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    /**
     * Every synced key must be registered here with its default before it can be read or set; the
     * variant defaults to YELLOW.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DISMISS_TICKS, 0);
        builder.define(AIRBORNE, false);
        builder.define(VARIANT, WhistleItem.ChocoboVariant.YELLOW.ordinal());
        builder.define(COMBAT_SUMMON, false);
        builder.define(COMBAT_GESTURE_TICKS, 0);
    }

    public boolean isDismissing() {
        return this.entityData.get(DISMISS_TICKS) > 0;
    }

    public boolean isAirborne() {
        return this.entityData.get(AIRBORNE);
    }

    /**
     * Clamping maps a bad ordinal to the nearest end, e.g. -3 gives the first constant and a
     * too-large index gives the last.
     */
    public WhistleItem.ChocoboVariant getVariant() {
        int index = Mth.clamp(this.entityData.get(VARIANT), 0, WhistleItem.ChocoboVariant.values().length - 1);
        return WhistleItem.ChocoboVariant.values()[index];
    }

    public void setVariant(WhistleItem.ChocoboVariant variant) {
        this.entityData.set(VARIANT, variant.ordinal());
    }

    /**
     * Biome checks run in order and the first match wins; any biome not listed yields YELLOW.
     */
    private WhistleItem.ChocoboVariant chooseWildVariant() {
        Holder<Biome> biome = level().getBiome(blockPosition());
        if (biome.is(Biomes.MUSHROOM_FIELDS)) {
            return WhistleItem.ChocoboVariant.BLACK;
        }
        if (biome.is(Biomes.CHERRY_GROVE) || biome.is(Biomes.FLOWER_FOREST)) {
            return WhistleItem.ChocoboVariant.PINK;
        }
        if (biome.is(Biomes.SWAMP) || biome.is(Biomes.MANGROVE_SWAMP)) {
            return WhistleItem.ChocoboVariant.GREEN;
        }
        if (biome.is(Biomes.FROZEN_PEAKS)
                || biome.is(Biomes.JAGGED_PEAKS)
                || biome.is(Biomes.SNOWY_SLOPES)
                || biome.is(Biomes.ICE_SPIKES)) {
            return WhistleItem.ChocoboVariant.BLUE;
        }
        if (biome.is(Biomes.DESERT)
                || biome.is(Biomes.BADLANDS)
                || biome.is(Biomes.ERODED_BADLANDS)
                || biome.is(Biomes.WOODED_BADLANDS)) {
            return WhistleItem.ChocoboVariant.RED;
        }
        if (biome.is(Biomes.FOREST)
                || biome.is(Biomes.BIRCH_FOREST)
                || biome.is(Biomes.OLD_GROWTH_BIRCH_FOREST)
                || biome.is(Biomes.TAIGA)
                || biome.is(Biomes.OLD_GROWTH_PINE_TAIGA)
                || biome.is(Biomes.OLD_GROWTH_SPRUCE_TAIGA)
                || biome.is(Biomes.SNOWY_TAIGA)
                || biome.is(Biomes.SNOWY_PLAINS)
                || biome.is(Biomes.GROVE)) {
            return WhistleItem.ChocoboVariant.WHITE;
        }
        return WhistleItem.ChocoboVariant.YELLOW;
    }

    /**
     * The field is set before playCombatGesture because that method checks it; AI is re-enabled
     * and any current path dropped so the companion starts from rest.
     */
    public void markCombatCompanion() {
        this.combatCompanion = true;
        this.entityData.set(COMBAT_SUMMON, true);
        this.setNoAi(false);
        this.getNavigation().stop();
        playCombatGesture();
    }

    /**
     * Runs only on the server and only for combat companions; the synced value then reaches
     * clients.
     */
    public void playCombatGesture() {
        if (combatCompanion && !level().isClientSide()) {
            this.entityData.set(COMBAT_GESTURE_TICKS, 18);
        }
    }

    public int getCombatGestureTicks() {
        return this.entityData.get(COMBAT_GESTURE_TICKS);
    }

    public boolean isCombatCompanion() {
        return this.entityData.get(COMBAT_SUMMON);
    }

    /**
     * Turning flight off also levels the pitch and clears fall distance so landing starts from a
     * neutral state.
     */
    protected void setAirborne(boolean airborne) {
        this.entityData.set(AIRBORNE, airborne);
        this.setNoGravity(airborne);
        if (!airborne) {
            this.setXRot(0.0F);
            this.fallDistance = 0.0F;
        }
    }

    protected void setAirborneStateForSubclass(boolean airborne) {
        setAirborne(airborne);
    }

    /**
     * Wild chocobos and combat companions are never auto-dismissed; only owned ones are.
     */
    protected boolean shouldAutoDismissWithoutPassenger() {
        return !isWild() && !combatCompanion;
    }

    protected boolean shouldDismissOnPassengerRemoved() {
        return !isWild() && !combatCompanion;
    }

    /**
     * Called with the rider's key state; a press reopens the 5-tick window, while the descend flag
     * is replaced on every call.
     */
    public void applyFlightInput(boolean flapPressed, boolean descendHeld) {
        if (flapPressed) {
            this.flapRequestTicks = FLAP_REQUEST_TICKS;
        }
        this.descendHeld = descendHeld;
    }

    /**
     * Repeated calls while already dismissing do nothing. The entity drops out of flight and is
     * pushed 0.22 blocks per tick opposite its facing, with a slight 0.02 lift, before its 20-tick
     * fade.
     */
    public void beginDismissal() {
        if (isDismissing()) {
            return;
        }
        setAirborne(false);
        this.entityData.set(DISMISS_TICKS, 20);
        Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot()).scale(-0.22D);
        this.setDeltaMovement(forward.x, 0.02D, forward.z);
        this.syncVelocity = true;
    }

    @Nullable
    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(@Nullable UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public boolean isWild() {
        return ownerUuid == null;
    }

    @Override
    public void tick() {
        super.tick();

        // Gesture countdown is server-owned; clients only see the synced value.
        if (!level().isClientSide() && entityData.get(COMBAT_GESTURE_TICKS) > 0) {
            entityData.set(COMBAT_GESTURE_TICKS, entityData.get(COMBAT_GESTURE_TICKS) - 1);
        }

        // Both flap timers count down on every side so a stale press or cooldown cannot linger.
        if (flapRequestTicks > 0) {
            flapRequestTicks--;
        }
        if (flapCooldownTicks > 0) {
            flapCooldownTicks--;
        }

        // Dismissal overrides everything else this tick, including the combat and rider checks
        // below.
        if (isDismissing()) {
            tickDismissal();
            return;
        }

        // A companion whose combat has ended is removed outright rather than dismissed.
        if (!level().isClientSide() && combatCompanion && !CombatController.isActive(this)) {
            discard();
            return;
        }

        // Re-applied every tick so gravity always matches the synced flag; fall distance is kept
        // at zero so riding never builds it up.
        setNoGravity(isAirborne());
        this.fallDistance = 0.0F;

        // The 10-tick grace period gives a freshly summoned chocobo time to receive its rider
        // before an empty saddle dismisses it.
        if (!level().isClientSide()
                && shouldAutoDismissWithoutPassenger()
                && this.tickCount > 10
                && getPassengers().isEmpty()) {
            beginDismissal();
            return;
        }

        // Water or lava ends flight immediately; otherwise ground contact with vertical speed at
        // most 0.08 counts as landing.
        if (isAirborne()) {
            if (isInWater() || isInLava()) {
                setAirborne(false);
            } else if (this.onGround() && this.getDeltaMovement().y <= 0.08D) {
                land();
            }
        }
    }

    /**
     * Clouds are sent every second tick; motion decays by 10% horizontally and 2% vertically per
     * tick while the countdown runs out.
     */
    private void tickDismissal() {
        if (!level().isClientSide() && level() instanceof ServerLevel serverLevel && this.tickCount % 2 == 0) {
            serverLevel.sendParticles(
                    ParticleTypes.CLOUD,
                    this.getX(),
                    this.getY(0.6D),
                    this.getZ(),
                    2,
                    0.12D,
                    0.18D,
                    0.12D,
                    0.01D
            );
        }

        setDeltaMovement(getDeltaMovement().multiply(0.90D, 0.98D, 0.90D));
        int ticks = entityData.get(DISMISS_TICKS) - 1;
        entityData.set(DISMISS_TICKS, ticks);
        if (ticks <= 0) {
            discard();
        }
    }

    /**
     * Landing keeps 72% of horizontal speed and clears the descend flag so it cannot carry into
     * the next flight.
     */
    private void land() {
        setAirborne(false);
        this.descendHeld = false;
        setDeltaMovement(getDeltaMovement().multiply(0.72D, 1.0D, 0.72D));
        this.syncVelocity = true;
    }

    /**
     * Input state is wiped so a buffered flap or held descend does not affect the next rider; only
     * a player leaving triggers dismissal.
     */
    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        this.descendHeld = false;
        this.flapRequestTicks = 0;
        if (!level().isClientSide() && passenger instanceof Player && shouldDismissOnPassengerRemoved()) {
            beginDismissal();
        }
    }

    /**
     * Feeding works only on wild chocobos holding a Gysahl green; the client reports success at
     * once and the server does the work. Creative players keep the item. Any other interaction
     * falls through to the default handling.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (combatCompanion) {
            return InteractionResult.FAIL;
        }

        ItemStack heldStack = player.getItemInHand(hand);
        if (heldStack.getItem() == ModItems.GYSAHL_GREEN.get() && isWild()) {
            if (level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }

            if (!player.getAbilities().instabuild) {
                heldStack.shrink(1);
            }

            playSound(
                    SoundEvents.GENERIC_EAT.value(),
                    0.5F,
                    1.0F + (random.nextFloat() - random.nextFloat()) * 0.2F
            );

            if (random.nextFloat() < GYSAHL_FEATHER_CHANCE && level() instanceof ServerLevel serverLevel) {
                spawnAtLocation(serverLevel, new ItemStack(ModItems.getFeatherForVariant(getVariant())));
                serverLevel.sendParticles(
                        ParticleTypes.HAPPY_VILLAGER,
                        this.getX(),
                        this.getY(0.7D),
                        this.getZ(),
                        5,
                        0.25D,
                        0.20D,
                        0.25D,
                        0.01D
                );
            }
            return InteractionResult.CONSUME;
        }
        return super.mobInteract(player, hand);
    }

    /**
     * While dismissing, zero input lets vanilla physics carry the backward drift with no steering.
     */
    @Override
    public void travel(Vec3 movementInput) {
        if (isDismissing()) {
            super.travel(Vec3.ZERO);
            return;
        }

        // Sideways input is halved and backward input quartered, so full reverse (zza = -1)
        // becomes -0.25.
        if (isAlive() && getControllingPassenger() instanceof Player rider) {
            syncRiderRotation(rider);

            float sideways = rider.xxa * 0.5F;
            float forward = rider.zza;
            if (forward < 0.0F) {
                forward *= 0.25F;
            }

            // A flap pressed while falling or hovering in mid-air (vertical speed below 0.08)
            // switches straight into flight.
            if (!isAirborne() && shouldRecoverFlight()) {
                setAirborne(true);
            }

            if (isAirborne()) {
                travelAir(rider, sideways, forward);
            } else {
                travelGround(rider, sideways, forward, movementInput);
            }
            return;
        }

        // Without a player in control the chocobo always returns to ground movement.
        setAirborne(false);
        this.descendHeld = false;
        super.travel(movementInput);
    }

    /**
     * Yaw chases the rider's yaw by at most 7.5 degrees per tick in flight, 11 on the ground, and
     * 6.5 when nearly stopped (horizontal speed under 0.05, since 0.05 squared is 0.0025).
     */
    private void syncRiderRotation(Player rider) {
        float maxTurn = isAirborne() ? 7.5F : 11.0F;
        if (!isAirborne() && this.getDeltaMovement().horizontalDistanceSqr() < 0.0025D) {
            maxTurn = 6.5F;
        }

        float smoothedYaw = stepAngle(this.getYRot(), rider.getYRot(), maxTurn);
        this.setYRot(smoothedYaw);
        this.setYBodyRot(smoothedYaw);
        this.setYHeadRot(smoothedYaw);
    }

    /**
     * Wrapping makes the turn go the short way: current 170 and target -170 give delta 20, clamped
     * to 11 with a step of 11, so 181.
     */
    private static float stepAngle(float current, float target, float maxStep) {
        float delta = Mth.wrapDegrees(target - current);
        return current + Mth.clamp(delta, -maxStep, maxStep);
    }

    /**
     * Runs every ridden ground tick; it restores gravity and flat pitch in case flight was just
     * left.
     */
    private void travelGround(Player rider, float sideways, float forward, Vec3 movementInput) {
        this.setNoGravity(false);
        this.setXRot(0.0F);

        double speed = getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (rider.isSprinting()) {
            speed *= SPRINT_MULTIPLIER;
        }
        this.setSpeed((float)speed);

        // Takeoff replaces normal ground travel for this tick.
        if (shouldLaunch()) {
            setAirborne(true);
            // The takeoff spends the press, so it does not flap again on the next tick.
            this.flapRequestTicks = 0;
            // A running start means forward input above 0.15 or horizontal speed above about 0.122
            // (square root of 0.015); it earns a 0.70 forward boost instead of 0.18, and sprinting
            // raises that to 0.77.
            boolean takeoffRun = forward > 0.15F || getDeltaMovement().horizontalDistanceSqr() > 0.015D;
            double launchBoost = takeoffRun ? TAKEOFF_FORWARD_BOOST : HOP_FORWARD_BOOST;
            if (rider.isSprinting()) {
                launchBoost *= 1.10D;
            }

            Vec3 launch = horizontalForwardVector().scale(launchBoost);
            // Keeps 35% of current horizontal speed, discards vertical speed, and sets a fixed
            // upward speed of 1.15.
            Vec3 velocity = getDeltaMovement().multiply(0.35D, 0.0D, 0.35D)
                    .add(launch.x, TAKEOFF_VERTICAL_BOOST, launch.z);
            this.setDeltaMovement(velocity);
            this.syncVelocity = true;
            this.fallDistance = 0.0F;
            return;
        }

        // Reordered so the rider's strafe and forward inputs drive vanilla ground movement.
        super.travel(new Vec3(sideways, movementInput.y, forward));
    }

    /**
     * Takeoff needs a pending press and ground contact; shouldRecoverFlight covers the mid-air
     * case.
     */
    private boolean shouldLaunch() {
        return flapRequestTicks > 0 && this.onGround();
    }

    private boolean shouldRecoverFlight() {
        return flapRequestTicks > 0 && !this.onGround() && this.getDeltaMovement().y < 0.08D;
    }

    /**
     * Builds the new velocity from thrust, strafe, gravity, pitch, flap and descend, clamps and
     * drags it, then moves the entity itself instead of calling vanilla travel.
     */
    private void travelAir(Player rider, float sideways, float forward) {
        this.fallDistance = 0.0F;
        this.setNoGravity(true);
        // The chocobo tilts 35% as far as the rider looks, within 20 degrees, e.g. rider pitch -40
        // gives -14.
        this.setXRot(Mth.clamp(rider.getXRot() * 0.35F, -20.0F, 20.0F));

        Vec3 velocity = this.getDeltaMovement();
        Vec3 forwardVec = horizontalForwardVector();
        // Perpendicular to forward in the horizontal plane; positive rider strafe input pushes
        // along it.
        Vec3 rightVec = new Vec3(forwardVec.z, 0.0D, -forwardVec.x);

        // Thrust is 0.016 with no input, 0.064 at full forward and 0.076 when also sprinting;
        // backward input never adds reverse thrust.
        double thrust = AIR_IDLE_ACCEL + Math.max(0.0F, forward) * AIR_FORWARD_ACCEL;
        if (rider.isSprinting()) {
            thrust += 0.012D;
        }

        velocity = velocity.add(forwardVec.scale(thrust));
        velocity = velocity.add(rightVec.scale(sideways * AIR_STRAFE_ACCEL));

        // Looking up past 12 degrees cancels part of the per-tick gravity; looking down past 18
        // adds to it.
        double vertical = velocity.y - AIR_GRAVITY;
        if (rider.getXRot() < -12.0F) {
            vertical += AIR_LOOK_UP_BONUS;
        } else if (rider.getXRot() > 18.0F) {
            vertical -= AIR_LOOK_DOWN_BONUS;
        }

        if (consumeFlap()) {
            // A flap always leaves at least 0.75 upward; falling at -0.5 becomes max(-0.5, 0.35) +
            // 0.40 = 0.75, which drag reduces to 0.72.
            vertical = Math.max(vertical, 0.35D) + 0.40D;
            if (ChocoboSoundSettings.isKwehEnabled()) {
                playSound(ModSounds.KWEH.get(), 0.18F, 1.25F);
            }
        }

        if (descendHeld) {
            vertical -= AIR_DESCEND_ACCEL;
        }

        // The clamp happens before drag, so real limits per tick are about 0.88 up and -0.65 down.
        vertical = Mth.clamp(vertical, AIR_MAX_FALL, AIR_MAX_RISE);
        velocity = new Vec3(
                velocity.x * AIR_HORIZONTAL_DRAG,
                vertical * AIR_VERTICAL_DRAG,
                velocity.z * AIR_HORIZONTAL_DRAG
        );
        this.setDeltaMovement(velocity);
        this.move(MoverType.SELF, getDeltaMovement());
        this.syncVelocity = true;

        // Hitting a wall bleeds 40% of horizontal and 15% of vertical speed.
        if (this.horizontalCollision) {
            this.setDeltaMovement(getDeltaMovement().multiply(0.60D, 0.85D, 0.60D));
        }
        if (this.onGround() && this.getDeltaMovement().y <= 0.08D) {
            land();
        }
    }

    /**
     * Fires only when a press is pending and the cooldown has run out; a press made early in the
     * 7-tick cooldown can expire unused because it lasts only 5 ticks.
     */
    private boolean consumeFlap() {
        if (flapRequestTicks > 0 && flapCooldownTicks <= 0) {
            flapRequestTicks = 0;
            flapCooldownTicks = FLAP_COOLDOWN_TICKS;
            return true;
        }
        return false;
    }

    /**
     * Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
     */
    private Vec3 horizontalForwardVector() {
        float yawRad = this.getYRot() * ((float)Math.PI / 180F);
        return new Vec3(-Mth.sin(yawRad), 0.0D, Mth.cos(yawRad));
    }

    /**
     * Wing beat rate for rendering: 1.10 plus 3.2 per unit of horizontal speed, plus 0.75 during
     * the first three ticks after a flap, capped at 2.35; grounded chocobos return 0.
     */
    public float getWingAnimationSpeed() {
        if (!isAirborne()) {
            return 0.0F;
        }
        double horizontalSpeed = this.getDeltaMovement().horizontalDistance();
        return (float) Mth.clamp(1.10D + horizontalSpeed * 3.20D + (flapCooldownTicks > 4 ? 0.75D : 0.0D), 1.10D, 2.35D);
    }

    /**
     * Wing amplitude: 0.45 plus 1.9 per unit of vertical speed, with extras for descend and a
     * recent flap, capped at 1.0.
     */
    public float getWingAnimationStrength() {
        if (!isAirborne()) {
            return 0.0F;
        }
        double verticalMotion = Math.abs(this.getDeltaMovement().y);
        return (float) Mth.clamp(0.45D + verticalMotion * 1.90D + (descendHeld ? 0.18D : 0.0D) + (flapCooldownTicks > 4 ? 0.28D : 0.0D), 0.45D, 1.0D);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scaleFactor) {
        return new Vec3(0.0D, SEAT_Y, SEAT_Z);
    }

    /**
     * Rotating the fixed seat offset by yaw keeps the rider 0.48 blocks behind centre whichever
     * way the chocobo faces.
     */
    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!hasPassenger(passenger)) {
            return;
        }

        Vec3 offset = new Vec3(0.0D, SEAT_Y, SEAT_Z).yRot(-this.getYRot() * ((float)Math.PI / 180F));
        moveFunction.accept(passenger, getX() + offset.x, getY() + offset.y, getZ() + offset.z);
    }

    /**
     * Allows one player at a time and no riders at all on combat companions.
     */
    @Override
    public boolean canAddPassenger(Entity passenger) {
        return !combatCompanion && getPassengers().isEmpty() && passenger instanceof Player;
    }

    /**
     * The first passenger controls the chocobo if it is a living entity; travel still only steers
     * for players.
     */
    @Override
    @Nullable
    public LivingEntity getControllingPassenger() {
        Entity passenger = getFirstPassenger();
        return passenger instanceof LivingEntity living ? living : null;
    }

    /**
     * Dismissing chocobos cannot be shoved so their drift stays predictable.
     */
    @Override
    public boolean isPushable() {
        return !isDismissing();
    }

    @Override
    public boolean canSprintAsVehicle() {
        return true;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /**
     * Never despawned by distance, wild or owned.
     */
    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        return false;
    }

    /**
     * The variant is written both by name and by ordinal; the owner key is omitted for wild
     * chocobos.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (ownerUuid != null) {
            output.putString("Owner", ownerUuid.toString());
        }
        output.putBoolean("CombatCompanion", combatCompanion);
        output.putString("Variant", getVariant().name());
        output.putInt("VariantId", getVariant().ordinal());
    }

    /**
     * An unparsable owner string loads as wild. A valid variant name wins; otherwise the ordinal
     * is used, clamped into range, so a record with neither loads the first variant.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);

        combatCompanion = input.getBooleanOr("CombatCompanion", false);
        entityData.set(COMBAT_SUMMON, combatCompanion);

        String owner = input.getStringOr("Owner", "");
        if (!owner.isEmpty()) {
            try {
                ownerUuid = UUID.fromString(owner);
            } catch (IllegalArgumentException ignored) {
                ownerUuid = null;
            }
        } else {
            ownerUuid = null;
        }

        String variantName = input.getStringOr("Variant", "");
        if (!variantName.isEmpty()) {
            try {
                setVariant(WhistleItem.ChocoboVariant.valueOf(variantName));
                return;
            } catch (IllegalArgumentException ignored) {
            }
        }

        int variantId = input.getIntOr("VariantId", 0);
        variantId = Mth.clamp(variantId, 0, WhistleItem.ChocoboVariant.values().length - 1);
        setVariant(WhistleItem.ChocoboVariant.values()[variantId]);
    }

    /**
     * Returning null when the sound setting is off leaves ambient, hurt and death moments silent.
     */
    @Override
    protected SoundEvent getAmbientSound() {
        return ChocoboSoundSettings.isKwehEnabled() ? ModSounds.KWEH.get() : null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ChocoboSoundSettings.isKwehEnabled() ? ModSounds.KWEH.get() : null;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ChocoboSoundSettings.isKwehEnabled() ? ModSounds.KWEH.get() : null;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.HORSE_STEP_WOOD, 0.12F, 1.35F);
    }
}
