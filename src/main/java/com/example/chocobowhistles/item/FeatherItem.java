package com.example.chocobowhistles.item;

import com.example.chocobowhistles.combat.CombatController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Using a feather calls a combat chocobo of its colour. The matching whistle only has to be in the
 * inventory, and one feather is used up when the chocobo arrives.
 */
public final class FeatherItem extends Item {
    private final WhistleItem.ChocoboVariant variant;

    public FeatherItem(WhistleItem.ChocoboVariant variant, Properties properties) {
        super(properties);
        this.variant = variant;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        return CombatController.request(serverPlayer, variant);
    }
}
