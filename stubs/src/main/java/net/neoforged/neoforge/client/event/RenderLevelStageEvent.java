// Stand-in for NeoForge's class: only what this mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }

    public Stage getStage() { return stage; }

    public enum Stage { AFTER_ENTITIES, AFTER_TRIPWIRE_BLOCKS, AFTER_PARTICLES, AFTER_LEVEL }
}
