// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public boolean creative, spectator;
    public int totalExperience;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return creative; }
    @Override public boolean isSpectator() { return spectator; }
    @Override public boolean canBeSeenAsEnemy() { return !creative && super.canBeSeenAsEnemy(); }
    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; }
    /**
     * Only raises the total here; the game also clamps it and turns points into levels and level
     * progress.
     */
    public void giveExperiencePoints(int xp) { totalExperience += xp; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    @Override
    public void syncFromServer(Entity s) {
        super.syncFromServer(s);
        Player p = (Player) s;
        creative = p.creative; spectator = p.spectator; totalExperience = p.totalExperience;
    }
}
