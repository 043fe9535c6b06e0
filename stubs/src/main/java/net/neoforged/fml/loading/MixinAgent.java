// Stand-in for the host's mixin launch: a Java agent that weaves the mixin configs named in META-INF/neoforge.mods.toml.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    public static final List<String> APPLIED = Collections.synchronizedList(new ArrayList<>());
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
            "net/neoforged/fml/loading/", "com/google/", "com/electronwill/", "org/slf4j/", "io/netty/", "org/joml/", "org/junit/", "org/apache/maven/"};
    private static final List<String> MIXINS = new ArrayList<>();
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static volatile boolean active;
    private static volatile Throwable failure;

    /**
     * Mixin leaves injection counting off by default; this start turns it on unless the property
     * is already set, so injector counts are checked during the run.
     */
    public static void premain(String args, Instrumentation inst) throws Exception {
        if (System.getProperty("mixin.debug.countInjections") == null) System.setProperty("mixin.debug.countInjections", "true");
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            System.err.println("[agent] mixin config " + config);
            Mixins.addConfiguration(config);
            listMixins(config);
        }
        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || className == null || redefined != null || skip(className) || BUSY.get()) return null;
                String name = className.replace('/', '.');
                BUSY.set(true);
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    if (out != bytes) recordApplied();
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    if (failure == null) failure = t;
                    System.err.println("[agent] weaving " + name + " failed:");
                    t.printStackTrace();
                    return null;
                } finally {
                    MixinService.LOADED.add(name);
                    BUSY.set(false);
                }
            }
        });
        active = true;
    }

    private static void listMixins(String config) throws Exception {
        try (Reader r = new InputStreamReader(ClassLoader.getSystemResourceAsStream(config), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            for (String side : new String[]{"mixins", "client"})
                if (json.has(side)) for (JsonElement e : json.getAsJsonArray(side)) MIXINS.add(json.get("package").getAsString() + "." + e.getAsString());
        }
    }

    private static void recordApplied() {
        for (String mixin : MIXINS)
            if (!APPLIED.contains(mixin) && !Mixins.getMixinsForClass(mixin).isEmpty()) APPLIED.add(mixin);
    }

    private static boolean skip(String className) {
        for (String prefix : SKIP) if (className.startsWith(prefix)) return true;
        return false;
    }

    private static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (urls.hasMoreElements()) {
            try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                List<Config> mixins = new TomlParser().parse(r).get("mixins");
                if (mixins != null) for (Config m : mixins) configs.add(m.get("config"));
            }
        }
        if (configs.isEmpty()) System.err.println("[agent] no [[mixins]] config found in any META-INF/neoforge.mods.toml");
        return configs;
    }

    public static void check() {
        if (!active) throw new IllegalStateException("Mixins are not woven: run with -javaagent:stubs/target/stubs.jar");
        if (failure != null) throw new IllegalStateException("Mixin weaving failed", failure);
    }
}
