/*
 * Checks what the mod puts into the registries and creative tabs once the launcher has started,
 * and how the chocobo command tree answers typed lines. Registry contents are filtered to the
 * mod's namespace and compared by path in registration order. Tab contents are gathered by posting
 * one tab-building event per tab key. The command test checks only printed output, so it depends
 * on run capturing standard output.
 */
package com.example.chocobowhistles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class LoadAndCommandsTest extends GameTest {
    /**
     * The registry's key order is kept, so the list assertions below also pin the order in which
     * the mod registers its entries; keys of other namespaces are dropped.
     */
    private static List<String> modIds(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.namespace().equals("chocobowhistles")).map(Identifier::path).toList();
    }

    /**
     * Posts one build event for the key into a fresh list, then strips the mod's prefix from each
     * item's string, so chocobowhistles:gysahl_seed becomes gysahl_seed; a string without that
     * prefix is left as it is.
     */
    private static List<String> tab(ResourceKey<CreativeModeTab> key) {
        List<Item> items = new ArrayList<>();
        BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(key, items));
        return items.stream().map(item -> item.toString().replace("chocobowhistles:", "")).toList();
    }

    @Test
    void j1TheModRegistersItsContentAndFillsTwoTabs() {
        assertEquals(List.of("sifflet", "kweh", "musique"), modIds(ForgeRegistries.SOUND_EVENTS));
        assertEquals(List.of("gysahl_plant"), modIds(ForgeRegistries.BLOCKS));
        // Only the count is pinned here: sixteen, the same as the seven whistles, seven feathers
        // and two gysahl items the tabs below expect.
        assertEquals(16, modIds(ForgeRegistries.ITEMS).size());
        assertEquals(List.of("add_random_items"), modIds(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        EntityType<?> chocobo = ForgeRegistries.ENTITY_TYPES.getValue(ChocoboWhistlesMod.id("chocobo"));
        // Base values are boxed doubles compared exactly, so 0.32 must be the literal the mod
        // registers.
        Map<?, Double> attributes = DefaultAttributes.getSupplier(chocobo).getBaseValues();
        assertEquals(30.0, attributes.get(Attributes.MAX_HEALTH));
        assertEquals(0.32, attributes.get(Attributes.MOVEMENT_SPEED));
        assertEquals(16.0, attributes.get(Attributes.FOLLOW_RANGE));
        assertEquals(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.DATA_BY_TYPE.get(chocobo).placement());

        List<String> colours = List.of("yellow", "white", "black", "red", "blue", "green", "pink");
        assertEquals(colours.stream().map(c -> c + "_chocobo_whistle").toList(), tab(CreativeModeTabs.TOOLS_AND_UTILITIES));
        List<String> ingredients = new ArrayList<>(List.of("gysahl_green", "gysahl_seed"));
        colours.forEach(c -> ingredients.add(c + "_chocobo_feather"));
        assertEquals(ingredients, tab(CreativeModeTabs.INGREDIENTS));
        // Tabs the mod leaves alone must come back empty from the same event.
        for (ResourceKey<CreativeModeTab> other : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.COMBAT, CreativeModeTabs.SPAWN_EGGS)) {
            assertEquals(List.of(), tab(other));
        }
    }

    @Test
    void commandsRunOnlyWholeKnownLinesTheSourceMayUse() {
        assertTrue(run("/chocobo combat status").contains("[cmd] Combat chocobos: on, cooldown: 5 minutes."));
        // The walk fails at the second word, after the cursor has moved past "chocobo" and its
        // space: min(15, 0 + 7 + 1) = 8, so the message shows "chocobo " before the marker.
        assertTrue(run("/chocobo nothing").contains("Unknown or incomplete command, see below for error: chocobo <--[HERE]"));
        // A node without a command is incomplete, even where the client has a deeper tree than the server.
        assertTrue(run("/chocobo sounds music").contains("error: chocobo sounds music<--[HERE]"));
        // The cooldown branch requires a flag that is off, so it is hidden: unknown, and nothing runs.
        String hidden = run("/chocobo combat cooldown off");
        // The cursor passes "chocobo " (8) and "combat " (15), then stops at "cooldown", whose
        // requirement fails, so the shown prefix is "chocobo combat ".
        assertTrue(hidden.contains("error: chocobo combat <--[HERE]"), hidden);
        assertTrue(run("/chocobo combat status").contains("cooldown: 5 minutes"));
    }
}
