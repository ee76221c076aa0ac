/*
 * Drives whistles, riding, flight, restart and pending summons through typed launcher lines and
 * through direct calls to the mod's static entry points. Most tests summon a mount, then read its
 * state from the world after a fixed number of ticks, so the tick counts encode the mod's timing:
 * a whistle's mount appears on the twentieth tick after use. The last tests call queueSummon,
 * handleFlightInput and entity loading directly to pin cases that typed lines cannot reach.
 */
package com.example.chocobowhistles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.entity.ModEntities;
import com.example.chocobowhistles.item.WhistleItem.ChocoboVariant;
import com.example.chocobowhistles.network.ChocoboFlightInputPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.Test;

class MountTest extends GameTest {
    /**
     * Twenty ticks is the whistle's delay shown in j2, so the red chocobo exists and carries the
     * player when this returns.
     */
    private ChocoboEntity summonRed() {
        run("hold red_chocobo_whistle", "use", "tick 20");
        return onlyChocobo();
    }

    @Test
    void j2TheWhistleBringsOneMountOfItsColourAndItLeavesWhenTheRiderGetsOff() {
        // A second use while the first summon is pending fails, and after nineteen ticks nothing
        // has spawned yet; the single tick below brings it.
        String used = run("hold red_chocobo_whistle", "use", "use", "tick 19");
        assertTrue(used.contains("[sound] chocobowhistles:sifflet\n[use] SUCCESS_SERVER\n[use] FAIL"), used);
        assertTrue(chocobos().isEmpty());
        run("tick");
        ChocoboEntity red = onlyChocobo();
        assertEquals(ChocoboVariant.RED, red.getVariant());
        assertEquals(game.player.getUUID(), red.getOwnerUuid());
        // The walking test measures distance from this spawn z of 1.7.
        assertEquals(1.7, red.getZ(), 1e-9);
        assertSame(red, game.player.getVehicle());

        // A second colour replaces the first mount rather than adding one, which is why
        // onlyChocobo still finds exactly one.
        run("hold blue_chocobo_whistle", "use", "tick 20");
        ChocoboEntity blue = onlyChocobo();
        assertTrue(red.isRemoved());
        assertEquals(ChocoboVariant.BLUE, blue.getVariant());
        assertSame(blue, game.player.getVehicle());

        // Sneaking off marks the mount as dismissing; it stays for nineteen ticks and is gone on
        // the twentieth.
        run("sneak", "tick 19");
        assertTrue(blue.isDismissing() && !blue.isRemoved());
        run("tick");
        assertTrue(blue.isRemoved());
    }

    @Test
    void j3TheMountWalksTakesOffFlapsGlidesAndLands() {
        ChocoboEntity chocobo = summonRed();
        run("move 1 0", "tick 10");
        // Distance covered in ten walking ticks; the sprint leg must beat it, e.g. walking 2.5
        // means z must end above 1.7 + 5.0.
        double walked = chocobo.getZ() - 1.7;
        run("move 1 0 sprint", "tick 10");
        assertTrue(walked > 2.0 && chocobo.getZ() - 1.7 - walked > walked, "sprinting covers more ground");
        String takeoff = run("jump", "tick 3");
        assertTrue(chocobo.isAirborne() && chocobo.getY() > 64.0);
        assertFalse(takeoff.contains("[sound] chocobowhistles:kweh"), "the press is spent on the takeoff, not on a flap too");
        // Eleven more ticks let the mount sink, and the next press must raise vertical speed by
        // more than 0.3 over that falling value.
        run("tick 11");
        double falling = chocobo.getDeltaMovement().y;
        run("jump", "tick 2");
        assertTrue(chocobo.getDeltaMovement().y > falling + 0.3, "a later press flaps");
        // With no input for 200 ticks the mount glides down, lands exactly on y 64 and keeps its
        // rider.
        run("move 0 0", "tick 200");
        assertFalse(chocobo.isAirborne());
        assertEquals(64.0, chocobo.getY(), 1e-9);
        assertSame(chocobo, game.player.getVehicle());
    }

    @Test
    void j10ARestartKeepsMountsAndWildChocobosButNotCombatCompanions() {
        summonRed();
        // Three chocobos: the red mount, a black one spawned in mushroom fields, and the one the
        // yellow feather brings while the yellow whistle is carried.
        run("biome mushroom_fields", "spawn chocobo 5 0", "give yellow_chocobo_whistle", "hold yellow_chocobo_feather", "use", "tick 60");
        assertEquals(3, chocobos().size());
        // One is gone after the restart; the two left are checked to be the owned red mount, still
        // ridden, and an unowned black one that is no combat companion.
        run("restart", "tick");
        assertEquals(2, chocobos().size());
        ChocoboEntity mount = (ChocoboEntity) game.player.getVehicle();
        assertEquals(ChocoboVariant.RED, mount.getVariant());
        assertEquals(game.player.getUUID(), mount.getOwnerUuid());
        ChocoboEntity wild = chocobos().stream().filter(c -> c != mount).findFirst().orElseThrow();
        assertEquals(ChocoboVariant.BLACK, wild.getVariant());
        assertNull(wild.getOwnerUuid());
        assertFalse(wild.isCombatCompanion());
    }

    @Test
    void aPendingSummonIsOnePerPlayerAndIsDroppedWhenThePlayerIsGone() {
        ServerPlayer player = game.player;
        // The second call replaces the first: delay 2 with pink supersedes delay 5 with green.
        ChocoboWhistlesMod.queueSummon(player, 5, ChocoboVariant.GREEN);
        ChocoboWhistlesMod.queueSummon(player, 2, ChocoboVariant.PINK);
        // After one tick the pink summon is still pending; the second tick spawns it and clears
        // the entry.
        run("tick");
        assertTrue(ChocoboWhistlesMod.hasPendingSummon(player.getUUID()));
        run("tick");
        assertFalse(ChocoboWhistlesMod.hasPendingSummon(player.getUUID()));
        assertEquals(ChocoboVariant.PINK, onlyChocobo().getVariant());
        // Ten more ticks pass the green summon's delay of five, so a surviving green entry would
        // have shown up as a second chocobo.
        run("tick 10");
        assertEquals(1, chocobos().size(), "the replaced green summon never comes");

        ChocoboWhistlesMod.queueSummon(player, 1, ChocoboVariant.GREEN);
        // With the player out of the server's list, the next tick drops the pending entry without
        // spawning anything.
        game.server.getPlayerList().getPlayers().remove(player);
        run("tick");
        assertFalse(ChocoboWhistlesMod.hasPendingSummon(player.getUUID()));
        assertEquals(ChocoboVariant.PINK, onlyChocobo().getVariant());
    }

    @Test
    void flightInputComesOnlyFromTheControllingRider() {
        ChocoboEntity chocobo = summonRed();
        ServerPlayer other = new ServerPlayer(game.level);
        game.level.addFreshEntity(other);
        // The first call comes while the other player is on foot, the second once it rides behind
        // game.player, who already controls the mount.
        ChocoboWhistlesMod.handleFlightInput(other, new ChocoboFlightInputPayload(true, false));
        other.startRiding(chocobo, true, true);
        ChocoboWhistlesMod.handleFlightInput(other, new ChocoboFlightInputPayload(true, false));
        run("tick 3");
        assertFalse(chocobo.isAirborne(), "neither a player on foot nor a second passenger flies it");
        // The controlling rider's input makes the mount airborne within one tick.
        ChocoboWhistlesMod.handleFlightInput(game.player, new ChocoboFlightInputPayload(true, false));
        run("tick");
        assertTrue(chocobo.isAirborne());
    }

    @Test
    void savedVariantAndOwnerFallBackWhenUnreadable() {
        // An unknown variant name, a variant id of 42 and a malformed owner string must all load
        // without failing, giving pink and no owner.
        ValueOutput saved = new ValueOutput();
        saved.putString("Variant", "PURPLE");
        saved.putInt("VariantId", 42);
        saved.putString("Owner", "not-a-uuid");
        ChocoboEntity loaded = ModEntities.CHOCOBO.get().create(game.level, EntitySpawnReason.LOAD);
        loaded.load(new ValueInput(saved));
        assertEquals(ChocoboVariant.PINK, loaded.getVariant());
        assertTrue(loaded.isWild());
    }
}
