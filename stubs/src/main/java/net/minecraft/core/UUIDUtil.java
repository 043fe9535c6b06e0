// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(CompoundTag::putUUID, CompoundTag::getUUID);
}
