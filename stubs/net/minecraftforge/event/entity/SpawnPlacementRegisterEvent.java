// Stand-in for Forge's SpawnPlacementRegisterEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record SpawnPlacementRegisterEvent() {
    public static final EventBus<SpawnPlacementRegisterEvent> BUS = new EventBus<>();

    /**
     * Ignores operation and always replaces; Forge's also has AND and OR.
     */
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.DATA_BY_TYPE.put(type, new SpawnPlacements.Data(placement, heightmap, predicate));
    }

    public enum Operation {
        REPLACE
    }
}
