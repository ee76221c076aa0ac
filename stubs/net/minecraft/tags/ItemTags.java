// Stand-in for Minecraft's ItemTags.
package net.minecraft.tags;

import net.minecraft.world.item.*;

public final class ItemTags {
    public static final TagKey<Item> HOES = new TagKey<>(Items.IRON_HOE);
}
