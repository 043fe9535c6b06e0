// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    ResourceLocation getId();

    default boolean is(TagKey<T> tag) {
        return tag.contains(getId());
    }

    static <T> Holder<T> of(ResourceLocation id, T value) {
        return new Holder<>() {
            public T value() {
                return value;
            }

            public ResourceLocation getId() {
                return id;
            }
        };
    }
}
