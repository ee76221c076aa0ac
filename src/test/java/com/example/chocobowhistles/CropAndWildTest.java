/*
 * Checks the gysahl crop, wild chocobo spawning and feeding, and the loot modifier that adds
 * seeds, using run commands and then reading block states, entities and the collected drops. The
 * plant sits at (2,64,2) on farmland at (2,63,2), with water placed beside it at (3,63,2). Random
 * outcomes are checked against ranges wide enough for chance, and the modifier is also called
 * directly with fixed chances and decoded from JSON.
 */
package com.example.chocobowhistles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chocobowhistles.block.GysahlPlantBlock;
import com.example.chocobowhistles.block.ModBlocks;
import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.item.ModItems;
import com.example.chocobowhistles.item.WhistleItem.ChocoboVariant;
import com.example.chocobowhistles.loot.ModLootModifiers.AddRandomItemsModifier;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import org.junit.jupiter.api.Test;

class CropAndWildTest extends GameTest {
    /**
     * The plant sits one block above the farmland at y 63 that the helpers prepare.
     */
    private static final BlockPos PLANT = new BlockPos(2, 64, 2);

    private BlockState plant() {
        return game.level.getBlockState(PLANT);
    }

    private int dropped(Item item) {
        // Counts are summed over stacks, so two stacks of 2 count as 4.
        return game.level.drops.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private void plantOnWetFarmland() {
        run("setblock 2 63 2 farmland", "setblock 3 63 2 water", "hold gysahl_seed 4", "useon 2 63 2");
    }

    @Test
    void j5WildChocobosTakeTheirBiomesColourFeedAndStay() {
        // A desert should give a red chocobo and mushroom fields a black one; with light 5 the
        // third spawn is refused.
        run("biome desert", "spawn chocobo 2 0", "biome mushroom_fields", "spawn chocobo -5 0");
        assertTrue(run("light 5", "spawn chocobo 0 3").contains("[spawn] no chocobowhistles:chocobo spawns here"));
        assertEquals(List.of(ChocoboVariant.RED, ChocoboVariant.BLACK), chocobos().stream().map(ChocoboEntity::getVariant).toList());
        assertTrue(chocobos().stream().allMatch(ChocoboEntity::isWild));

        run("hold gysahl_green 20");
        // Each of the 20 feedings must consume one green, emptying the hand.
        for (int i = 0; i < 20; i++) assertTrue(run("interact").contains("[interact] CONSUME"));
        assertTrue(game.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        int feathers = dropped(ModItems.RED_CHOCOBO_FEATHER.get());
        // One feeding in five would average 4 feathers over 20; the range 1 to 9 allows for
        // chance.
        assertTrue(feathers >= 1 && feathers <= 9, "about one feeding in five drops a feather: " + feathers);
        assertEquals(feathers, game.level.drops.size(), "only the fed chocobo's colour");
        // After 200 ticks both wild chocobos are still present and neither is leaving.
        run("tick 200");
        assertEquals(2, chocobos().size());
        assertFalse(chocobos().stream().anyMatch(ChocoboEntity::isDismissing));
    }

    @Test
    void wildVariantFollowsTheBiome() {
        Map<String, ChocoboVariant> expected = Map.of("plains", ChocoboVariant.YELLOW, "cherry_grove", ChocoboVariant.PINK,
                "mangrove_swamp", ChocoboVariant.GREEN, "ice_spikes", ChocoboVariant.BLUE, "wooded_badlands", ChocoboVariant.RED,
                "grove", ChocoboVariant.WHITE, "mushroom_fields", ChocoboVariant.BLACK);
        expected.forEach((biome, variant) -> {
            run("biome " + biome, "spawn chocobo");
            ChocoboEntity chocobo = chocobos().get(chocobos().size() - 1);
            assertEquals(variant, chocobo.getVariant(), biome);
            // Discarding each chocobo after its check keeps the last list entry the newest spawn.
            chocobo.discard();
        });
    }

    @Test
    void j6TheCropGrowsOnlyOnWateredFarmlandAndIsHarvested() {
        run("setblock 2 63 2 farmland", "setblock 6 63 6 farmland", "hold gysahl_seed 4");
        // Dry farmland refuses the seed and returns PASS.
        assertEquals("[useon] PASS\n", run("useon 6 63 6"), "dry farmland");
        run("setblock 3 63 2 water");
        assertEquals("[useon] PASS\n[useon] PASS\n", run("useon 1 63 1", "useon 2 63 2 north"), "stone, side face");
        // None of the refused uses spent a seed, so the stack is still 4.
        assertEquals(4, game.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        run("useon 2 63 2");
        assertEquals(ModBlocks.GYSAHL_PLANT.get(), plant().getBlock());
        // Planting left the farmland at 7, its wettest level.
        assertEquals(7, game.level.getBlockState(PLANT.below()).getValue(FarmlandBlock.MOISTURE));
        assertEquals(3, game.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals("[useon] PASS\n", run("useon 2 63 2"), "the space above is taken");

        run("break 2 64 2");
        // Breaking an unripe plant gives back only its one seed.
        assertEquals(1, dropped(ModItems.GYSAHL_SEED.get()), "an unripe plant gives its seed back");
        run("useon 2 63 2", "tick 100000");
        assertEquals(GysahlPlantBlock.MAX_AGE, plant().getValue(GysahlPlantBlock.AGE));
        game.level.drops.clear();
        run("hold iron_hoe", "break 2 64 2");
        // A naturally ripened plant broken with a hoe gives 5 greens and 1 to 4 seeds.
        assertEquals(5, dropped(ModItems.GYSAHL_GREEN.get()));
        int seeds = dropped(ModItems.GYSAHL_SEED.get());
        assertTrue(seeds >= 1 && seeds <= 4);
        assertTrue(plant().isAir());

        game.level.drops.clear();
        run("hold gysahl_seed", "useon 2 63 2", "hold bone_meal 10", "useon 2 64 2", "useon 2 64 2", "useon 2 64 2", "hold iron_pickaxe", "break 2 64 2");
        // A bone-mealed plant broken with a pickaxe gives 3 greens and no seed.
        assertEquals(3, dropped(ModItems.GYSAHL_GREEN.get()));
        assertEquals(0, dropped(ModItems.GYSAHL_SEED.get()));

        // Removing the water and letting time pass makes the plant drop its seed and leave air.
        run("hold gysahl_seed", "useon 2 63 2", "setblock 3 63 2 air", "tick 100000");
        assertTrue(plant().isAir());
        assertEquals(1, dropped(ModItems.GYSAHL_SEED.get()), "without water the plant pops its seed");
    }

    @Test
    void boneMealHarvestsAMaturePlantUntilItsHarvestsAreSpent() {
        plantOnWetFarmland();
        run("hold bone_meal 20", "useon 2 64 2", "useon 2 64 2", "useon 2 64 2");
        int harvests = plant().getValue(GysahlPlantBlock.HARVESTS);
        assertTrue(harvests == 3 || harvests == 4);
        // Each bone meal on the mature plant harvests 3 greens and spends one harvest; 4 harvests
        // give 12 greens, and then the block becomes air.
        for (int left = harvests; left > 0; left--) {
            assertEquals(ModBlocks.GYSAHL_PLANT.get(), plant().getBlock());
            run("useon 2 64 2");
        }
        assertTrue(plant().isAir());
        assertEquals(3 * harvests, dropped(ModItems.GYSAHL_GREEN.get()));
        assertTrue(dropped(ModItems.GYSAHL_SEED.get()) >= 1, "the last harvest always gives a seed");
    }

    @Test
    void waterCountsInsideTheThreeCubeAroundThePlantOnly() {
        run("setblock 3 63 3 water");
        // Water diagonally below the plant at (3,63,3) counts, but at (4,64,2), two blocks away on
        // x, it does not.
        assertTrue(GysahlPlantBlock.hasNearbyWater(game.level, PLANT));
        run("setblock 3 63 3 air", "setblock 4 64 2 water");
        assertFalse(GysahlPlantBlock.hasNearbyWater(game.level, PLANT));
    }

    @Test
    void j7ShortGrassSometimesDropsASeedOtherBlocksNever() {
        for (int i = 0; i < 400; i++) run("setblock 1 64 1 short_grass", "break 1 64 1");
        int seeds = dropped(ModItems.GYSAHL_SEED.get());
        // A tenth of 400 breaks would be 40 seeds; the range 21 to 64 allows for chance.
        assertTrue(seeds > 20 && seeds < 65, "about a tenth of grass breaks: " + seeds);
        assertEquals(seeds, game.level.drops.size());
        // Breaking 50 stone blocks drops 50 stone and leaves the seed count unchanged.
        for (int x = 0; x < 50; x++) run("break " + x + " 63 5");
        assertEquals(50, dropped(Items.STONE));
        assertEquals(seeds, dropped(ModItems.GYSAHL_SEED.get()));
    }

    @Test
    void theModifierAddsOneItemAtChanceOneAndNoneAtZero() {
        // The fixed random seed keeps the draws repeatable.
        LootContext context = new LootContext(RandomSource.create(3L), Blocks.SHORT_GRASS.defaultBlockState());
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        new AddRandomItemsModifier(new LootItemCondition[0], 0.0, List.of(ModItems.GYSAHL_SEED.get())).doApply(null, loot, context);
        assertTrue(loot.isEmpty());
        // The same list is reused, so a size of 1 shows that chance 0 added nothing and chance 1
        // added exactly one single seed.
        new AddRandomItemsModifier(new LootItemCondition[0], 1.0, List.of(ModItems.GYSAHL_SEED.get())).doApply(null, loot, context);
        assertEquals(1, loot.size());
        assertEquals(1, loot.get(0).getCount());
    }

    @Test
    void decodingTheModifierNamesAMissingField() {
        var json = JsonParser.parseString("{\"conditions\":[],\"items\":[\"chocobowhistles:gysahl_seed\"]}").getAsJsonObject();
        // The JSON has no "chance" field, so decoding must throw and the message must name the
        // field.
        Exception error = assertThrows(IllegalStateException.class, () -> AddRandomItemsModifier.CODEC.get().decode(json));
        assertTrue(error.getMessage().contains("chance"), error.getMessage());
    }
}
