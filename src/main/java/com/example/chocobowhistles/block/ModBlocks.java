/*
 * Declares the block registry for the chocobowhistles namespace, holding the single Gysahl plant
 * block.
 */
package com.example.chocobowhistles.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    private ModBlocks() {
    }

    /**
     * The namespace literal must equal ChocoboWhistlesMod.MOD_ID.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "chocobowhistles");

    /**
     * randomTicks lets the plant grow and moisten its farmland. noCollision and instabreak make it
     * behave like a crop. The id given to setId must match the registered name gysahl_plant.
     */
    public static final RegistryObject<GysahlPlantBlock> GYSAHL_PLANT = BLOCKS.register(
            "gysahl_plant",
            () -> new GysahlPlantBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.CROP)
                    .randomTicks()
                    .noOcclusion()
                    .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("chocobowhistles", "gysahl_plant"))))
    );

}
