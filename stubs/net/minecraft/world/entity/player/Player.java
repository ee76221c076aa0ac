// Stand-in for Minecraft's Player: abilities, inventory, main hand, stats and exhaustion.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    public final Map<Stat<?>, Integer> stats = new LinkedHashMap<>();
    public float exhaustion;
    protected Player(EntityType<? extends Player> type, Level level) { super(type, level); }
    public Abilities getAbilities() { return abilities; }
    public Inventory getInventory() { return inventory; }
    /**
     * Ignores hand and gives the selected slot even for the off hand, which Minecraft keeps as its
     * own slot.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getSelectedItem(); }

    public boolean isCreative() { return abilities.instabuild; }
    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public void causeFoodExhaustion(float amount) { exhaustion += amount; }
}
