/*
 * Planting gysahl seeds: useOn plants only when the top face of farmland is clicked, the block
 * above is air and GysahlPlantBlock.hasNearbyWater accepts that spot. The server then sets the
 * farmland to full moisture, places the plant and takes one seed.
 */
package com.example.chocobowhistles.item;

import com.example.chocobowhistles.block.GysahlPlantBlock;
import com.example.chocobowhistles.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public final class GysahlSeedItem extends Item {

    public GysahlSeedItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos target = ctx.getClickedPos();
        BlockState ground = level.getBlockState(target);
        BlockPos above = target.above();
        Player player = ctx.getPlayer();

        // Must click on top face of farmland
        if (ctx.getClickedFace() != Direction.UP) return InteractionResult.PASS;
        // Any other block passes, so vanilla or other item handling can still run on it.
        if (!ground.is(Blocks.FARMLAND)) return InteractionResult.PASS;
        if (!level.getBlockState(above).isAir()) return InteractionResult.PASS;
        // The water test is run for the plant's future position above, not for the farmland
        // itself.
        if (!GysahlPlantBlock.hasNearbyWater(level, above)) return InteractionResult.PASS;

        // Play the planting sound on both sides
        level.playSound(player, above, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1.0F, 1.0F);

        // Block changes and seed use happen only on the server. The client stops here and still
        // returns SUCCESS, so the hand swing shows at once.
        if (!level.isClientSide()) {
            // Fully moisten the farmland
            if (ground.hasProperty(FarmlandBlock.MOISTURE)) {
                // 7 is the highest farmland moisture. UPDATE_CLIENTS sends the change to clients
                // without neighbour updates.
                level.setBlock(target, ground.setValue(FarmlandBlock.MOISTURE, 7), Block.UPDATE_CLIENTS);
            }

            // UPDATE_ALL also notifies neighbours of the new plant.
            level.setBlock(above, ModBlocks.GYSAHL_PLANT.get().defaultBlockState(), Block.UPDATE_ALL);
            level.gameEvent(GameEvent.BLOCK_PLACE, above,
                GameEvent.Context.of(player, ModBlocks.GYSAHL_PLANT.get().defaultBlockState()));

            // A null player still uses up a seed. Only a player with instabuild, as in creative
            // mode, keeps it.
            if (player == null || !player.getAbilities().instabuild) {
                ctx.getItemInHand().consume(1, player);
            }
        }

        // PASS is returned only from the early checks. Once planting goes ahead, both sides return
        // SUCCESS.
        return InteractionResult.SUCCESS;
    }
}
