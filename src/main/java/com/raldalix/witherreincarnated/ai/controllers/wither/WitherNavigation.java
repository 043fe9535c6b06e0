package com.raldalix.witherreincarnated.ai.controllers.wither;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.Level;

/**
 * The wither's own flying navigation. WitherBossMixin.createNavigation returns it and sets its door
 * and float options; the moves it requests are carried out by WitherMoveControl.
 */
public class WitherNavigation extends FlyingPathNavigation {

    public WitherNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
