/*
 * Rebuilds the wither's attributes from common config instead of fixed vanilla defaults. addEntity
 * runs during attribute creation: it drops the type from the vanilla defaults, gives the event an
 * empty placeholder and keeps the config-backed supplier. populateAttributeSuppliers must run
 * later to call each kept supplier, merge in the registered attributes and store the result in
 * ATTRIBUTE_SUPPLIERS.
 */
package com.raldalix.witherreincarnated.attributes;

import com.raldalix.witherreincarnated.config.WRCommonConfig;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

public class CustomAttributeSuppliers {
    public static final Map<EntityType<? extends LivingEntity>, Supplier<AttributeSupplier.Builder>> CONFIGURABLE_ATTRIBUTES = new HashMap<>();
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTE_SUPPLIERS = new HashMap<>();

    public static void populateAttributeSuppliers() {
        CONFIGURABLE_ATTRIBUTES.forEach(
            (type, supplier) -> {
                AttributeSupplier.Builder builder = supplier.get();
                // A null result skips the merge and the configured builder is used alone.
                AttributeSupplier attributesupplier = CommonHooks.getAttributesView().get(type);
                if (attributesupplier != null) {
                    // Only base values are copied, added after the configured ones; modifiers on
                    // the instances are left behind.
                    for (Map.Entry<Holder<Attribute>, AttributeInstance> entry : attributesupplier.instances.entrySet()) {
                        builder.add(entry.getKey(), entry.getValue().getBaseValue());
                    }
                }
                // A second call rebuilds each entry from current config and replaces the earlier
                // one.
                ATTRIBUTE_SUPPLIERS.put(type, builder.build());
            }
        );
    }

    public static void addEntity(EntityType<? extends LivingEntity> type, Supplier<AttributeSupplier.Builder> supplier, EntityAttributeCreationEvent event) {
        ImmutableMap.Builder<EntityType<? extends LivingEntity>, AttributeSupplier> builder = ImmutableMap.builder();
        // SUPPLIERS is replaced by a new ImmutableMap without this type rather than edited in
        // place: for the wither, every other entry is kept.
        DefaultAttributes.SUPPLIERS.forEach((entity, attribute) -> {
            if (entity != type) builder.put(entity, attribute);
        });
        DefaultAttributes.SUPPLIERS = builder.build();
        // Removal comes first so the type has no vanilla default when the event receives this
        // empty supplier; real values are read later.
        event.put(type, AttributeSupplier.builder().build());
        CONFIGURABLE_ATTRIBUTES.put(type, supplier);
    }

    public static void populateConfigurableAttributes(EntityAttributeCreationEvent event) {
        addEntity(EntityType.WITHER, CustomAttributeSuppliers::createWitherAttributes, event);
    }

    /**
     * Config is read on each call; with defaults this gives max health 600.0 and movement and
     * flying speed 0.0675.
     */
    public static AttributeSupplier.Builder createWitherAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, WRCommonConfig.wither_health.get())
                .add(Attributes.MOVEMENT_SPEED, WRCommonConfig.wither_movement_speed.get())
                .add(Attributes.FLYING_SPEED, WRCommonConfig.wither_movement_speed.get())
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9);
    }
}
