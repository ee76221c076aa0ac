/*
 * Draws chocobos through MobRenderer with a 0.8 shadow radius and a model baked from the client's
 * chocobo layer. Each frame extractRenderState lets the superclass fill the living-entity fields,
 * then copies variant, flight, wing, gesture and dismissal values from the entity into a reusable
 * ChocoboRenderState. The model poses from that state only, and the texture path comes from its
 * variant.
 */
package com.example.chocobowhistles.client;

import com.example.chocobowhistles.ChocoboWhistlesMod;
import com.example.chocobowhistles.entity.ChocoboEntity;
import com.example.chocobowhistles.item.WhistleItem;

import java.util.Locale;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Draws a chocobo with its colour's texture and the model posed from the entity's flight and
 * combat state.
 */
public final class ChocoboRenderer extends MobRenderer<ChocoboEntity, ChocoboRenderer.ChocoboRenderState, ChocoboModel> {
    public ChocoboRenderer(EntityRendererProvider.Context context) {
        super(context, new ChocoboModel(context.bakeLayer(ChocoboWhistlesClient.CHOCOBO_MODEL_LAYER)), 0.8F);
    }

    @Override
    public ChocoboRenderState createRenderState() {
        return new ChocoboRenderState();
    }

    @Override
    public void extractRenderState(ChocoboEntity chocobo, ChocoboRenderState state, float partialTick) {
        // The superclass call must come first: it fills values such as ageInTicks and the walk
        // animation fields that the model reads.
        super.extractRenderState(chocobo, state, partialTick);
        state.variant = chocobo.getVariant();
        state.airborne = chocobo.isAirborne();
        state.wingSpeed = chocobo.getWingAnimationSpeed();
        state.wingStrength = chocobo.getWingAnimationStrength();
        state.combatGestureTicks = chocobo.getCombatGestureTicks();
        state.dismissing = chocobo.isDismissing();
    }

    @Override
    public Identifier getTextureLocation(ChocoboRenderState state) {
        // PINK, for instance, gives "textures/entity/chocobo/pink.png" in the mod's namespace, so
        // each variant needs a texture under its lowercased name; Locale.ROOT keeps the
        // lowercasing independent of the system language.
        return ChocoboWhistlesMod.id("textures/entity/chocobo/" + state.variant.name().toLowerCase(Locale.ROOT) + ".png");
    }

    public static final class ChocoboRenderState extends LivingEntityRenderState {
        /**
         * YELLOW as the default keeps variant non-null before the first extraction.
         */
        public WhistleItem.ChocoboVariant variant = WhistleItem.ChocoboVariant.YELLOW;
        public boolean airborne;
        public float wingSpeed;
        public float wingStrength;
        public int combatGestureTicks;
        public boolean dismissing;
    }
}
