/*
 * Declares tag keys in the "witherreincarnated" namespace: one for biomes and three for entity
 * types. A key only names a tag; its members come from the tag data files the game loads, so these
 * keys match nothing unless such files exist.
 */
package com.raldalix.witherreincarnated.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;

public class TagInit {

	public static class Biomes {
		public static final TagKey<Biome> WITHER_AVOIDS = tag("wither_avoids");

		/**
		 * This helper and create() below differ only in the registry the key belongs to: biomes
		 * here and entity types there.
		 */
		private static TagKey<Biome> tag(String name) {
			return TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("witherreincarnated", name));
		}
	}
	public static class EntityTypes {
		public static final TagKey<EntityType<?>> NOT_SCARED_OF_WITHER = create("not_scared_of_wither");
		public static final TagKey<EntityType<?>> WITHER_CANT_POSSESS = create("wither_cant_possess");
		public static final TagKey<EntityType<?>> WITHER_WONT_ATTACK = create("wither_wont_attack");

		private static TagKey<EntityType<?>> create(String pName) {
			return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("witherreincarnated", pName));
		}
	}
}
