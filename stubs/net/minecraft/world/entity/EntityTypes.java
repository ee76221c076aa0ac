// Stand-in for Minecraft's entity types: player, hostiles and lightning.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityTypes {
    /**
     * The factory is null, so calling create on this type throws a NullPointerException, whereas
     * Minecraft's player type has a factory that returns null.
     */
    public static final EntityType<Player> PLAYER = living("player", null, MobCategory.MISC, 0.6F, 1.8F, 20.0D);
    public static final EntityType<Monster> ZOMBIE = living("zombie", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, 20.0D);
    public static final EntityType<Monster> WITHER = living("wither", Monster::new, MobCategory.MONSTER, 0.9F, 3.5F, 300.0D);
    public static final EntityType<Monster> WARDEN = living("warden", Monster::new, MobCategory.MONSTER, 0.9F, 2.9F, 500.0D);
    public static final EntityType<Mob> ENDER_DRAGON = living("ender_dragon", (type, level) -> new Mob(type, level) {}, MobCategory.MONSTER, 16.0F, 8.0F, 200.0D);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            EntityType.Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));

    private static <T extends LivingEntity> EntityType<T> living(String name, EntityType.EntityFactory<T> factory, MobCategory category,
                                                                 float width, float height, double health) {
        EntityType<T> type = register(name, EntityType.Builder.of(factory, category).sized(width, height));
        DefaultAttributes.SUPPLIERS.put(type, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, health).build());
        return type;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.parse(name)));
        ForgeRegistries.ENTITY_TYPES.register(Identifier.parse(name), type);
        return type;
    }
}
