// Stand-in for Minecraft's LootTable: a block's own item, then Forge's global loot modifiers.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.*;

import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootTable {
    public static final List<IGlobalLootModifier> GLOBAL_MODIFIERS = new ArrayList<>();
    private final Block block;
    public LootTable(Block block) { this.block = block; }

    /**
     * Drops one item sharing the block's id, if any, instead of reading Minecraft's loot table
     * data.
     */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        Item item = ForgeRegistries.ITEMS.getValue(block.getId());
        if (item != null) { loot.add(new ItemStack(item)); }
        for (IGlobalLootModifier modifier : GLOBAL_MODIFIERS) { loot = modifier.apply(this, loot, context); }
        return loot;
    }
}
