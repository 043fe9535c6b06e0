// Stand-in for NeoForge's class: data attachments of an entity, saved and loaded through their codecs.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentHolder {
    private static final String KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) {
        return hasData(type.get());
    }

    @SuppressWarnings("unchecked")
    public void saveAttachments(CompoundTag tag) {
        CompoundTag out = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec == null) return;
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id == null) throw new IllegalStateException("Unregistered attachment type " + type);
            ((AttachmentType<Object>) type).codec.write(out, id.toString(), value);
        });
        if (!out.getAllKeys().isEmpty()) tag.put(KEY, out);
    }

    @SuppressWarnings("unchecked")
    public void loadAttachments(CompoundTag tag) {
        CompoundTag in = tag.getCompound(KEY);
        for (String key : in.getAllKeys()) {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type == null || type.codec == null) {
                System.err.println("[attachments] skipping unknown attachment " + key);
                continue;
            }
            attachments.put(type, type.codec.read(in, key));
        }
    }
}
