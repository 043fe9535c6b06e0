// Stand-in for the game's class: only what this mod calls, written from its calls.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.Optionull;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.Music;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.joml.Matrix4f;

public class Minecraft {
    private static Minecraft instance;
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public GuiGraphics guiGraphics = new GuiGraphics();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(this);
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet modelSet = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final DeltaTracker timer = new DeltaTracker();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay(this);
    @Nullable private ServerLevel server;

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public DeltaTracker getTimer() { return timer; }

    /**
     * Only the open screen's music is checked here, so the result is null when no screen is open;
     * the game falls back to situational and menu music instead.
     */
    @Nullable
    public Music getSituationalMusic() { return Optionull.map(screen, Screen::getBackgroundMusic); }

    public static void registerClientEvents(IEventBus modBus) {
        Minecraft mc = getInstance();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.modelSet.roots));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        mc.entityRenderDispatcher.createRenderers(providers, new EntityRendererProvider.Context(mc.entityRenderDispatcher, mc.itemRenderer, mc.modelSet));
        modBus.post(new EntityRenderersEvent.AddLayers(mc.entityRenderDispatcher.renderers));
        modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
    }

    public void start(ServerLevel server) {
        this.server = server;
        level = new ClientLevel();
        Entity first = server.players().get(0);
        player = new LocalPlayer(level);
        player.setId(first.getId());
        player.setUUID(first.getUUID());
        player.syncFromServer(first);
        level.addEntity(player);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null && server != null) {
            level.setGameTime(server.getGameTime());
            level.setDayTime(server.getDayTime());
            syncEntities();
        }
        NetworkRegistry.handleClientPackets();
        if (level != null) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            for (Entity e : level.allEntities())
                if (!e.isRemoved() && !NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) e.tick();
        }
        particleEngine.tick();
        soundManager.tick();
        musicManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Here client entities are copied straight from the server level on each tick, rather than
     * arriving through network packets as in the game.
     */
    private void syncEntities() {
        Set<Integer> seen = new HashSet<>();
        for (Entity s : server.allEntities()) {
            seen.add(s.getId());
            Entity c = level.getEntity(s.getId());
            if (c != null) {
                c.syncFromServer(s);
                continue;
            }
            c = s.getType().create(level);
            if (c == null) continue;
            c.setId(s.getId());
            c.setUUID(s.getUUID());
            c.syncFromServer(s);
            level.addEntity(c);
            connection.postAddEntitySoundInstance(c);
        }
        for (Entity c : level.allEntities())
            if (c != player && (!seen.contains(c.getId()) || c.isRemoved())) {
                if (!c.isRemoved()) c.discard();
                level.removeEntity(c);
            }
    }

    public void renderFrame(float partialTick) {
        timer.partialTick = partialTick;
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.clear();
        guiGraphics = new GuiGraphics();
        if (level == null || player == null) return;
        Camera camera = gameRenderer.getMainCamera();
        camera.setup(player, partialTick);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera.getYRot(), camera.getXRot()));
        camera.setRotation(angles.getYaw(), angles.getPitch());
        entityRenderDispatcher.prepare(camera);
        Vec3 cam = camera.getPosition();
        // The frustum uses a fixed 70-degree field of view, a 16:9 aspect and a 1024 far plane,
        // not the player's options and window size as in the game.
        Frustum frustum = new Frustum(new Matrix4f().rotateY((float) Math.PI).rotate(camera.rotation().conjugate()), new Matrix4f().perspective((float) Math.toRadians(70), 16 / 9F, 0.05F, 1024F));
        frustum.prepare(cam.x, cam.y, cam.z);
        PoseStack stack = new PoseStack();
        for (Entity e : level.entitiesForRendering()) {
            if (e == player || !entityRenderDispatcher.shouldRender(e, frustum, cam.x, cam.y, cam.z)) continue;
            float yaw = e.yRotO + partialTick * Mth.wrapDegrees(e.getYRot() - e.yRotO);
            entityRenderDispatcher.render(e, Mth.lerp(partialTick, e.xo, e.getX()) - cam.x, Mth.lerp(partialTick, e.yo, e.getY()) - cam.y, Mth.lerp(partialTick, e.zo, e.getZ()) - cam.z, yaw, partialTick, stack, buffers);
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS));
        particleEngine.render(buffers, camera, partialTick);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL));
        buffers.endBatch();
        bossOverlay.render(guiGraphics, server == null ? null : server.getEntity(player.getId()));
    }
}
