/*
 * Declares the client-side settings for distant fire, smoke, music, camera shake and wither
 * rendering as one ModConfigSpec. Each value is defined under a single-string path, and SPEC is
 * built from everything defined before it.
 */
package com.raldalix.witherreincarnated.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WRClientConfig {

    /**
     * Single builder that every setting below is added to, in declaration order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The whole string, default note included, is the config key, so editing that text makes
     * existing files lose the value saved under the old key.
     */
    public static ModConfigSpec.ConfigValue<Integer> max_distant_fire = BUILDER.define(List.of("Max Distant Fire (default: 256)"), 256);
    /**
     * Plain define only checks the value's type, so any int is accepted here.
     */
    public static ModConfigSpec.ConfigValue<Integer> distant_fire_colour = BUILDER.define(List.of("Distant Fire Colour (default: 0xFF552A)"), 0xFF552A);
    public static ModConfigSpec.ConfigValue<Integer> max_smoke_columns = BUILDER.define(List.of("Max Smoke Columns (default: 256)"), 256);
    public static ModConfigSpec.ConfigValue<Boolean> falling_ash_near_smoke_columns = BUILDER.define(List.of("Falling Ash Near Smoke Columns (default: true)"), true);
    /**
     * defineInRange treats values below 0 as invalid and sets no real upper limit; the same bounds
     * apply to every double setting in this class.
     */
    public static ModConfigSpec.ConfigValue<Double> music_volume = BUILDER.defineInRange(List.of("Music Volume (default: 1.0)"), 1.0, 0, Double.MAX_VALUE);
    public static ModConfigSpec.ConfigValue<Boolean> music_obeys_music_volume_slider = BUILDER.define(List.of("Music Obeys Music Volume Slider (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Boolean> only_play_one_music_track = BUILDER.define(List.of("Only Play One Music Track (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Double> camera_shake_intensity = BUILDER.defineInRange(List.of("Camera Shake Intensity (default: 1.0)"), 1.0, 0, Double.MAX_VALUE);
    public static ModConfigSpec.ConfigValue<Double> distant_fire_opacity = BUILDER.defineInRange(List.of("Distant Fire Opacity (default: 0.1)"), 0.1, 0.0, Double.MAX_VALUE);
    public static ModConfigSpec.ConfigValue<Double> wither_shine_opacity = BUILDER.defineInRange(List.of("Wither Shine Opacity (default: 0.1)"), 0.1, 0.0, Double.MAX_VALUE);
    public static ModConfigSpec.ConfigValue<Integer> wither_shine_colour = BUILDER.define(List.of("Wither Shine Colour (default: 0xFFFFFF)"), 0xFFFFFF);
    public static ModConfigSpec.ConfigValue<Integer> wither_death_flare_colour = BUILDER.define(List.of("Wither Death Flare Colour (default: 0x5be3e8)"), 0x5be3e8);
    public static ModConfigSpec.ConfigValue<Boolean> remove_wither_wings = BUILDER.define(List.of("Remove Wither Wings (default: false)"), false);
    public static ModConfigSpec.ConfigValue<Boolean> vanilla_bossbar = BUILDER.define(List.of("Vanilla Wither Bossbar (default: false)"), false);
    /**
     * Stored as a plain string; nothing here checks that it names an existing item.
     */
    public static ModConfigSpec.ConfigValue<String> wither_ribcage_item = BUILDER.define(List.of("Wither Ribcage Item (default: \"minecraft:nether_star\")"), "minecraft:nether_star");
    public static ModConfigSpec.ConfigValue<Double> distant_fire_detail = BUILDER.defineInRange(List.of("Distant Fire Detail (default: 1.0)"), 1.0, 0.0, Double.MAX_VALUE);
    public static ModConfigSpec.ConfigValue<Double> wither_shine_detail = BUILDER.defineInRange(List.of("Wither Shine Detail (default: 1.0)"), 1.0, 0.0, Double.MAX_VALUE);
    public static ModConfigSpec.ConfigValue<Double> wither_death_flare_detail = BUILDER.defineInRange(List.of("Wither Death Flare Detail (default: 1.0)"), 1.0, 0.0, Double.MAX_VALUE);

    static {
        BUILDER.push("PREFERENCE");
        BUILDER.pop();

        BUILDER.push("PERFORMANCE");
        BUILDER.pop();
    }

    /**
     * Must stay below every define: static initializers run in textual order, so the spec is built
     * only after all values above have been added.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
