// Stand-in for Minecraft's PathNavigation: walks straight toward its target entity until close.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }
    /**
     * Always returns true, whereas Minecraft's moveTo returns false when it finds no path.
     */
    public boolean moveTo(Entity target, double speedModifier) { this.target = target; this.speedModifier = speedModifier; return true; }
    public void stop() { target = null; mob.zza = 0.0F; }

    public void tick() {
        if (target == null) return;
        double dx = target.getX() - mob.getX(), dz = target.getZ() - mob.getZ();
        if (target.isRemoved() || dx * dx + dz * dz < 1.0D) {
            stop();
            return;
        }
        mob.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.zza = 1.0F;
    }
}
