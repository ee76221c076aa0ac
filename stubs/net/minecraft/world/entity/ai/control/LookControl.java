// Stand-in for Minecraft's LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity lookAt;
    /**
     * Only records the entity and nothing turns the mob, unlike Minecraft, whose look control
     * rotates the head each tick.
     */
    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) { lookAt = entity; }
}
