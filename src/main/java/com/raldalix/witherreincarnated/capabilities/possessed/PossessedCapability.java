/*
 * Tracks per-entity possession: possessionTime counts down while possessed, possessedFor counts
 * up, and a cooldown runs after it ends. tick must be called once per game tick to advance all
 * three, and CODEC saves only the counters and the possessor's UUID.
 */
package com.raldalix.witherreincarnated.capabilities.possessed;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.LivingEntity;

public class PossessedCapability {
    /**
     * possessedBy, wasPossessed and worldLoaded are left out, so a loaded instance starts with
     * them null or false.
     */
    public static final Codec<PossessedCapability> CODEC = RecordCodecBuilder.create(
        (inst) -> inst.group(
                Codec.INT.fieldOf("PossessionTime").forGetter((c) -> c.possessionTime),
                Codec.INT.fieldOf("PossessedFor").forGetter((c) -> c.possessedFor),
                Codec.INT.fieldOf("PossessionCooldown").forGetter((c) -> c.possessionCooldown),
                UUIDUtil.CODEC.optionalFieldOf("PossessedByUUID").forGetter((c) -> Optional.ofNullable(c.possessedByUUID))
            )
            .apply(inst, PossessedCapability::fromCodec)
    );

    public int possessionTime, possessedFor, possessionCooldown; //in ticks
    public LivingEntity possessedBy;
    public UUID possessedByUUID;
    public boolean wasPossessed, worldLoaded;

    public PossessedCapability() {
        this.possessionTime = this.possessedFor = 0;
    }

    private static PossessedCapability fromCodec(int possessionTime, int possessedFor, int possessionCooldown, Optional<UUID> possessedByUUID) {
        PossessedCapability cap = new PossessedCapability();
        cap.possessionTime = possessionTime;
        cap.possessedFor = possessedFor;
        cap.possessionCooldown = possessionCooldown;
        cap.possessedByUUID = possessedByUUID.orElse(null);
        return cap;
    }

    public boolean isPossessed() {
        return possessionTime > 0;
    }

    public boolean canBePossessed() {
        return !isPossessed() && possessionCooldown <= 0;
    }

    public void tick() {
        // The cooldown counts up: the tick after possession ends it goes from 0 to 1, climbs to
        // 1200, and the next tick resets it to 0, so canBePossessed is false for that span.
        if ((wasPossessed && !isPossessed()) || (possessionCooldown > 0 && possessionCooldown < 1200)) {
            possessionCooldown++;
        } else {
            possessionCooldown = 0;
        }
        wasPossessed = isPossessed();

        if (isPossessed()) {
            possessedFor++;
            possessionTime--;
        } else {
            possessedFor = 0;
        }

        // possessedBy must be resolved from possessedByUUID before tick runs, or the saved UUID is
        // cleared on the first tick.
        if (!isPossessed() || possessedBy == null || possessedBy.isDeadOrDying()) {
            possessedBy = null;
            possessedByUUID = null;
        }
    }
}
