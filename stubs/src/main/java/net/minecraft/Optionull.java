// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft;

import java.util.function.Function;
import javax.annotation.Nullable;

public class Optionull {
    @Nullable
    public static <T, R> R map(@Nullable T value, Function<T, R> f) { return value == null ? null : f.apply(value); }
}
