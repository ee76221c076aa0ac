// Stand-in for Minecraft's Item: an item type with its registry id and stack size.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
    private final ResourceKey<Item> id;
    private final int maxStackSize;
    /**
     * A missing id stays null here; Minecraft's Item constructor throws when none is set.
     */
    public Item(Properties properties) { this.id = properties.id; this.maxStackSize = properties.maxStackSize; }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    @Override
    public Item asItem() { return this; }
    @Override
    public String toString() { return id.location().toString(); }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        public Properties stacksTo(int maxStackSize) { this.maxStackSize = maxStackSize; return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
    }
}
