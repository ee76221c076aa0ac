// Stand-in for Minecraft's SpawnPlacementTypes.
package net.minecraft.world.entity;

public final class SpawnPlacementTypes {
    /**
     * Tests only the block at pos, whereas Minecraft's ground placement also needs the block above
     * to be free and rejects fluid.
     */
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) ->
            level.getBlockState(pos.below()).blocksMotion() && !level.getBlockState(pos).blocksMotion();
}
