package com.example.chocobowhistles.item;

import com.example.chocobowhistles.ChocoboWhistlesMod;
import com.example.chocobowhistles.sound.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Blowing the whistle calls the player's rideable chocobo of the whistle's colour, which arrives
 * after a short delay.
 */
public final class WhistleItem extends Item {
    /** Ticks between the whistle and the mount's arrival. */
    private static final int SUMMON_DELAY_TICKS = 20;

    private final ChocoboVariant variant;

    public WhistleItem(ChocoboVariant variant, Properties properties) {
        super(properties);
        this.variant = variant;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        // While a summon is on its way, further whistles queue nothing.
        if (ChocoboWhistlesMod.hasPendingSummon(serverPlayer.getUUID())) {
            return InteractionResult.FAIL;
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.SIFFLET.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        ChocoboWhistlesMod.queueSummon(serverPlayer, SUMMON_DELAY_TICKS, variant);
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * The chocobo colours. The order matters: saved ordinals and the switches over variants rest on
     * it.
     */
    public enum ChocoboVariant {
        YELLOW, WHITE, BLACK, RED, BLUE, GREEN, PINK
    }
}
