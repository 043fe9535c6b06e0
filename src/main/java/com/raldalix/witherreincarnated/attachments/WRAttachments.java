/*
 * Registers one data attachment type, possessed, whose default holder is a fresh
 * PossessedCapability and which is saved and loaded through PossessedCapability.CODEC.
 */
package com.raldalix.witherreincarnated.attachments;

import com.raldalix.witherreincarnated.capabilities.possessed.PossessedCapability;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class WRAttachments {
    /**
     * Entries get the witherreincarnated namespace and exist only after this register is added to
     * the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> REGISTER =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "witherreincarnated");

    //attachment used for possessed stuff
    public static final Supplier<AttachmentType<PossessedCapability>> POSSESSED = REGISTER.register("possessed", () -> AttachmentType.builder(PossessedCapability::new).serialize(PossessedCapability.CODEC).build());
}
