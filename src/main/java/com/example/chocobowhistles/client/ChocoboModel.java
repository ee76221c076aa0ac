/*
 * Defines the chocobo mesh on a 64×64 texture and poses it each frame from the render state alone.
 * The legs hang from the root. The neck, wings and tail hang from the body, the head from the neck
 * and the beak from the head, so pitching the neck carries the head and beak with it. The
 * constructor looks parts up by the same names the definition gives them, so renaming a part means
 * changing both places. setupAnim sets legs and wings from the airborne flag, then the neck during
 * a combat gesture, then the head while dismissing.
 */
package com.example.chocobowhistles.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * A chocobo: body, neck, head with beak, two legs, two wings and a tail. Legs swing with walking
 * and tuck up in flight, wings beat only while airborne, and the neck pecks after a combat act.
 */
public final class ChocoboModel extends EntityModel<ChocoboRenderer.ChocoboRenderState> {
    /** Ticks of the combat gesture, as ChocoboEntity.playCombatGesture sets them. */
    private static final float GESTURE_TICKS = 18.0F;

    private final ModelPart neck;
    private final ModelPart head;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    public ChocoboModel(ModelPart root) {
        super(root);
        // The body is only used as the parent for reaching the neck and wings; it is never rotated
        // here.
        ModelPart body = root.getChild("body");
        this.neck = body.getChild("neck");
        this.head = neck.getChild("head");
        // Because the legs are children of the root rather than the body, nothing done to the body
        // moves them.
        this.leftLeg = root.getChild("left_leg");
        this.rightLeg = root.getChild("right_leg");
        this.leftWing = body.getChild("left_wing");
        this.rightWing = body.getChild("right_wing");
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -5.0F, -7.0F, 10, 10, 14), PartPose.offset(0.0F, 6.0F, 0.0F));
        PartDefinition neck = body.addOrReplaceChild("neck",
                CubeListBuilder.create().texOffs(0, 24).addBox(-2.0F, -10.0F, -2.0F, 4, 10, 4), PartPose.offset(0.0F, -2.0F, -6.0F));
        PartDefinition head = neck.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(16, 24).addBox(-3.0F, -5.0F, -4.0F, 6, 5, 7), PartPose.offset(0.0F, -10.0F, 0.0F));
        head.addOrReplaceChild("beak",
                CubeListBuilder.create().texOffs(36, 24).addBox(-1.5F, -1.5F, -4.0F, 3, 2, 4), PartPose.offset(0.0F, -2.0F, -4.0F));
        body.addOrReplaceChild("left_wing",
                CubeListBuilder.create().texOffs(0, 38).addBox(0.0F, 0.0F, -5.0F, 1, 7, 10), PartPose.offset(5.0F, -4.0F, 0.0F));
        body.addOrReplaceChild("right_wing",
                CubeListBuilder.create().texOffs(22, 38).addBox(-1.0F, 0.0F, -5.0F, 1, 7, 10), PartPose.offset(-5.0F, -4.0F, 0.0F));
        body.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(44, 38).addBox(-3.0F, -1.0F, 0.0F, 6, 2, 6), PartPose.offsetAndRotation(0.0F, -3.0F, 7.0F, 0.5F, 0.0F, 0.0F));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(48, 0).addBox(-1.0F, 0.0F, -1.0F, 2, 13, 2), PartPose.offset(2.5F, 11.0F, 1.0F));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(56, 0).addBox(-1.0F, 0.0F, -1.0F, 2, 13, 2), PartPose.offset(-2.5F, 11.0F, 1.0F));
        // The 64×64 size must match the texture image, and every texOffs box has to fit inside it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(ChocoboRenderer.ChocoboRenderState state) {
        super.setupAnim(state);

        if (state.airborne) {
            // Legs fold back; the wings beat at the entity's speed, as wide as its strength.
            leftLeg.xRot = 0.9F;
            rightLeg.xRot = 0.9F;
            // With a sine of 1 and wingStrength 0.5, beat is 0.5, giving zRot -0.7 on the left and
            // 0.7 on the right; the mirrored signs open both wings outward together.
            float beat = Mth.sin(state.ageInTicks * state.wingSpeed) * state.wingStrength;
            leftWing.zRot = -0.2F - beat;
            rightWing.zRot = 0.2F + beat;
        } else {
            // walkAnimationSpeed scales the swing, so a standing chocobo (speed 0) holds its legs
            // straight; the opposite signs alternate the legs.
            float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * 1.2F * state.walkAnimationSpeed;
            leftLeg.xRot = swing;
            rightLeg.xRot = -swing;
        }

        if (state.combatGestureTicks > 0) {
            // One peck over the gesture: the neck dips forward and comes back.
            neck.xRot = Mth.sin(state.combatGestureTicks / GESTURE_TICKS * (float) Math.PI) * 0.9F;
        }

        if (state.dismissing) {
            // A bow while it leaves.
            head.xRot = 0.5F;
        }
    }
}
