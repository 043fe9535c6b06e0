// Stand-in for FML's loading: one JVM, client and integrated server; builds the buses, constructs the mod, fires its events.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Boot {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static ModContainer container;

    public static synchronized ModContainer boot(Path configDir) {
        if (container != null) return container;
        MixinAgent.check();
        ClassLoader cl = Boot.class.getClassLoader();
        URL toml = findModsToml(cl);
        String modId;
        try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(r).get("mods");
            modId = mods.get(0).get("modId");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        scan(toml, modClasses, subscribers);
        // Boot accepts exactly one mods.toml and exactly one @Mod class. NeoForge's loader loads
        // every mod it finds, so a second mod on the class path makes boot throw here.
        if (modClasses.size() != 1) throw new IllegalStateException("Expected one @Mod class in " + toml + ", found " + modClasses);

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer mod = new ModContainer(modId);
        try {
            Class<?> modClass = Class.forName(modClasses.get(0), true, cl);
            String id = modClass.getAnnotation(Mod.class).value();
            if (!id.equals(modId)) throw new IllegalStateException("@Mod(\"" + id + "\") does not match modId " + modId);
            // Boot only looks up a public constructor taking exactly (IEventBus, ModContainer).
            // NeoForge also accepts other parameter sets, such as one with Dist, so a mod class
            // without this exact constructor fails to load in this stub.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
            for (String name : subscribers) {
                Class<?> cls = Class.forName(name, true, cl);
                EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
                if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
                if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(cls);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
        for (ModConfig config : mod.configs) config.spec().load(configDir.resolve(config.fileName()));

        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent()).apply();
        modBus.post(new RegisterPayloadHandlersEvent());
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        setup.work.forEach(Runnable::run);
        Minecraft.registerClientEvents(modBus);
        modBus.post(new FMLLoadCompleteEvent());
        MixinAgent.check();
        container = mod;
        return mod;
    }

    private static URL findModsToml(ClassLoader cl) {
        try {
            Enumeration<URL> urls = cl.getResources(MODS_TOML);
            if (!urls.hasMoreElements()) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
            URL url = urls.nextElement();
            if (urls.hasMoreElements()) throw new IllegalStateException("More than one " + MODS_TOML + ": " + url + ", " + urls.nextElement());
            return url;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void scan(URL toml, List<String> modClasses, List<String> subscribers) {
        try {
            if (toml.getProtocol().equals("jar")) {
                JarURLConnection c = (JarURLConnection) toml.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    for (JarEntry e : jar.stream().toList())
                        if (e.getName().endsWith(".class"))
                            try (InputStream in = jar.getInputStream(e)) {
                                inspect(in.readAllBytes(), modClasses, subscribers);
                            }
                }
            } else {
                Path root = Path.of(URI.create(toml.toString())).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : files.filter(p -> p.toString().endsWith(".class")).toList())
                        inspect(Files.readAllBytes(p), modClasses, subscribers);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void inspect(byte[] bytes, List<String> modClasses, List<String> subscribers) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals("Lnet/neoforged/fml/common/Mod;")) modClasses.add(name);
                if (desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscribers.add(name);
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
