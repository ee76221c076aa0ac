// Stand-in for Minecraft's LootItemCondition.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = json -> {
        String type = json.getAsJsonObject().get("condition").getAsString();
        // Accepts only block_state_property and ignores its properties field, so it matches on the
        // block alone.
        if (!type.equals("minecraft:block_state_property")) { throw new IllegalStateException("Unknown loot condition type: " + type); }
        Block block = ForgeRegistries.BLOCKS.getCodec().fieldOf("block").decode(json.getAsJsonObject());
        return context -> context.blockState != null && context.blockState.is(block);
    };
}
