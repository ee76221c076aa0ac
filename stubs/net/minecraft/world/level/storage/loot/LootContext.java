// Stand-in for Minecraft's LootContext.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class LootContext {
    private final RandomSource random;
    public final BlockState blockState;
    public LootContext(RandomSource random, BlockState blockState) { this.random = random; this.blockState = blockState; }
    public RandomSource getRandom() { return random; }
}
