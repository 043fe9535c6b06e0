// Stand-in for NeoForge's interface: only what this mod calls, written from its calls.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
