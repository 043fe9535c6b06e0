// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    /**
     * The game splits the amount across several orbs of set sizes, but this stub spawns one orb
     * carrying the whole amount.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        ExperienceOrb orb = new ExperienceOrb(EntityType.EXPERIENCE_ORB, level);
        orb.value = amount;
        orb.setPos(pos.x, pos.y, pos.z);
        level.addFreshEntity(orb);
    }

    @Override
    public void tick() {
        super.tick();
        Player p = level().getNearestPlayer(this, 8.0);
        if (p != null) {
            Vec3 d = p.getEyePosition().subtract(position());
            if (d.lengthSqr() < 2.25 && !level().isClientSide) {
                p.giveExperiencePoints(value);
                discard();
                return;
            }
            setDeltaMovement(getDeltaMovement().add(d.normalize().scale(0.1)));
        } else if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.03, 0));
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.9));
        if (tickCount >= 6000) discard();
    }

    @Override
    public void syncFromServer(Entity s) {
        super.syncFromServer(s);
        value = ((ExperienceOrb) s).value;
    }
}
