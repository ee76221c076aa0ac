/*
 * Entry point of the mod, which wires up registries and event listeners and runs a delayed summon
 * queue for chocobo mounts. The constructor attaches every deferred register to the mod bus group
 * and adds listeners for the creative tab, entity attributes, spawn placement and the end of each
 * server tick, then starts networking, combat and, on the client only, client setup. queueSummon
 * stores at most one pending summon per player. Each server tick counts those entries down, and
 * one that reaches zero first removes the player's owned non-combat chocobos in every level, then
 * spawns a new one in front of the player and mounts them. handleFlightInput passes flight input
 * from the network to the chocobo being ridden.
 */
package com.example.chocobowhistles;

import com.example.chocobowhistles.block.ModBlocks;
import com.example.chocobowhistles.client.ChocoboWhistlesClient;
import com.example.chocobowhistles.combat.CombatController;
import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.entity.ModEntities;
import com.example.chocobowhistles.item.ModItems;
import com.example.chocobowhistles.item.WhistleItem;
import com.example.chocobowhistles.loot.ModLootModifiers;
import com.example.chocobowhistles.network.ChocoboFlightInputPayload;
import com.example.chocobowhistles.network.Networking;
import com.example.chocobowhistles.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(ChocoboWhistlesMod.MOD_ID)
public final class ChocoboWhistlesMod {
    /**
     * Namespace for every identifier built by id(); ModBlocks repeats this string as a literal, so
     * the two must stay equal.
     */
    public static final String MOD_ID = "chocobowhistles";

    /**
     * Shared queue of delayed summons, holding at most one entry per player UUID because
     * queueSummon removes any older entry before adding.
     */
    private static final List<PendingSummon> PENDING_SUMMONS = new ArrayList<>();

    /**
     * The deferred registers must be attached to the mod bus group here, before registration runs,
     * or their entries are never created; the other listeners go on the global event buses.
     */
    public ChocoboWhistlesMod(FMLJavaModLoadingContext context) {
        BusGroup modBusGroup = context.getModBusGroup();
        ModSounds.SOUND_EVENTS.register(modBusGroup);
        ModEntities.ENTITY_TYPES.register(modBusGroup);
        ModBlocks.BLOCKS.register(modBusGroup);
        ModItems.ITEMS.register(modBusGroup);
        ModLootModifiers.LOOT_MODIFIERS.register(modBusGroup);

        BuildCreativeModeTabContentsEvent.BUS.addListener(this::onBuildCreativeTabContents);
        EntityAttributeCreationEvent.BUS.addListener(this::onEntityAttributes);
        SpawnPlacementRegisterEvent.BUS.addListener(this::onRegisterSpawnPlacements);
        TickEvent.ServerTickEvent.Post.BUS.addListener(this::onServerTick);

        Networking.init();
        CombatController.register();

        // Client setup runs only on a physical client, so a dedicated server never loads
        // client-only classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ChocoboWhistlesClient.init();
        }
    }

    /**
     * For example, id("whistle") gives the identifier chocobowhistles:whistle.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        ModItems.addToCreativeTab(event);
    }

    private void onEntityAttributes(EntityAttributeCreationEvent event) {
        // The chocobo entity type gets the attribute set built by ChocoboEntity.createAttributes
        // here.
        event.put(ModEntities.CHOCOBO.get(), ChocoboEntity.createAttributes().build());
    }

    private void onRegisterSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE makes this placement rule override any earlier one registered for the chocobo
        // type.
        event.register(
                ModEntities.CHOCOBO.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ChocoboEntity::checkChocoboSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    private void onServerTick(TickEvent.ServerTickEvent.Post event) {
        tickPendingSummons(event.server());
    }

    /**
     * Linear scan of the queue; true while a summon for this player is still counting down.
     */
    public static boolean hasPendingSummon(UUID playerUuid) {
        return PENDING_SUMMONS.stream().anyMatch(entry -> entry.playerUuid().equals(playerUuid));
    }

    /**
     * A delay of 0 or less is raised to 1, so a summon fires on the next server tick at the
     * earliest; a delay of 3 becomes 2, 1, then 0 and fires on the third tick. A new call replaces
     * any pending summon, along with its variant.
     */
    public static void queueSummon(ServerPlayer player, int delayTicks, WhistleItem.ChocoboVariant variant) {
        PENDING_SUMMONS.removeIf(entry -> entry.playerUuid().equals(player.getUUID()));
        PENDING_SUMMONS.add(new PendingSummon(player.getUUID(), Math.max(1, delayTicks), variant));
    }

    /**
     * A new list is built and swapped in at the end, so the queue is not changed while it is
     * iterated. An entry that reaches zero is dropped whether or not the summon actually happens.
     */
    private static void tickPendingSummons(MinecraftServer server) {
        if (PENDING_SUMMONS.isEmpty()) {
            return;
        }

        List<PendingSummon> remaining = new ArrayList<>();

        for (PendingSummon pending : PENDING_SUMMONS) {
            // Records are immutable, so each tick makes a new entry with one fewer tick left.
            PendingSummon updated = pending.tick();

            if (updated.ticksLeft() > 0) {
                remaining.add(updated);
                continue;
            }

            ServerPlayer player = server.getPlayerList().getPlayer(pending.playerUuid());
            // If the player is offline or dead when the timer runs out, the summon is discarded
            // and not retried.
            if (player == null || !player.isAlive()) {
                continue;
            }

            if (!(player.level() instanceof ServerLevel level)) {
                continue;
            }

            summonMount(level, player, pending.variant());
        }

        PENDING_SUMMONS.clear();
        PENDING_SUMMONS.addAll(remaining);
    }

    /**
     * The spawn point lies 1.2 blocks along the player's facing direction. With yaw 0, sin is 0
     * and cos is 1, so the chocobo appears at z + 1.2. With yaw 90, it appears at x - 1.2.
     */
    private static void summonMount(ServerLevel level, ServerPlayer player, WhistleItem.ChocoboVariant variant) {
        if (level.getServer() == null) {
            return;
        }

        // Earlier whistled chocobos are removed first, so each player keeps at most one owned
        // non-combat chocobo from summons.
        dismissOwnedChocobos(level.getServer(), player.getUUID());

        // Entity creation can return null, and then nothing is spawned, although older chocobos
        // have already been dismissed.
        ChocoboEntity chocobo = ModEntities.CHOCOBO.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (chocobo == null) {
            return;
        }

        float yaw = player.getYRot();
        double spawnDistance = 1.2D;
        double radians = Math.toRadians(yaw);
        double spawnX = player.getX() - Math.sin(radians) * spawnDistance;
        double spawnZ = player.getZ() + Math.cos(radians) * spawnDistance;

        chocobo.snapTo(spawnX, player.getY(), spawnZ, yaw, 0.0F);
        chocobo.setYHeadRot(yaw);
        chocobo.setYBodyRot(yaw);
        chocobo.setOwnerUuid(player.getUUID());
        chocobo.setVariant(variant);
        // Marked persistent so the mount is not despawned like an ordinary mob.
        chocobo.setPersistenceRequired();

        level.addFreshEntity(chocobo);
        // The chocobo is added to the level before the player mounts it.
        player.startRiding(chocobo, true, true);
    }

    /**
     * Scans every level with a box that covers ±30,000,000 horizontally and the full build height,
     * so only currently loaded chocobos are found. Chocobos owned by the player that are combat
     * companions are kept.
     */
    public static void dismissOwnedChocobos(MinecraftServer server, UUID ownerUuid) {
        for (ServerLevel level : server.getAllLevels()) {
            List<ChocoboEntity> chocobos = level.getEntitiesOfClass(
                    ChocoboEntity.class,
                    new AABB(-30_000_000.0D, level.getMinY(), -30_000_000.0D, 30_000_000.0D, level.getMaxY(), 30_000_000.0D),
                    entity -> ownerUuid.equals(entity.getOwnerUuid()) && !entity.isCombatCompanion()
            );

            for (ChocoboEntity chocobo : chocobos) {
                chocobo.discard();
            }
        }
    }

    /**
     * Input is ignored unless the sender is riding a chocobo and is its controlling passenger, so
     * other passengers cannot steer.
     */
    public static void handleFlightInput(ServerPlayer player, ChocoboFlightInputPayload payload) {
        if (!(player.getVehicle() instanceof ChocoboEntity chocobo)) {
            return;
        }

        if (!player.equals(chocobo.getControllingPassenger())) {
            return;
        }

        chocobo.applyFlightInput(payload.flapPressed(), payload.descendHeld());
    }

    /**
     * A queued summon: the player's UUID, the ticks left before it fires, and the variant to
     * spawn.
     */
    private record PendingSummon(UUID playerUuid, int ticksLeft, WhistleItem.ChocoboVariant variant) {
        private PendingSummon tick() {
            return new PendingSummon(playerUuid, ticksLeft - 1, variant);
        }
    }

}
