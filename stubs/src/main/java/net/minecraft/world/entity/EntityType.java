// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<WitherBoss> WITHER = register(true, "wither", WitherBoss::new, 0.9F, 3.5F);
    public static final EntityType<WitherSkull> WITHER_SKULL = register(false, "wither_skull", WitherSkull::new, 0.3125F, 0.3125F);
    public static final EntityType<Player> PLAYER = register(true, "player", null, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = register(true, "zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> SKELETON = register(true, "skeleton", Skeleton::new, 0.6F, 1.99F);
    public static final EntityType<Villager> VILLAGER = register(true, "villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register(false, "lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<ItemEntity> ITEM = register(false, "item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register(false, "experience_orb", ExperienceOrb::new, 0.5F, 0.5F);

    @Nullable private final EntityFactory<T> factory;
    private final boolean living;
    private final ResourceLocation id;
    public EntityDimensions dimensions;

    private EntityType(boolean living, @Nullable EntityFactory<T> factory, ResourceLocation id, EntityDimensions dimensions) {
        this.living = living;
        this.factory = factory;
        this.id = id;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> register(boolean living, String name, @Nullable EntityFactory<T> factory, float w, float h) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        EntityType<T> type = new EntityType<>(living, factory, id, EntityDimensions.scalable(w, h));
        BuiltInRegistries.ENTITY_TYPE.register(id, type);
        return type;
    }

    @Nullable public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean isLiving() { return living; }
    public static ResourceLocation getKey(EntityType<?> type) { return type.id; }
    public boolean is(TagKey<EntityType<?>> tag) { return tag.contains(id); }
    /**
     * The game names a type with a translatable text keyed by the type, but this stub builds a
     * literal from the path in title case, so "wither_skull" gives "Wither Skull".
     */
    public Component getDescription() {
        StringBuilder b = new StringBuilder();
        for (String w : id.getPath().split("_")) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return Component.literal(b.toString());
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
