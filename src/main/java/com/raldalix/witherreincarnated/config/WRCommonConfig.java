/*
 * Declares the wither's gameplay settings as one ModConfigSpec: toggles for behaviours and
 * attacks, stat and damage values, and min and max cooldown pairs in ticks. Values are read
 * through get() when needed. wither_health and wither_movement_speed feed
 * CustomAttributeSuppliers.createWitherAttributes, so they take effect when
 * populateAttributeSuppliers rebuilds the wither's attributes.
 */
package com.raldalix.witherreincarnated.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WRCommonConfig {

    /**
     * Every definition below goes into this one builder in declaration order, and SPEC is built
     * from it last.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * As in the client config, each single string is the full key including its default note, so
     * changing the text leaves values already saved in files unread.
     */
    public static ModConfigSpec.ConfigValue<Boolean> wither_changes_time = BUILDER.define(List.of("Changes Time (default: true)"), true);
    public static ModConfigSpec.ConfigValue<Boolean> mobs_avoid_wither = BUILDER.define(List.of("Mobs Avoid Wither (default: true)"), true);
    public static ModConfigSpec.ConfigValue<Boolean> wither_possesses_nearby_undead = BUILDER.define(List.of("Possesses Nearby Undead (default: true)"), true);
    public static ModConfigSpec.ConfigValue<Boolean> wither_attacks_produce_fire = BUILDER.define(List.of("Attacks Produce Fire (default: true)"), true);
    public static ModConfigSpec.ConfigValue<Boolean> wither_fire_ignores_mob_griefing = BUILDER.define(List.of("Fire Ignores Mob Griefing (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Boolean> disable_wither_charge_attack = BUILDER.define(List.of("Disable Charge Attack (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Boolean> disable_wither_laser_attack = BUILDER.define(List.of("Disable Laser Attack (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Boolean> disable_wither_barrage_attack = BUILDER.define(List.of("Disable Barrage Attack (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Boolean> vanilla_wither_phases = BUILDER.define(List.of("Vanilla Phases (default: false)"), false);
    /**
     * None of these use defineInRange, so any value of the right type loads, including zero and
     * negatives.
     */
    public static ModConfigSpec.ConfigValue<Integer> max_wither_laser_length = BUILDER.define(List.of("Max Laser Length (default: 128)"), 128);
    /**
     * Becomes the wither's MAX_HEALTH base value when its attribute supplier is built.
     */
    public static ModConfigSpec.ConfigValue<Double> wither_health = BUILDER.define(List.of("Health (default: 600.0)"), 600.0);
    /**
     * Applied to both MOVEMENT_SPEED and FLYING_SPEED of the wither's attributes.
     */
    public static ModConfigSpec.ConfigValue<Double> wither_movement_speed = BUILDER.define(List.of("Movement Speed (default: 0.0675)"), 0.0675);
    public static ModConfigSpec.ConfigValue<Double> wither_skull_damage = BUILDER.define(List.of("Wither Skull Damage (default: 16.0)"), 16.0);
    public static ModConfigSpec.ConfigValue<Double> wither_skull_explosion_damage = BUILDER.define(List.of("Wither Skull Explosion Damage (default: 12.0)"), 12.0);
    public static ModConfigSpec.ConfigValue<Double> wither_skull_explosion_size = BUILDER.define(List.of("Wither Skull Explosion Size (default: 2.0)"), 2.0);
    /**
     * Dangerous skull defaults sit above the plain skull ones: 22.0 against 16.0 direct damage,
     * 18.0 against 12.0 explosion damage, 5.0 against 2.0 size.
     */
    public static ModConfigSpec.ConfigValue<Double> dangerous_wither_skull_damage = BUILDER.define(List.of("Dangerous Wither Skull Damage (default: 22.0)"), 22.0);
    public static ModConfigSpec.ConfigValue<Double> dangerous_wither_skull_explosion_damage = BUILDER.define(List.of("Dangerous Wither Skull Explosion Damage (default: 18.0)"), 18.0);
    public static ModConfigSpec.ConfigValue<Double> dangerous_wither_skull_explosion_size = BUILDER.define(List.of("Dangerous Wither Skull Explosion Size (default: 5.0)"), 5.0);
    public static ModConfigSpec.ConfigValue<Double> dangerous_wither_skull_deflected_damage = BUILDER.define(List.of("Dangerous Wither Skull Deflected Damage (default: 30.0)"), 30.0);
    public static ModConfigSpec.ConfigValue<Double> wither_laser_damage = BUILDER.define(List.of("Laser Damage (default: 3.0)"), 3.0);
    public static ModConfigSpec.ConfigValue<Double> wither_charge_damage = BUILDER.define(List.of("Charge Damage (default: 30.0)"), 30.0);
    /**
     * Min and max are separate entries with no cross-check, so a min of 1000 with the default max
     * of 900 still loads.
     */
    public static ModConfigSpec.ConfigValue<Integer> min_laser_cooldown = BUILDER.define(List.of("Min Laser Cooldown (in ticks, default: 300)"), 300);
    public static ModConfigSpec.ConfigValue<Integer> max_laser_cooldown = BUILDER.define(List.of("Max Laser Cooldown (in ticks, default: 900)"), 900);
    public static ModConfigSpec.ConfigValue<Integer> min_charge_cooldown = BUILDER.define(List.of("Min Charge Cooldown (in ticks, default: 80)"), 80);
    public static ModConfigSpec.ConfigValue<Integer> max_charge_cooldown = BUILDER.define(List.of("Max Charge Cooldown (in ticks, default: 260)"), 260);
    /**
     * Final-phase charge cooldown defaults, 40 to 200 ticks, are lower than the regular 80 to 260
     * range.
     */
    public static ModConfigSpec.ConfigValue<Integer> min_charge_cooldown_final_phase = BUILDER.define(List.of("Min Charge Cooldown (Final Phase) (in ticks, default: 40)"), 40);
    public static ModConfigSpec.ConfigValue<Integer> max_charge_cooldown_final_phase = BUILDER.define(List.of("Max Charge Cooldown (Final Phase) (in ticks, default: 200)"), 200);
    public static ModConfigSpec.ConfigValue<Integer> min_barrage_cooldown = BUILDER.define(List.of("Min Barrage Cooldown (in ticks, default: 1200)"), 1200);
    public static ModConfigSpec.ConfigValue<Integer> max_barrage_cooldown = BUILDER.define(List.of("Max Barrage Cooldown (in ticks, default: 3600)"), 3600);
    /**
     * In ticks like the cooldowns; at 20 ticks per second the default 400 is 20 seconds.
     */
    public static ModConfigSpec.ConfigValue<Integer> charge_disable_shield_time = BUILDER.define(List.of("Charge Disable Shield Time (in ticks, default: 400)"), 400);

    static {
        BUILDER.push("WITHER: STATS");
        BUILDER.pop();

        BUILDER.push("WITHER: AI");
        BUILDER.pop();

        BUILDER.push("WITHER: OTHER");
        BUILDER.pop();

        BUILDER.push("MISC");
        BUILDER.pop();
    }

    /**
     * Declared after every define so static initialization has added all values before the spec is
     * built.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
