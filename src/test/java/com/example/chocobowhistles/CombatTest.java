/*
 * Drives the combat chocobo feature with text commands through run, then checks the returned log
 * lines, entity state and the per-world config file. The tests cover a yellow companion's arrival
 * time, strikes and departure, each colour's effect, black lightning against monsters and bosses,
 * refusal messages, checks repeated on arrival, admin switching with persistence, and how loading
 * treats bad or expired cooldowns. Several tests assign a new Launcher to game partway through and
 * go on with that instance. restartWith writes a config and posts the server-started event to load
 * it.
 */
package com.example.chocobowhistles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chocobowhistles.entity.ChocoboEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class CombatTest extends GameTest {
    private Path config() {
        // The config sits in the world folder, so enabled state and cooldowns belong to one world.
        return gameDir.resolve("world/chocobowhistles-combat.properties");
    }

    /** Gives the whistle, holds three feathers, and uses one. */
    private String call(String colour) {
        // Three feathers are held so that the one spent on arrival leaves two, which later checks
        // rely on.
        return run("give " + colour + "_chocobo_whistle", "hold " + colour + "_chocobo_feather 3", "use");
    }

    private List<Mob> hostiles() {
        // Chocobos are filtered out, so a friendly chocobo never counts as a target; the box spans
        // -100 to 100 on x and z and 0 to 100 on y.
        return game.level.getEntitiesOfClass(Mob.class, new AABB(-100, 0, -100, 100, 100, 100), mob -> !(mob instanceof ChocoboEntity));
    }

    private Mob hostile() {
        // This throws when no hostile is left, so it is only called where one must still exist.
        return hostiles().get(0);
    }

    @Test
    void j8AYellowCompanionArrivesStrikesAndLeaves() throws Exception {
        run("spawn zombie 3 0");
        assertTrue(call("yellow").contains("[overlay] A combat chocobo is on its way!"));
        // 59 ticks show nothing yet, and the chocobo appears on the 60th tick after the feather is
        // used.
        run("tick 59");
        assertTrue(chocobos().isEmpty());
        assertTrue(run("tick").contains("[particle] minecraft:poof x16"));
        ChocoboEntity companion = onlyChocobo();
        assertTrue(companion.isCombatCompanion());
        assertEquals(2.5, companion.getZ(), 1e-9);
        // One feather is spent on arrival, so three become two.
        assertEquals(2, game.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(Files.readString(config()).contains("cooldown." + game.player.getUUID() + "="));
        run("tick 40");
        float health = hostile().getHealth();
        // A zombie starts at 20, so 16 after one strike or 12 after two both pass.
        assertTrue(health < 20.0F && health % 4.0F == 0.0F, "strikes for 4: " + health);
        // After 40 + 559 ticks the companion is still here; it leaves on the next tick, 600 ticks
        // after arrival.
        run("tick 559");
        assertFalse(companion.isRemoved());
        assertTrue(run("tick").contains("[particle] minecraft:poof x10"));
        assertTrue(companion.isRemoved());
    }

    @Test
    void eachColourActsAsItSays() {
        game.player.hurtServer(game.level, game.level.damageSources().mobAttack(game.player), 10.0F);
        call("white");
        run("tick 60");
        // The player is expected back at 13 after the hit and the white chocobo's effect.
        assertEquals(13.0F, game.player.getHealth());

        game = new Launcher();
        run("spawn zombie 3 0");
        call("red");
        run("tick 60");
        // Red leaves the zombie at 17 and sets it on fire.
        assertEquals(17.0F, hostile().getHealth());
        assertTrue(hostile().getRemainingFireTicks() > 0);

        for (String colour : List.of("blue", "green")) {
            game = new Launcher();
            run("spawn zombie 3 0");
            call(colour);
            run("tick 100");
            String effects = hostile().getActiveEffects().toString();
            // Blue has to slow the zombie and leave it at 18; green only has to poison it.
            assertTrue(colour.equals("blue") ? effects.contains("slowness") && hostile().getHealth() == 18.0F : effects.contains("poison"), effects);
        }

        game = new Launcher();
        call("pink");
        run("tick 60");
        assertEquals(1, game.player.getActiveEffects().size());
        // 60 + 99 ticks still show the pink chocobo, and it is gone on the next tick, 100 ticks
        // after arrival.
        run("tick 99");
        assertEquals(1, chocobos().size());
        run("tick");
        assertTrue(chocobos().isEmpty(), "pink stays 5 s");
    }

    @Test
    void blackLightningRemovesAMonsterAndHurtsABoss() {
        run("spawn zombie 3 0");
        call("black");
        assertTrue(run("tick 60").contains("[sound] minecraft:entity.lightning_bolt.thunder"));
        // The lightning removes the zombie outright rather than just hurting it.
        assertTrue(hostiles().isEmpty());
        run("tick 100");
        assertTrue(chocobos().isEmpty(), "black stays 5 s");

        game = new Launcher();
        run("spawn wither 4 0", "spawn warden 5 0", "spawn ender_dragon -60 0", "spawn chocobo 4 1");
        ChocoboEntity friendly = onlyChocobo();
        // The friendly chocobo's maximum becomes 100 to mimic a boss-sized health pool.
        friendly.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
        call("black");
        run("tick 60");
        // With maximums of 300, 500 and 200, the wither and warden each lose 20 while the dragon
        // keeps all of its health.
        assertEquals(List.of(280.0F, 480.0F, 200.0F), hostiles().stream().map(LivingEntity::getHealth).toList());
        // Its current health stays at 30 even after the higher maximum is set.
        assertEquals(30.0F, friendly.getHealth(), "a friendly creature of boss health is spared");
    }

    @Test
    void aCallIsRefusedWithItsReason() throws Exception {
        // Without the whistle the call is refused at once and use reports FAIL.
        assertTrue(run("hold yellow_chocobo_feather 3", "use").contains("[overlay] You need the whistle of this colour in your inventory.\n[use] FAIL"));
        assertTrue(run("give black_chocobo_whistle", "hold black_chocobo_feather", "use")
                .contains("[overlay] No hostile creature nearby for the black chocobo's lightning."));
        call("yellow");
        assertTrue(run("use").contains("[overlay] You already have a combat chocobo."));
        run("tick 60");
        // Arrival starts a 300 s cooldown, matching the 5 minutes shown by status.
        assertTrue(run("use").contains("[overlay] Your combat chocobo is ready again in 300 s."));

        // A cooldown of 1.9 s left, read from the world folder at the next start, rounds up to 2 s.
        restartWith("enabled=true\ncooldown." + game.player.getUUID() + "=" + (System.currentTimeMillis() + 1900));
        assertTrue(run("use").contains("ready again in 2 s."));
        assertTrue(run("/chocobo combat disable", "use").contains("[overlay] Combat chocobos are disabled on this server."));
    }

    @Test
    void arrivalChecksAgainAndUsesTheFeatherLast() throws Exception {
        call("yellow");
        // Slot 1 holds the whistle given by call; emptying it between the request and the arrival
        // must cancel the summon.
        game.player.getInventory().setItem(1, ItemStack.EMPTY);
        run("tick 60");
        assertTrue(chocobos().isEmpty(), "the whistle was dropped");
        assertEquals(3, game.player.getInventory().getItem(0).getCount(), "no feather used");

        game = new Launcher();
        call("yellow");
        // Slot 0 holds the feathers, so here nothing is left to spend on arrival.
        game.player.getInventory().setItem(0, ItemStack.EMPTY);
        run("tick 60");
        assertTrue(chocobos().isEmpty(), "no feather left: the companion is taken back");
        assertTrue(call("yellow").contains("on its way"), "and no cooldown starts");

        game = new Launcher();
        run("spawn zombie 3 0");
        call("black");
        // The target vanishes before arrival, so the lightning has nothing to hit.
        hostile().discard();
        assertTrue(run("tick 60").contains("[overlay] The lightning target was lost."));
        assertTrue(chocobos().isEmpty());

        game = new Launcher();
        call("yellow");
        game.server.getPlayerList().getPlayers().remove(game.player);
        run("tick 60");
        assertTrue(chocobos().isEmpty(), "the player is gone");
    }

    @Test
    void j9AdminsSwitchCombatAndTheWorldKeepsItAndTheCooldowns() throws Exception {
        assertTrue(run("/chocobo combat status").contains("[cmd] Combat chocobos: on, cooldown: 5 minutes."));
        call("yellow");
        run("tick 60");
        assertTrue(run("/chocobo combat disable").contains("[chat] Combat chocobos have been disabled by an admin."));
        assertTrue(chocobos().isEmpty());
        // Disabled survives the restart, and the cooldown still reads 300 s because it is stored
        // as an absolute time.
        String restarted = run("restart", "/chocobo combat status", "/chocobo combat enable", "use");
        assertTrue(restarted.contains("[cmd] Combat chocobos: off, cooldown: 5 minutes."));
        assertTrue(restarted.contains("[chat] Combat chocobos have been enabled."));
        assertTrue(restarted.contains("ready again in 300 s."));
    }

    @Test
    void unreadableAndExpiredCooldownsAreDroppedOnLoad() throws Exception {
        String player = game.player.getUUID().toString();
        // "TRUE" must still read as on, while the non-UUID key, the value "soon" and the time one
        // second in the past must all be dropped.
        restartWith("enabled=TRUE\ncooldown.not-a-uuid=99999999999999\ncooldown." + player + "=soon\n"
                + "cooldown.00000000-0000-0000-0000-000000000001=" + (System.currentTimeMillis() - 1000));
        assertTrue(run("/chocobo combat status").contains("Combat chocobos: on,"));
        run("/chocobo combat disable");
        assertEquals("false", read("enabled"));
        // Disabling rewrites the file, and no cooldown line survives the load.
        assertTrue(Files.readString(config()).lines().noneMatch(line -> line.startsWith("cooldown.")));
        run("/chocobo combat enable");
        assertTrue(call("yellow").contains("on its way"));
    }

    /** Stops the server, puts this config in the world folder, and starts the server again. */
    private void restartWith(String properties) throws Exception {
        game.stopServer();
        Files.writeString(config(), properties);
        ServerStartedEvent.BUS.post(new ServerStartedEvent(game.server));
    }

    private String read(String key) throws Exception {
        // Returns the text after "key=" on the first matching line and throws when the key is
        // absent.
        return Files.readString(config()).lines().filter(line -> line.startsWith(key + "=")).findFirst().orElseThrow().substring(key.length() + 1);
    }
}
