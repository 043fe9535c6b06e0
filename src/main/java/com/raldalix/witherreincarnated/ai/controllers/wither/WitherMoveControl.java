/*
 * Flying movement controller that steers a mob toward the wanted position by turning its yaw a few
 * degrees per tick, pitching toward the target height and adding velocity along its facing. Large
 * heading errors switch it into slowTurn, where it turns at 2.5 degrees per tick and only thrusts
 * once within 10 degrees. With no move order it turns slowly toward its current target instead.
 * The public moving flag reports whether a move was processed this tick.
 */
package com.raldalix.witherreincarnated.ai.controllers.wither;

import com.raldalix.witherreincarnated.utils.MiscUtils;
import com.raldalix.witherreincarnated.utils.PositionUtils;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

public class WitherMoveControl extends MoveControl {
    public boolean moving;
    public boolean slowTurn = false;

    public WitherMoveControl(Mob mob){
        super(mob);
    }

    @Override
    public void tick() {
        // Reset every tick so moving is true only on ticks where a MOVE_TO order was actually
        // handled.
        moving = false;
        if(this.operation == Operation.MOVE_TO){
            // The order is consumed immediately, so callers must reissue setWantedPosition every
            // tick to keep the mob moving.
            this.operation = Operation.WAIT;
            mob.setNoGravity(true);
            double d0 = this.wantedX - this.mob.getX();
            double d1 = this.wantedY - this.mob.getY();
            double d2 = this.wantedZ - this.mob.getZ();
            // Normal turning allows 15 degrees per tick; once slowTurn is set it drops to 2.5.
            float desiredRot = slowTurn ? 2.5f : 15f;
            float f = PositionUtils.rotationToFace(mob.getEyePosition(), new Vec3(wantedX, wantedY, wantedZ)).y;
            mob.setYRot(Mth.approachDegrees(mob.yBodyRot, f, desiredRot));
            mob.setYBodyRot(Mth.approachDegrees(mob.yBodyRot, f, desiredRot));
            // A heading error above 45 degrees, such as target yaw 90 with body yaw 0, latches
            // slowTurn until the mob is within 10 degrees.
            if(Mth.abs(Mth.wrapDegrees(f) - Mth.wrapDegrees(mob.yBodyRot)) > 45){
                slowTurn = true;
            }
            float f1;
            // Ground movement uses MOVEMENT_SPEED and airborne movement uses FLYING_SPEED, each
            // scaled by the requested speedModifier.
            if(mob.onGround()) {
                f1 = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            } else {
                f1 = (float) (speedModifier * mob.getAttributeValue(Attributes.FLYING_SPEED));
            }
            mob.setSpeed(f1);
            double d3 = Math.sqrt(d0 * d0 + d2 * d2);
            // Skips pitch when both offsets are near zero, avoiding a meaningless atan2 of a zero
            // vector.
            if (Math.abs(d1) > 1.0E-5F || Math.abs(d3) > 1.0E-5F) {
                // Negated so a target above gives negative pitch; e.g. d1 = 1 and d3 = 1 give
                // atan2 of 45 degrees, so f3 = -45.
                float f3 = (float)-(Mth.atan2(d1, d3) * 180.0 / (float)Math.PI);
                mob.setXRot(this.rotlerp(mob.getXRot(), f3, 90f));
            }
            // While turning slowly, only push forward once nearly facing the destination
            if(!slowTurn || Mth.abs(Mth.wrapDegrees(f) - Mth.wrapDegrees(mob.yBodyRot)) <= 10.0f){
                slowTurn = false;
                // Speed f1 is added to the existing delta movement along the current pitch and yaw
                // rather than replacing it, so velocity builds across ticks.
                mob.setDeltaMovement(mob.getDeltaMovement().add(PositionUtils.getOffsetPos(Vec3.ZERO, 0.0D, 0.0D, f1, mob.getXRot(), mob.getYRot())));
            }
            moving = true;
        } else {
            // Idle branch: with no valid target the mob keeps its current heading.
            if(!MiscUtils.isEntityValid(mob.getTarget())) return;
            float desiredRot = 2.5f;
            float f = PositionUtils.rotationToFace(mob.getEyePosition(), mob.getTarget().getEyePosition()).y;
            mob.setYRot(Mth.approachDegrees(mob.yBodyRot, f, desiredRot));
            mob.setYBodyRot(Mth.approachDegrees(mob.yBodyRot, f, desiredRot));
        }
    }
}
