// Stand-in for NeoForge's event: posted on the mod bus by Boot; DeferredRegisters fill their registries on it.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
