/*
 * Registers the chocobo entity type in the "chocobowhistles" namespace as a creature measuring 1.2
 * wide by 2.0 tall, created through the ChocoboEntity constructor. The builder runs only when the
 * deferred register fires, so CHOCOBO may be read only after registration.
 */
package com.example.chocobowhistles.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chocobowhistles");

    /**
     * The build key must match the registered name "chocobo". The size fits a bird a player rides.
     */
    public static final RegistryObject<EntityType<ChocoboEntity>> CHOCOBO = ENTITY_TYPES.register("chocobo",
            () -> EntityType.Builder.of(ChocoboEntity::new, MobCategory.CREATURE)
                    .sized(1.2F, 2.0F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("chocobowhistles", "chocobo"))));
}
