/*
 * Registers a Forge global loot modifier codec named "add_random_items". Its modifier, once the
 * conditions from the LootModifier base pass, may add a single stack of one randomly chosen item
 * to a loot table's drops. The chance and item list come from data through the codec's "chance"
 * and "items" fields, next to the standard conditions read by codecStart.
 */
package com.example.chocobowhistles.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {

    private ModLootModifiers() {}

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "chocobowhistles");

    /**
     * The memoized supplier is handed to the register, so the codec registered here is the very
     * instance that codec() returns.
     */
    public static final RegistryObject<MapCodec<AddRandomItemsModifier>> ADD_RANDOM_ITEMS =
            LOOT_MODIFIERS.register("add_random_items", AddRandomItemsModifier.CODEC);

    /**
     * Adds one random item from a list to the drops with a configurable probability.
     */
    public static final class AddRandomItemsModifier extends LootModifier {

        /**
         * Suppliers.memoize builds the codec lazily, the first time it is needed, and then reuses
         * that one instance.
         */
        public static final Supplier<MapCodec<AddRandomItemsModifier>> CODEC =
                Suppliers.memoize(() -> RecordCodecBuilder.mapCodec(inst ->
                        codecStart(inst).and(inst.group(
                                Codec.DOUBLE.fieldOf("chance").forGetter(m -> m.chance),
                                ForgeRegistries.ITEMS.getCodec().listOf().fieldOf("items").forGetter(m -> m.items)
                        )).apply(inst, AddRandomItemsModifier::new)
                ));

        private final double chance;
        private final List<Item> items;

        public AddRandomItemsModifier(LootItemCondition[] conditions,
                                      double chance, List<Item> items) {
            super(conditions);
            this.chance = chance;
            // List.copyOf makes an unmodifiable copy and throws if any element is null.
            this.items = List.copyOf(items);
        }

        @Override
        public ObjectArrayList<ItemStack> doApply(LootTable table, ObjectArrayList<ItemStack> loot,
                                                  LootContext ctx) {
            // nextDouble gives a value in [0, 1), so a chance of 0 or less never adds and a chance
            // of 1 or more always does. With 0.25, about one roll in four adds an item. An empty
            // list is skipped before any random draw.
            if (!items.isEmpty() && ctx.getRandom().nextDouble() < chance) {
                // Each item has the same odds. With three items, nextInt(3) picks index 0, 1 or 2.
                Item chosen = items.get(ctx.getRandom().nextInt(items.size()));
                // The stack always has a count of one.
                loot.add(new ItemStack(chosen));
            }
            // The incoming list is changed in place and returned.
            return loot;
        }

        @Override
        public MapCodec<? extends IGlobalLootModifier> codec() {
            return CODEC.get();
        }
    }
}
