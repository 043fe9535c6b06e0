/*
 * Describes the two custom boss bars. Each has a lookup name, a marker tag searched for in a bar's
 * title text, background and progress textures, a texture size and a vertical offset. Two static
 * lookups map a title component or a name back to a constant and return null when nothing matches.
 */
package com.raldalix.witherreincarnated.enums;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public enum CustomBossBarTypes {

    WITHER("wither", "CustomBossBarTag:wither_reincarnated_wither",
            ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/gui/wither_boss_bar_background.png"),
            ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/gui/wither_boss_bar_progress.png"), 182, 22, -7),
    SPAWNING_WITHER("spawning_wither", "CustomBossBarTag:wither_reincarnated_spawning_wither",
            ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/gui/spawning_wither_boss_bar_background.png"),
            ResourceLocation.fromNamespaceAndPath("witherreincarnated", "textures/gui/spawning_wither_boss_bar_progress.png"), 182, 22, -7);

    public String name;
    public String tag;
    public ResourceLocation backgroundTexture;
    public ResourceLocation progressTexture;

    public int textureWidth;
    public int textureHeight;

    public int heightOffset;

    CustomBossBarTypes(String name, String tag, ResourceLocation backgroundTexture, ResourceLocation progressTexture, int textureWidth, int textureHeight, int heightOffset) {
        this.name = name;
        this.tag = tag;
        this.backgroundTexture = backgroundTexture;
        this.progressTexture = progressTexture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.heightOffset = heightOffset;
    }

    /**
     * Flattens the component to its plain string and returns the first constant, in declaration
     * order, whose tag appears anywhere in it. A title without any tag gives null.
     */
    public static CustomBossBarTypes getTypeForComponent(Component component) {
        for (CustomBossBarTypes types : CustomBossBarTypes.values()) {
            String str = component.getString();
            if (str.contains(types.tag)) {
                return types;
            }
        }
        return null;
    }

    /**
     * The stored name serves as a regular expression that the whole argument must match, so the
     * pattern "wither" matches only the string "wither". A null argument throws, and an unknown
     * one returns null.
     */
    public static CustomBossBarTypes byName(String name) {
        for (CustomBossBarTypes types : CustomBossBarTypes.values()) {
            if (name.matches(types.name)) {
                return types;
            }
        }
        return null;
    }

}
