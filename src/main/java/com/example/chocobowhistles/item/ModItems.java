/*
 * Registers every item of the mod in the "chocobowhistles" namespace through a Forge
 * DeferredRegister: seven whistles and seven feathers, each tied to a WhistleItem.ChocoboVariant,
 * plus a gysahl green and a gysahl seed. The variant lookup helpers and the creative tab handler
 * all read these RegistryObject fields, so they may only run after the register has filled them.
 * Calling get() any earlier throws.
 */
package com.example.chocobowhistles.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    private ModItems() {}

    /**
     * Builds the item key that Item.Properties.setId needs. The id must match the name passed to
     * ITEMS.register, and the namespace must match the register's. For example, "gysahl_seed"
     * becomes chocobowhistles:gysahl_seed.
     */
    private static ResourceKey<Item> itemKey(String id) {
        return ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("chocobowhistles", id));
    }

    /**
     * Static fields are set up from top to bottom. ITEMS must stay above every register call
     * below, or those calls would find it still null.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chocobowhistles");

    /**
     * Each supplier runs when registration fires, not when this class loads. stacksTo(1) means
     * whistles never stack.
     */
    public static final RegistryObject<WhistleItem> YELLOW_CHOCOBO_WHISTLE =
            ITEMS.register("yellow_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.YELLOW,
                            new Item.Properties().stacksTo(1).setId(itemKey("yellow_chocobo_whistle"))));

    public static final RegistryObject<WhistleItem> WHITE_CHOCOBO_WHISTLE =
            ITEMS.register("white_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.WHITE,
                            new Item.Properties().stacksTo(1).setId(itemKey("white_chocobo_whistle"))));

    public static final RegistryObject<WhistleItem> BLACK_CHOCOBO_WHISTLE =
            ITEMS.register("black_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.BLACK,
                            new Item.Properties().stacksTo(1).setId(itemKey("black_chocobo_whistle"))));

    public static final RegistryObject<WhistleItem> RED_CHOCOBO_WHISTLE =
            ITEMS.register("red_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.RED,
                            new Item.Properties().stacksTo(1).setId(itemKey("red_chocobo_whistle"))));

    public static final RegistryObject<WhistleItem> BLUE_CHOCOBO_WHISTLE =
            ITEMS.register("blue_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.BLUE,
                            new Item.Properties().stacksTo(1).setId(itemKey("blue_chocobo_whistle"))));

    public static final RegistryObject<WhistleItem> GREEN_CHOCOBO_WHISTLE =
            ITEMS.register("green_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.GREEN,
                            new Item.Properties().stacksTo(1).setId(itemKey("green_chocobo_whistle"))));

    public static final RegistryObject<WhistleItem> PINK_CHOCOBO_WHISTLE =
            ITEMS.register("pink_chocobo_whistle", () ->
                    new WhistleItem(WhistleItem.ChocoboVariant.PINK,
                            new Item.Properties().stacksTo(1).setId(itemKey("pink_chocobo_whistle"))));

    /**
     * Feathers keep the default stack size. They are typed as plain Item, so callers get no
     * FeatherItem methods without a cast.
     */
    public static final RegistryObject<Item> YELLOW_CHOCOBO_FEATHER =
            ITEMS.register("yellow_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.YELLOW,
                            new Item.Properties().setId(itemKey("yellow_chocobo_feather"))));

    public static final RegistryObject<Item> WHITE_CHOCOBO_FEATHER =
            ITEMS.register("white_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.WHITE,
                            new Item.Properties().setId(itemKey("white_chocobo_feather"))));

    public static final RegistryObject<Item> BLACK_CHOCOBO_FEATHER =
            ITEMS.register("black_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.BLACK,
                            new Item.Properties().setId(itemKey("black_chocobo_feather"))));

    public static final RegistryObject<Item> RED_CHOCOBO_FEATHER =
            ITEMS.register("red_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.RED,
                            new Item.Properties().setId(itemKey("red_chocobo_feather"))));

    public static final RegistryObject<Item> BLUE_CHOCOBO_FEATHER =
            ITEMS.register("blue_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.BLUE,
                            new Item.Properties().setId(itemKey("blue_chocobo_feather"))));

    public static final RegistryObject<Item> GREEN_CHOCOBO_FEATHER =
            ITEMS.register("green_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.GREEN,
                            new Item.Properties().setId(itemKey("green_chocobo_feather"))));

    public static final RegistryObject<Item> PINK_CHOCOBO_FEATHER =
            ITEMS.register("pink_chocobo_feather", () ->
                    new FeatherItem(WhistleItem.ChocoboVariant.PINK,
                            new Item.Properties().setId(itemKey("pink_chocobo_feather"))));

    /**
     * A plain Item with no behaviour of its own.
     */
    public static final RegistryObject<Item> GYSAHL_GREEN =
            ITEMS.register("gysahl_green", () ->
                    new Item(new Item.Properties().setId(itemKey("gysahl_green"))));

    /**
     * Typed as GysahlSeedItem, so callers can reach its planting item without a cast.
     */
    public static final RegistryObject<GysahlSeedItem> GYSAHL_SEED =
            ITEMS.register("gysahl_seed", () ->
                    new GysahlSeedItem(new Item.Properties().setId(itemKey("gysahl_seed"))));

    /** Returns the chocobo feather item for the given variant. */
    public static Item getFeatherForVariant(WhistleItem.ChocoboVariant variant) {
        // This switch expression has no default, so it must cover every constant. Adding a variant
        // to ChocoboVariant stops this from compiling until a case is added here.
        return switch (variant) {
            case YELLOW -> YELLOW_CHOCOBO_FEATHER.get();
            case WHITE  -> WHITE_CHOCOBO_FEATHER.get();
            case BLACK  -> BLACK_CHOCOBO_FEATHER.get();
            case RED    -> RED_CHOCOBO_FEATHER.get();
            case BLUE   -> BLUE_CHOCOBO_FEATHER.get();
            case GREEN  -> GREEN_CHOCOBO_FEATHER.get();
            case PINK   -> PINK_CHOCOBO_FEATHER.get();
        };
    }

    /** Returns the whistle item for the given variant. */
    public static Item getWhistleForVariant(WhistleItem.ChocoboVariant variant) {
        // Mirrors getFeatherForVariant. A new variant needs a case in both switches and its own
        // pair of registered fields.
        return switch (variant) {
            case YELLOW -> YELLOW_CHOCOBO_WHISTLE.get();
            case WHITE  -> WHITE_CHOCOBO_WHISTLE.get();
            case BLACK  -> BLACK_CHOCOBO_WHISTLE.get();
            case RED    -> RED_CHOCOBO_WHISTLE.get();
            case BLUE   -> BLUE_CHOCOBO_WHISTLE.get();
            case GREEN  -> GREEN_CHOCOBO_WHISTLE.get();
            case PINK   -> PINK_CHOCOBO_WHISTLE.get();
        };
    }

    /**
     * The handler is called once for each tab being built and adds entries only to the two tabs
     * checked below. The accept order is the order the items appear in.
     */
    public static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Whistles, in the same variant order as the fields above.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(YELLOW_CHOCOBO_WHISTLE.get());
            event.accept(WHITE_CHOCOBO_WHISTLE.get());
            event.accept(BLACK_CHOCOBO_WHISTLE.get());
            event.accept(RED_CHOCOBO_WHISTLE.get());
            event.accept(BLUE_CHOCOBO_WHISTLE.get());
            event.accept(GREEN_CHOCOBO_WHISTLE.get());
            event.accept(PINK_CHOCOBO_WHISTLE.get());
        }
        // The green and the seed come first, then the feathers in variant order.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(GYSAHL_GREEN.get());
            event.accept(GYSAHL_SEED.get());
            event.accept(YELLOW_CHOCOBO_FEATHER.get());
            event.accept(WHITE_CHOCOBO_FEATHER.get());
            event.accept(BLACK_CHOCOBO_FEATHER.get());
            event.accept(RED_CHOCOBO_FEATHER.get());
            event.accept(BLUE_CHOCOBO_FEATHER.get());
            event.accept(GREEN_CHOCOBO_FEATHER.get());
            event.accept(PINK_CHOCOBO_FEATHER.get());
        }
    }
}
