// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item BONE_MEAL = register("bone_meal");
    /**
     * Uses the default stack size of 64, whereas Minecraft's iron hoe and pickaxe stack to 1.
     */
    public static final Item IRON_HOE = register("iron_hoe");
    public static final Item IRON_PICKAXE = register("iron_pickaxe");

    private static Item register(String name) {
        Identifier id = Identifier.parse(name);
        Item item = new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)));
        ForgeRegistries.ITEMS.register(id, item);
        return item;
    }
}
