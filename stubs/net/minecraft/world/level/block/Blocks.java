// Stand-in for Minecraft's Blocks: the vanilla blocks of the flat world.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.*;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register(new Block(props("air").noCollision()));
    public static final Block STONE = register(new Block(props("stone")));
    public static final Block FARMLAND = register(new FarmlandBlock(props("farmland")));
    public static final Block SHORT_GRASS = register(new BushBlock(props("short_grass").noCollision()));
    /**
     * Water here is a plain block whose fluid state is always water with no level, unlike
     * Minecraft's liquid block.
     */
    public static final Block WATER = register(new Block(props("water").noCollision()) {
        @Override
        protected FluidState getFluidState(BlockState state) { return new FluidState(Fluids.WATER); }
    });
    private static Properties props(String name) { return Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.parse(name))); }
    private static Block register(Block block) { ForgeRegistries.BLOCKS.register(block.getId(), block); return block; }
}
