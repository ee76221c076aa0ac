// Stand-in for Minecraft's Level: one flat world. Below y 64 is stone unless set.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements ServerLevelAccessor, ScheduledTickAccess {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();
    private final RandomSource random;
    public int light = 15;
    public ResourceKey<Biome> biome = Biomes.PLAINS;
    protected Level(RandomSource random) { this.random = random; }
    public boolean isClientSide() { return false; }
    public RandomSource getRandom() { return random; }
    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, (pos.y() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState()); }
    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override
    public int getRawBrightness(BlockPos pos, int skyDarkening) { return Math.max(0, light - skyDarkening); }
    public Holder<Biome> getBiome(BlockPos pos) { return new Holder<>(biome, null); }

    /**
     * Always returns true and stores even an unchanged state, whereas Minecraft returns false when
     * the state is unchanged or the position is outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, state, random);
                if (updated != neighbour) { setBlock(neighbourPos, updated, flags); }
            }
        }
        return true;
    }

    /**
     * Always leaves air, whereas Minecraft's removeBlock puts back the block of the position's
     * fluid, so a waterlogged block leaves water.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
    /**
     * Does nothing, whereas Minecraft passes the event to nearby listeners such as sculk sensors.
     */
    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {}

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }

    public void addDrop(ItemStack stack) {
        if (!stack.isEmpty()) {
            drops.add(stack);
            System.out.println("[drop] " + stack);
        }
    }

    public DamageSources damageSources() { return new DamageSources(); }
    public int getMinY() { return -64; }
    public int getMaxY() { return 320; }
    public boolean addFreshEntity(Entity entity) { return !entity.isRemoved() && entities.add(entity); }
    public List<Entity> getAllEntities() { return entities.stream().filter(entity -> !entity.isRemoved()).toList(); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box))
                .map(type::cast).filter(predicate).toList();
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && entity.getVehicle() == null) {
                entity.tick();
                for (Entity passenger : entity.getPassengers()) {
                    passenger.tick();
                    entity.positionRider(passenger);
                }
            }
        }
        entities.removeIf(Entity::isRemoved);
        for (Map.Entry<BlockPos, BlockState> block : List.copyOf(blocks.entrySet())) {
            if (block.getValue().isRandomlyTicking() && random.nextInt(4096) < 3 && getBlockState(block.getKey()) == block.getValue()) {
                block.getValue().randomTick((ServerLevel) this, block.getKey(), random);
            }
        }
    }
}
