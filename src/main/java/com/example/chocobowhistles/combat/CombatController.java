/*
 * Runs whistle-called combat chocobos on the server. A whistle use goes through request, which
 * checks the caller and queues a Pending entry. Each server tick, onTick spawns due entries beside
 * their owner, uses a feather, starts the cooldown and moves them to ACTIVE, then drives each
 * active companion's movement and variant effect until it expires or a stop condition hits. The
 * enabled flag and per-player cooldown end times live in a properties file in the world folder: it
 * is loaded on server start and saved on changes and on stopping. register must be called for any
 * of this to run.
 */
package com.example.chocobowhistles.combat;

import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.entity.ModEntities;
import com.example.chocobowhistles.item.ModItems;
import com.example.chocobowhistles.item.WhistleItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class CombatController {
    /**
     * Five minutes, 300,000 ms of wall-clock time. Cooldowns are stored as absolute end times, so
     * they survive a restart through save and load.
     */
    private static final long COOLDOWN_MS = 5 * 60_000L;
    /**
     * Delay in controller ticks between a successful request and the spawn, 60 ticks, or three
     * seconds at the normal 20 ticks per second.
     */
    private static final int CALL_DELAY = 60;
    /**
     * Player UUID to the epoch millisecond when that player may summon again; expired entries are
     * dropped by save and skipped by load.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Summons waiting for their spawn tick; request refuses a player who already has an entry here
     * or in ACTIVE, so each owner has at most one.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    /**
     * Spawned companions with the controller tick at which they are removed.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();
    /**
     * Only enabled is written to the file; cooldownsEnabled is set back to true by every load.
     */
    private static boolean enabled = true, cooldownsEnabled = true;
    /**
     * Set by load and nulled on stopping; save does nothing while it is null.
     */
    private static Path configPath;
    /**
     * Controller-local tick count, reset to zero by load; every atTick and untilTick is compared
     * against it, not against world time.
     */
    private static long tick;

    private CombatController() {}

    /**
     * Hooks command registration, server start and stop, and the post-phase server tick; calling
     * it twice would add every listener twice.
     */
    public static void register() {
        RegisterCommandsEvent.BUS.addListener(CombatController::onRegisterCommands);
        ServerStartedEvent.BUS.addListener(CombatController::onServerStarted);
        ServerStoppingEvent.BUS.addListener(CombatController::onServerStopping);
        TickEvent.ServerTickEvent.Post.BUS.addListener(CombatController::onServerTick);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds /chocobo combat enable, disable and status for gamemaster-level sources, plus a
        // cooldown subtree whose requires check reads the constant below.
        event.getDispatcher().register(Commands.literal("chocobo")
            .then(Commands.literal("combat")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.literal("enable").executes(ctx -> setEnabled(ctx.getSource().getServer(), true)))
                .then(Commands.literal("disable").executes(ctx -> setEnabled(ctx.getSource().getServer(), false)))
                .then(Commands.literal("status").executes(ctx -> {
                    // Reports both the combat switch and whether cooldowns apply, using
                    // translation keys filled in on the client.
                    ctx.getSource().sendSuccess(() -> Component.translatable("message.chocobowhistles.combat.status",
                        Component.translatable(enabled ? "message.chocobowhistles.state.on" : "message.chocobowhistles.state.off"),
                        Component.translatable(cooldownsEnabled ? "message.chocobowhistles.cooldown.duration" : "message.chocobowhistles.cooldown.off_test")), false);
                    return 1;
                }))
                // Test-only cooldown commands, hidden from everyone unless the flag is switched on
                .then(Commands.literal("cooldown")
                .requires(source -> ENABLE_COOLDOWN_TEST_COMMANDS)
                .then(Commands.literal("off").executes(ctx -> setCooldownEnabled(ctx.getSource(), false)))
                .then(Commands.literal("on").executes(ctx -> setCooldownEnabled(ctx.getSource(), true)))
                .then(Commands.literal("status").executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.translatable("message.chocobowhistles.cooldown.status",
                        Component.translatable(cooldownsEnabled ? "message.chocobowhistles.cooldown.duration" : "message.chocobowhistles.cooldown.off_test")), false);
                    return 1;
                })))));
    }
    private static final boolean ENABLE_COOLDOWN_TEST_COMMANDS = false;

    private static void onServerStarted(ServerStartedEvent event) { load(event.getServer()); }
    /**
     * Summons are discarded before the final save, and save also prunes expired cooldowns.
     * configPath is nulled last, so later save calls write nothing until the next load.
     */
    private static void onServerStopping(ServerStoppingEvent event) { clearSummons(); save(); COOLDOWNS.clear(); configPath = null; }
    private static void onServerTick(TickEvent.ServerTickEvent.Post event) { onTick(event.server()); }

    /**
     * Disabling discards every pending and active summon at once. The new state is saved and
     * announced to every online player.
     */
    private static int setEnabled(MinecraftServer server, boolean value) {
        enabled = value;
        if (!value) clearSummons();
        save();
        server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(Component.translatable(value ? "message.chocobowhistles.combat.enabled" : "message.chocobowhistles.combat.disabled_by_admin")));
        return 1;
    }

    /**
     * Turning cooldowns off wipes all stored end times and saves, so turning them back on starts
     * everyone with no cooldown; turning on writes nothing.
     */
    private static int setCooldownEnabled(CommandSourceStack source, boolean value) {
        cooldownsEnabled = value;
        if (!value) { COOLDOWNS.clear(); save(); }
        source.sendSuccess(() -> Component.translatable(value ? "message.chocobowhistles.cooldown.enabled" : "message.chocobowhistles.cooldown.disabled_test"), false);
        return 1;
    }

    private static void load(MinecraftServer server) {
        // All state is reset first, so a missing or unreadable file leaves combat enabled with no
        // cooldowns.
        clearSummons(); COOLDOWNS.clear(); cooldownsEnabled = true; enabled = true; tick = 0; configPath = server.getWorldPath(LevelResource.ROOT).resolve("chocobowhistles-combat.properties");
        Properties properties = new Properties();
        if (Files.isRegularFile(configPath)) try (InputStream in = Files.newInputStream(configPath)) {
            // A missing or non-"true" enabled value parses as true when absent and false
            // otherwise, per Boolean.parseBoolean.
            properties.load(in); enabled = Boolean.parseBoolean(properties.getProperty("enabled", "true"));
            long now = System.currentTimeMillis();
            // Keys look like cooldown.<uuid> with an epoch-millisecond value. A bad UUID or number
            // throws IllegalArgumentException (NumberFormatException is a subclass), and only that
            // key is skipped.
            for (String key : properties.stringPropertyNames()) if (key.startsWith("cooldown.")) try {
                UUID player = UUID.fromString(key.substring("cooldown.".length())); long timestamp = Long.parseLong(properties.getProperty(key));
                // End times already in the past are not loaded.
                if (timestamp > now) COOLDOWNS.put(player, timestamp);
            } catch (IllegalArgumentException ignored) {}
        } catch (IOException exception) { System.err.println("[Chocobo] Combat config could not be read: " + exception); }
    }

    private static void save() {
        if (configPath == null) return;
        Properties properties = new Properties(); properties.setProperty("enabled", Boolean.toString(enabled));
        // Pruning changes the live map, not only what is written.
        long now = System.currentTimeMillis(); COOLDOWNS.entrySet().removeIf(entry -> entry.getValue() <= now);
        COOLDOWNS.forEach((player, timestamp) -> properties.setProperty("cooldown." + player, Long.toString(timestamp)));
        // Write to a temporary file first so a crash never leaves a half-written config
        Path temp = configPath.resolveSibling(configPath.getFileName() + ".tmp");
        try {
            Files.createDirectories(configPath.getParent());
            try (OutputStream output = Files.newOutputStream(temp)) { properties.store(output, "Chocobo Whistles server combat settings and cooldowns"); }
            // Falls back to a plain replacing move where the file system cannot move atomically.
            try { Files.move(temp, configPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException ignored) { Files.move(temp, configPath, StandardCopyOption.REPLACE_EXISTING); }
        } catch (IOException exception) { System.err.println("[Chocobo] Combat config could not be saved: " + exception); }
    }

    /**
     * Checks run in order: enabled, matching whistle, cooldown, existing summon, then a target for
     * BLACK. Each failure shows an overlay message and returns FAIL. Feathers are not checked and
     * the cooldown is not started here; both happen at spawn time.
     */
    public static InteractionResult request(ServerPlayer player, WhistleItem.ChocoboVariant variant) {
        if (!enabled) { player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.not_enabled")); return InteractionResult.FAIL; }
        if (!hasWhistle(player, variant)) { player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.whistle_required")); return InteractionResult.FAIL; }
        if (cooldownsEnabled) {
        long remaining = COOLDOWNS.getOrDefault(player.getUUID(), 0L) - System.currentTimeMillis();
        // Rounds the remaining time up to whole seconds: 1,500 ms gives (1500 + 999) / 1000 = 2,
        // and 1 ms gives 1.
        if (remaining > 0) { player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.ready_in", (remaining + 999) / 1000)); return InteractionResult.FAIL; }
        }
        if (PENDING.stream().anyMatch(p -> p.owner.equals(player.getUUID())) || ACTIVE.stream().anyMatch(a -> a.owner.equals(player.getUUID()))) { player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.already_active")); return InteractionResult.FAIL; }
        // BLACK needs a hostile within 12 blocks now, and findTarget is run again at spawn time.
        if (variant == WhistleItem.ChocoboVariant.BLACK && findTarget(player.level(), player, 12) == null) { player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.no_lightning_target")); return InteractionResult.FAIL; }
        PENDING.add(new Pending(player.getUUID(), variant, tick + CALL_DELAY));
        player.level().playSound(null, player.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.8F, 0.7F);
        player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.arriving"));
        return InteractionResult.SUCCESS;
    }
    /**
     * Scans every slot of the player's inventory container for the whistle item that matches the
     * variant.
     */
    private static boolean hasWhistle(ServerPlayer player, WhistleItem.ChocoboVariant color) { Item whistle = ModItems.getWhistleForVariant(color); for (int i=0;i<player.getInventory().getContainerSize();i++) if (player.getInventory().getItem(i).is(whistle)) return true; return false; }
    // Creative players summon for free; otherwise one matching feather is used up
    private static boolean consumeFeather(ServerPlayer player, WhistleItem.ChocoboVariant color) { Item feather = ModItems.getFeatherForVariant(color); if (player.getAbilities().instabuild) return true; for (int i=0;i<player.getInventory().getContainerSize();i++) { ItemStack stack=player.getInventory().getItem(i); if (stack.is(feather) && !stack.isEmpty()) { stack.shrink(1); return true; } } return false; }

    /**
     * Advances the tick, spawns due pending summons, then updates active ones. A summon added in
     * this pass is also processed by the active loop in the same call.
     */
    private static void onTick(MinecraftServer server) {
        tick++;
        Iterator<Pending> pendingIterator = PENDING.iterator();
        while (pendingIterator.hasNext()) {
            // A due entry is removed whether or not it spawns. The conditions below are checked
            // again because the player may have logged out, died, dropped the whistle or gained a
            // cooldown during the delay.
            Pending pending = pendingIterator.next(); if (tick < pending.atTick) continue; pendingIterator.remove();
            ServerPlayer player = server.getPlayerList().getPlayer(pending.owner);
            if (!enabled || player == null || !player.isAlive() || !hasWhistle(player, pending.variant)
                || (cooldownsEnabled && COOLDOWNS.getOrDefault(player.getUUID(), 0L) > System.currentTimeMillis())) continue;
            ServerLevel level = player.level(); LivingEntity target = pending.variant == WhistleItem.ChocoboVariant.BLACK ? findTarget(level, player, 12) : null;
            // If the BLACK target is gone, the summon is dropped with a message and no feather or
            // cooldown is spent.
            if (pending.variant == WhistleItem.ChocoboVariant.BLACK && target == null) { player.sendOverlayMessage(Component.translatable("message.chocobowhistles.combat.target_lost")); continue; }
            // create may return null, in which case the summon is silently dropped.
            ChocoboEntity chocobo = ModEntities.CHOCOBO.get().create(level, EntitySpawnReason.COMMAND); if (chocobo == null) continue;
            float yaw = player.getYRot(); double rad = Math.toRadians(yaw);
            // Places the chocobo two blocks in front of the player. Minecraft yaw 0 faces +Z, so
            // at yaw 90 sin is 1 and cos is about 0, giving x - 2 on the side the player faces.
            chocobo.snapTo(player.getX() - Math.sin(rad) * 2.0, player.getY(), player.getZ() + Math.cos(rad) * 2.0, yaw, 0.0F);
            chocobo.setOwnerUuid(player.getUUID()); chocobo.setVariant(pending.variant);
            if (pending.variant == WhistleItem.ChocoboVariant.YELLOW) chocobo.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0.85);
            // The chocobo is added before the feather is taken; if no feather is found, the new
            // entity is discarded and no cooldown starts.
            chocobo.markCombatCompanion(); if (!level.addFreshEntity(chocobo)) continue; if (!consumeFeather(player, pending.variant)) { chocobo.discard(); continue; }
            // BLACK and PINK last 100 ticks and all others 600. The entry must be in ACTIVE before
            // strikeLightning, because activeCombatSource looks it up there and throws if it is
            // absent.
            int lifetime = switch (pending.variant){ case BLACK, PINK -> 5 * 20; default -> 30 * 20; }; ACTIVE.add(new Active(player.getUUID(), chocobo, pending.variant, tick + lifetime));
            if (cooldownsEnabled) { COOLDOWNS.put(player.getUUID(), System.currentTimeMillis() + COOLDOWN_MS); save(); }
            level.sendParticles(ParticleTypes.POOF, chocobo.getX(), chocobo.getY(0.7), chocobo.getZ(), 16, 0.6, 0.5, 0.6, 0.05);
            if (pending.variant == WhistleItem.ChocoboVariant.BLACK) strikeLightning(level, player, target);
            if (pending.variant == WhistleItem.ChocoboVariant.PINK) applyTacticianBuff(player);
        }
        Iterator<Active> activeIterator = ACTIVE.iterator();
        while (activeIterator.hasNext()) {
            Active companion = activeIterator.next(); ServerPlayer player = server.getPlayerList().getPlayer(companion.owner); ChocoboEntity chocobo = companion.chocobo;
            // Any of these ends the companion: combat disabled, owner offline or dead, chocobo
            // dead, the two in different levels, or lifetime reached.
            if (!enabled || player == null || !player.isAlive() || !chocobo.isAlive() || player.level() != chocobo.level() || tick >= companion.untilTick) {
                if (chocobo.isAlive()) { if (chocobo.level() instanceof ServerLevel level) level.sendParticles(ParticleTypes.POOF, chocobo.getX(), chocobo.getY(0.6), chocobo.getZ(), 10, 0.3, 0.5, 0.3, 0.02); chocobo.discard(); }
                activeIterator.remove(); continue;
            }
            // Path and look updates run only on global ticks that are multiples of 10.
            if (tick % 10L == 0L) updateCompanionMovement(player, chocobo, companion.variant);
            // BLACK and PINK act once at spawn and only follow afterwards.
            if (companion.variant == WhistleItem.ChocoboVariant.BLACK || companion.variant == WhistleItem.ChocoboVariant.PINK) continue;
            // "age" is the number of ticks left, so it counts down. A YELLOW companion spawned
            // this tick has 600 left, and 600 % 20 is 0, so it can strike on its first update.
            long age = companion.untilTick - tick;
            if (companion.variant == WhistleItem.ChocoboVariant.YELLOW) {
                // Attacks only a hostile that is within 9 blocks of the owner and closer than 3
                // blocks to the chocobo (squared distance under 9), for 4 damage every 20 ticks.
                if (age % 20 == 0) { LivingEntity target = findTarget(player.level(), player, 9); if (target != null && target.distanceToSqr(chocobo) < 9) { damage(player.level(), chocobo, target, 4.0F); chocobo.playCombatGesture(); player.level().sendParticles(ParticleTypes.CRIT, target.getX(), target.getY(0.65), target.getZ(), 7, 0.2, 0.3, 0.2, 0.1); } }
                continue;
            }
            // Only WHITE, RED, BLUE and GREEN reach this point, and they act when the ticks left
            // are a multiple of 40.
            if (age % 40L != 0L) continue;
            if (companion.variant == WhistleItem.ChocoboVariant.WHITE) { player.heal(3.0F); chocobo.playCombatGesture(); player.level().sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY(1.0), player.getZ(), 9, 0.35, 0.4, 0.35, 0.1); }
            // The fire time is raised to at least 60 ticks but a longer burn is kept.
            if (companion.variant == WhistleItem.ChocoboVariant.RED) { LivingEntity target = findTarget(player.level(), player, 10); if (target != null) { damage(player.level(), chocobo, target, 3.0F); chocobo.playCombatGesture(); target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), 60)); player.level().sendParticles(ParticleTypes.FLAME, target.getX(), target.getY(0.5), target.getZ(), 15, 0.5, 0.3, 0.5, 0.04); } }
            // BLUE and GREEN act on multiples of 80, which is every other 40-tick step.
            if (companion.variant == WhistleItem.ChocoboVariant.BLUE && age % 80L == 0L) { chocobo.playCombatGesture(); applyArea(player.level(), player, chocobo, false); }
            if (companion.variant == WhistleItem.ChocoboVariant.GREEN && age % 80L == 0L) { chocobo.playCombatGesture(); applyArea(player.level(), player, chocobo, true); }
        }
    }

    /**
     * YELLOW and RED chase the hostile nearest the owner while the chocobo is within 11 blocks of
     * the owner (121 is 11 squared). They stop and face it once inside 1.9 or 5 blocks. Otherwise
     * every variant follows the owner.
     */
    private static void updateCompanionMovement(ServerPlayer player, ChocoboEntity chocobo, WhistleItem.ChocoboVariant variant) {
        boolean melee = variant == WhistleItem.ChocoboVariant.YELLOW;
        boolean ranged = variant == WhistleItem.ChocoboVariant.RED;
        if (melee || ranged) {
            if (chocobo.distanceToSqr(player) <= 121.0) {
                LivingEntity enemy = findTarget(player.level(), player, melee ? 9 : 10);
                if (enemy != null) {
                    double attackDistance = melee ? 1.9 : 5.0;
                    if (chocobo.distanceToSqr(enemy) > attackDistance * attackDistance) {
                        chocobo.getNavigation().moveTo(enemy, melee ? 1.65 : 1.10);
                    } else {
                        chocobo.getNavigation().stop();
                        chocobo.getLookControl().setLookAt(enemy, 30.0F, 25.0F);
                    }
                    return;
                }
            }
        }
        // Follow the owner, stopping once close enough
        double distance = chocobo.distanceToSqr(player);
        // Moves beyond 3.8 blocks (14.44 is 3.8 squared) and runs faster beyond 12 blocks. It
        // stops inside 2.8 blocks, and between the two it keeps its current path.
        if (distance > 14.44) chocobo.getNavigation().moveTo(player, distance > 144.0 ? 1.45 : 1.15);
        else if (distance < 2.8 * 2.8) chocobo.getNavigation().stop();
        // Looks at the owner only within 4 blocks (16 is 4 squared).
        if (distance <= 16.0) chocobo.getLookControl().setLookAt(player, 25.0F, 25.0F);
    }
    /**
     * Damage is credited as a mob attack by the chocobo.
     */
    private static void damage(ServerLevel level, ChocoboEntity chocobo, LivingEntity target, float amount) { target.hurtServer(level, level.damageSources().mobAttack(chocobo), amount); }
    private static void applyArea(ServerLevel level, ServerPlayer owner, ChocoboEntity chocobo, boolean poison) {
        LivingEntity anchor = findTarget(level, owner, 10);
        double x = anchor == null ? chocobo.getX() : anchor.getX();
        double y = anchor == null ? chocobo.getY() : anchor.getY();
        double z = anchor == null ? chocobo.getZ() : anchor.getZ();
        AABB bounds = new AABB(x - 3.0, y - 2.0, z - 3.0, x + 3.0, y + 2.0, z + 3.0);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, bounds, CombatController::isHostile)) {
            if (poison) target.addEffect(new MobEffectInstance(MobEffects.POISON, 5 * 20, 0));
            else { target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 4 * 20, 1)); damage(level, chocobo, target, 2.0F); }
        }
        level.sendParticles(poison ? ParticleTypes.WITCH : ParticleTypes.SNOWFLAKE, x, y + 0.5, z, 36, 1.3, 0.15, 1.3, 0.04);
    }
    /**
     * The box is inflated by the radius, but only targets strictly inside that distance from the
     * player count, so box corners are excluded. The first entity found wins a tie, and null means
     * none was found.
     */
    private static LivingEntity findTarget(ServerLevel level, ServerPlayer player, int radius) { AABB bounds = player.getBoundingBox().inflate(radius); LivingEntity nearest=null; double best=radius*radius; for(LivingEntity target:level.getEntitiesOfClass(LivingEntity.class,bounds,CombatController::isHostile)){double d=player.distanceToSqr(target);if(d<best){best=d;nearest=target;}} return nearest; }
    /**
     * Hostile means alive and either a Monster or the ender dragon.
     */
    private static boolean isHostile(LivingEntity target) { return target.isAlive() && (target instanceof Monster || target.getType() == EntityTypes.ENDER_DRAGON); }
    /**
     * Besides the three named types, anything with at least 80 max health counts as a boss.
     */
    private static boolean isBoss(LivingEntity target) { return target.getType() == EntityTypes.WITHER || target.getType() == EntityTypes.ENDER_DRAGON || target.getType() == EntityTypes.WARDEN || target.getMaxHealth() >= 80.0F; }
    // Bosses take heavy damage; any other target is removed outright
    private static void strikeLightning(ServerLevel level, ServerPlayer player, LivingEntity target) { if (target == null || !target.isAlive()) return; double x=target.getX(), y=target.getY(), z=target.getZ(); LightningBolt bolt=EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.COMMAND); if(bolt!=null){bolt.setVisualOnly(true);bolt.setPos(x,y,z);level.addFreshEntity(bolt);} level.playSound(null,x,y,z,SoundEvents.LIGHTNING_BOLT_THUNDER,SoundSource.WEATHER,0.75F,1.2F); if (isBoss(target)) { damage(level,activeCombatSource(player),target,20.0F); for(LivingEntity nearby:level.getEntitiesOfClass(LivingEntity.class,new AABB(x-3,y-3,z-3,x+3,y+3,z+3),t->isHostile(t)&&isBoss(t))) if(nearby!=target) damage(level,activeCombatSource(player),nearby,20.0F);} else target.discard(); level.sendParticles(ParticleTypes.FLAME,x,y+.25,z,24,.45,.12,.45,.01); }
    /**
     * Returns the owner's companion from ACTIVE and throws IllegalStateException if there is none.
     */
    private static ChocoboEntity activeCombatSource(ServerPlayer player){for(Active a:ACTIVE)if(a.owner.equals(player.getUUID()))return a.chocobo;throw new IllegalStateException("Missing active chocobo");}
    /**
     * Picks one of five effects uniformly. Each lasts 30 seconds except Regeneration at 20, and
     * only Speed is level II.
     */
    private static void applyTacticianBuff(ServerPlayer player) { MobEffectInstance effect = switch(player.getRandom().nextInt(5)){case 0->new MobEffectInstance(MobEffects.STRENGTH,30*20,0);case 1->new MobEffectInstance(MobEffects.SPEED,30*20,1);case 2->new MobEffectInstance(MobEffects.RESISTANCE,30*20,0);case 3->new MobEffectInstance(MobEffects.REGENERATION,20*20,0);default->new MobEffectInstance(MobEffects.ABSORPTION,30*20,0);}; player.addEffect(effect); player.level().sendParticles(ParticleTypes.HAPPY_VILLAGER,player.getX(),player.getY(1.0),player.getZ(),20,.4,.7,.4,.08); }
    /**
     * Matches by object identity against the active entries.
     */
    public static boolean isActive(ChocoboEntity chocobo) { return ACTIVE.stream().anyMatch(a -> a.chocobo == chocobo); }
    /**
     * Discards every companion that is still alive and empties both lists; pending summons simply
     * vanish.
     */
    private static void clearSummons() { PENDING.clear(); ACTIVE.forEach(a -> { if (a.chocobo.isAlive()) a.chocobo.discard(); }); ACTIVE.clear(); }
    /**
     * atTick is the controller tick at which the summon spawns.
     */
    private record Pending(UUID owner, WhistleItem.ChocoboVariant variant, long atTick) {}
    /**
     * untilTick is the controller tick at which the companion is removed.
     */
    private record Active(UUID owner, ChocoboEntity chocobo, WhistleItem.ChocoboVariant variant, long untilTick) {}
}
