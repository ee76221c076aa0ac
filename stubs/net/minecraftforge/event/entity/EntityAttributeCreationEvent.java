// Stand-in for Forge's EntityAttributeCreationEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record EntityAttributeCreationEvent() {
    public static final EventBus<EntityAttributeCreationEvent> BUS = new EventBus<>();
    /**
     * No duplicate check, unlike Forge, which throws.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { DefaultAttributes.SUPPLIERS.put(type, supplier); }
}
