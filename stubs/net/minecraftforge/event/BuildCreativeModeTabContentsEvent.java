// Stand-in for Forge's BuildCreativeModeTabContentsEvent.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> getTabKey, List<Item> entries) {
    public static final EventBus<BuildCreativeModeTabContentsEvent> BUS = new EventBus<>();
    /**
     * Keeps items only; Forge's also records tab visibility.
     */
    public void accept(ItemLike item) { entries.add(item.asItem()); }
}
