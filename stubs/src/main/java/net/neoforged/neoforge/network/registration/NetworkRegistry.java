// Stand-in for NeoForge's class: payloads encoded on send, queued, decoded and handled on the client tick.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Unlike NeoForge, nothing crosses a network: send encodes and queues the payload, and
 * handleClientPackets decodes and handles only packets for the local player, or all packets when
 * there is none.
 */
public final class NetworkRegistry {
    public static final Map<String, Integer> SENT = new TreeMap<>();
    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();
    private static final Queue<Packet> QUEUE = new ArrayDeque<>();

    private record Entry<T>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        void handle(RegistryFriendlyByteBuf buf, List<Runnable> work) {
            T payload = codec.decode(buf);
            if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + payload);
            // Enqueued work runs on the calling thread once the whole queue is drained, not on the
            // game's main-thread executor.
            handler.handle(payload, work::add);
        }
    }

    private record Packet(int playerId, ResourceLocation type, RegistryFriendlyByteBuf buf) {
    }

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry<>(version, codec, handler)) != null)
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
    }

    @SuppressWarnings("unchecked")
    public static synchronized void send(ServerPlayer player, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        Entry<CustomPacketPayload> entry = (Entry<CustomPacketPayload>) PAYLOADS.get(id);
        if (entry == null) throw new IllegalStateException("Payload " + id + " is not registered");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, payload);
        QUEUE.add(new Packet(player.getId(), id, buf));
        SENT.merge(id.toString(), 1, Integer::sum);
    }

    public static void handleClientPackets() {
        var local = Minecraft.getInstance().player;
        List<Runnable> work = new ArrayList<>();
        Packet p;
        while ((p = poll()) != null) {
            if (local == null || p.playerId() == local.getId()) PAYLOADS.get(p.type()).handle(p.buf(), work);
            p.buf().release();
        }
        work.forEach(Runnable::run);
    }

    private static synchronized Packet poll() {
        return QUEUE.poll();
    }
}
