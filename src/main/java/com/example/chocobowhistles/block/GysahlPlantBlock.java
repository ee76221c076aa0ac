/*
 * Crop block that grows on farmland only while water lies within one block of it, passing through
 * ages 0 to 3 with a hitbox that grows at each stage. Random ticks keep the farmland below fully
 * moist and advance growth one stage with a 1-in-18 chance when there is enough light. Bone meal
 * speeds up growth, and advanceGrowth gives the plant 3 or 4 harvests when it matures. After that,
 * each bone meal use harvests greens, and sometimes seeds, until the harvests run out and the
 * plant is removed. Breaking the plant gives a seed if it is immature; if it is mature, it gives
 * greens, plus seeds when broken with a hoe. A plant that loses its farmland or water drops a seed
 * and disappears.
 */
package com.example.chocobowhistles.block;

import com.example.chocobowhistles.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GysahlPlantBlock extends BushBlock implements BonemealableBlock {
    /**
     * Top of the AGE range; it must match the 0..3 range of AGE_3.
     */
    public static final int MAX_AGE = 3;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * Harvests left on a mature plant, from 0 to 4. advanceGrowth sets it to 3 or 4, and each bone
     * meal harvest lowers it by one.
     */
    public static final IntegerProperty HARVESTS = IntegerProperty.create("harvests", 0, 4);

    /**
     * Shapes in pixel units (16 per block), widening and rising with each age from 0 to 3.
     */
    private static final VoxelShape SHAPE_STAGE_1 = Block.box(6.0, 0.0, 6.0, 10.0, 3.0, 10.0);
    private static final VoxelShape SHAPE_STAGE_2 = Block.box(5.0, 0.0, 5.0, 11.0, 5.0, 11.0);
    private static final VoxelShape SHAPE_STAGE_3 = Block.box(4.0, 0.0, 4.0, 12.0, 8.0, 12.0);
    private static final VoxelShape SHAPE_STAGE_4 = Block.box(3.0, 0.0, 3.0, 13.0, 12.0, 13.0);

    public GysahlPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(HARVESTS, 0));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // Pick-block gives the seed rather than the plant block.
        return new ItemStack(ModItems.GYSAHL_SEED.get());
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Placement needs farmland only; canSurvive adds the water requirement.
        return state.is(Blocks.FARMLAND);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // Water is searched for in the 3x3x3 cube centred on the plant itself, not on the farmland
        // below it.
        return below.is(Blocks.FARMLAND) && hasNearbyWater(level, pos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(AGE)) {
            case 0 -> SHAPE_STAGE_1;
            case 1 -> SHAPE_STAGE_2;
            case 2 -> SHAPE_STAGE_3;
            default -> SHAPE_STAGE_4;
        };
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // When a neighbour change leaves the plant without farmland or water, it becomes air and
        // drops one seed, but only on the server side.
        if (!state.canSurvive(level, pos)) {
            if (level instanceof Level actualLevel && !actualLevel.isClientSide()) {
                Block.popResource(actualLevel, pos, new ItemStack(ModItems.GYSAHL_SEED.get()));
            }
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Mature plants stop receiving random ticks, so the checks in randomTick, including
        // hydration, apply only while the plant is growing.
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canSurvive(state, level, pos)) {
            Block.popResource(level, pos, new ItemStack(ModItems.GYSAHL_SEED.get()));
            level.removeBlock(pos, false);
            return;
        }

        // Farmland is moistened before the growth checks, so it happens even on ticks where the
        // plant does not grow.
        hydrateFarmlandBelow(level, pos);
        if (state.getValue(AGE) >= MAX_AGE) {
            return;
        }

        // Growth needs a raw light level of at least 9 at the block above the plant.
        if (level.getRawBrightness(pos.above(), 0) < 9) {
            return;
        }

        // Only one random tick in 18 on average passes this check.
        if (random.nextInt(18) != 0) {
            return;
        }

        advanceGrowth(level, pos, state, random);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack itemStack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hitResult) {
        // Bone meal from a player is fully handled here, both for growth and for repeat
        // harvesting.
        if (itemStack.is(Items.BONE_MEAL)) {
            int age = state.getValue(AGE);
            if (level instanceof ServerLevel serverLevel) {
                if (!player.getAbilities().instabuild) {
                    itemStack.consume(1, player);
                }

                serverLevel.playSound(null, pos, SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);

                // An immature plant always grows exactly one stage for each bone meal use, with no
                // random roll.
                if (age < MAX_AGE) {
                    advanceGrowth(serverLevel, pos, state, serverLevel.getRandom());
                    return InteractionResult.SUCCESS_SERVER;
                }

                // Bone meal on a mature plant harvests it and uses up one of its remaining harvests
                int harvestsLeft = state.getValue(HARVESTS);
                // A mature plant whose harvest count was never set, and so is 0, is treated as
                // having 3 harvests.
                if (harvestsLeft <= 0) {
                    harvestsLeft = MAX_AGE;
                }

                // Example: with 4 harvests left there is no guaranteed seed and a 50% chance of
                // one, so 0 or 1 seed. With 1 left, one seed is guaranteed plus the chance, so 1
                // or 2. Every harvest drops 3 greens.
                int seedCount = (harvestsLeft <= 1 ? 1 : 0) + (randomSeedChance(serverLevel.getRandom(), 0.5F) ? 1 : 0);
                popHarvest(serverLevel, pos, MAX_AGE, seedCount);

                // Starting from 4, uses at 4, 3 and 2 lower the count to 3, 2 and 1, and the use
                // at 1 removes the plant, giving four harvests in all.
                if (harvestsLeft <= 1) {
                    serverLevel.removeBlock(pos, false);
                    serverLevel.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(player, state));
                } else {
                    BlockState updated = state.setValue(HARVESTS, harvestsLeft - 1);
                    serverLevel.setBlock(pos, updated, Block.UPDATE_CLIENTS);
                    serverLevel.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, updated));
                }

                return InteractionResult.SUCCESS_SERVER;
            }

            // The client only reports success; all the item and block changes happen on the server
            // branch.
            return InteractionResult.SUCCESS;
        }

        // Items other than bone meal fall through to the default handling.
        return super.useItemOn(itemStack, state, level, pos, player, hand, hitResult);
    }

    @Override
    public void playerDestroy(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state,
                              BlockEntity blockEntity, ItemStack destroyedWith) {
        // super is not called, so the stat and the exhaustion are applied here, and all drops come
        // from the code below.
        player.awardStat(Stats.BLOCK_MINED.get(this));
        player.causeFoodExhaustion(0.005F);

        // Creative players get no drops.
        if (level.isClientSide() || player.isCreative()) {
            return;
        }

        // Breaking an immature plant gives back only one seed.
        if (state.getValue(AGE) < MAX_AGE) {
            Block.popResource(level, pos, new ItemStack(ModItems.GYSAHL_SEED.get()));
            return;
        }

        // A hoe gives 5 greens and 1–2 seeds, plus a 1-in-3 chance of another 1–2 seeds, so 1 to 4
        // seeds in all. Any other tool or a bare hand gives 3 greens and no seeds.
        boolean usingHoe = destroyedWith.is(ItemTags.HOES);
        if (usingHoe) {
            int seedCount = 1 + level.getRandom().nextInt(2);
            if (randomSeedChance(level.getRandom(), 0.33333334F)) {
                seedCount += 1 + level.getRandom().nextInt(2);
            }
            popHarvest(level, pos, 5, seedCount);
        } else {
            popHarvest(level, pos, 3, 0);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // Other bone meal sources may only target plants that are still growing.
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Repeats the age check, so performBonemeal never changes a mature plant.
        if (state.getValue(AGE) < MAX_AGE) {
            advanceGrowth(level, pos, state, random);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, or the setValue calls on AGE and HARVESTS would
        // fail.
        builder.add(AGE, HARVESTS);
    }

    /**
     * Checks all 27 positions from -1 to +1 on each axis and stops at the first water fluid it
     * finds.
     */
    public static boolean hasNearbyWater(LevelReader level, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = pos.offset(dx, dy, dz);
                    if (level.getFluidState(checkPos).is(FluidTags.WATER)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void hydrateFarmlandBelow(ServerLevel level, BlockPos pos) {
        BlockPos belowPos = pos.below();
        BlockState below = level.getBlockState(belowPos);
        // Moisture is raised to 7 only when it is lower, so farmland that is already wet gets no
        // redundant block update.
        if (below.is(Blocks.FARMLAND) && below.hasProperty(FarmlandBlock.MOISTURE) && below.getValue(FarmlandBlock.MOISTURE) < 7) {
            level.setBlock(belowPos, below.setValue(FarmlandBlock.MOISTURE, 7), Block.UPDATE_CLIENTS);
        }
    }

    private static void advanceGrowth(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        hydrateFarmlandBelow(level, pos);

        // The age is clamped at MAX_AGE, so repeated calls can never go past maturity.
        int nextAge = Math.min(MAX_AGE, state.getValue(AGE) + 1);
        BlockState newState = state.setValue(AGE, nextAge);

        if (nextAge == MAX_AGE) {
            // Maturing sets the harvest count to MAX_AGE + 0 or 1, that is 3 or 4.
            newState = newState.setValue(HARVESTS, MAX_AGE + random.nextInt(2));
        }

        // UPDATE_CLIENTS sends the new state to clients.
        level.setBlock(pos, newState, Block.UPDATE_CLIENTS);
        level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(newState));
    }

    private static boolean randomSeedChance(RandomSource random, float chance) {
        // nextFloat returns a value in [0, 1), so a chance of 0.5 is true about half the time.
        return random.nextFloat() < chance;
    }

    /**
     * Greens are always dropped in the given count; a seed stack is dropped only when seeds is
     * greater than 0.
     */
    private static void popHarvest(Level level, BlockPos pos, int greens, int seeds) {
        Block.popResource(level, pos, new ItemStack(ModItems.GYSAHL_GREEN.get(), greens));
        if (seeds > 0) {
            Block.popResource(level, pos, new ItemStack(ModItems.GYSAHL_SEED.get(), seeds));
        }
    }

}
