// Stand-in for the Fabric and NeoForge loaders, not part of the mod: reads the mod's metadata for the named loader,
// applies its mixin configs through Mixin, initialises the mod as that loader does, then starts the stand-in game.
// Usage: Launcher fabric|neoforge [ticks]
package standin.launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private static final String FABRIC_METADATA = "fabric.mod.json";
    private static final String NEOFORGE_METADATA = "META-INF/neoforge.mods.toml";
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        String loaderName = args.length > 0 ? args[0] : "fabric";
        String ticks = args.length > 1 ? args[1] : "400";
        boolean fabric = "fabric".equals(loaderName);
        if (!fabric && !"neoforge".equals(loaderName)) {
            throw new IllegalArgumentException("Usage: Launcher fabric|neoforge [ticks]");
        }

        MixinBootstrap.init();
        List<String> mixinConfigs = new ArrayList<>();
        List<String> entrypoints = new ArrayList<>();
        String modId = null;
        if (fabric) {
            // Here both the mixins array and entrypoints.main must be present, while Fabric treats
            // each as optional; entries must be plain strings, where Fabric also accepts objects,
            // and only main entrypoints run, though Fabric on a client runs client ones too.
            JsonObject metadata = new JsonParser().parse(read(FABRIC_METADATA)).getAsJsonObject();
            metadata.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
            for (JsonElement entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                entrypoints.add(entrypoint.getAsString());
            }
        } else {
            // Reads the plain key = "value" lines of the TOML, each under its [[table]] header.
            String table = "";
            // Only single-line key = value entries are read, quotes are dropped wherever they
            // appear, and only the first modId under [[mods]] is kept, whereas NeoForge parses
            // full TOML and may load every mod a file lists.
            for (String rawLine : read(NEOFORGE_METADATA).split("\n")) {
                String line = rawLine.trim();
                if (line.startsWith("[")) {
                    table = line;
                } else if (line.contains("=")) {
                    String key = line.substring(0, line.indexOf('=')).trim();
                    String value = line.substring(line.indexOf('=') + 1).trim().replace("\"", "");
                    if ("[[mixins]]".equals(table) && "config".equals(key)) {
                        mixinConfigs.add(value);
                    } else if ("[[mods]]".equals(table) && "modId".equals(key) && modId == null) {
                        modId = value;
                    }
                }
            }
        }
        for (String config : mixinConfigs) {
            Mixins.addConfiguration(config);
        }
        // The abstract service reports an unknown side, under which client mixins are skipped; and
        // nothing is applied until the environment reaches the default phase.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((LauncherMixinService) MixinService.getService()).transformer();
        ClassLoader loader = new TransformingClassLoader(classPath(), Launcher.class.getClassLoader(), transformer);
        Thread.currentThread().setContextClassLoader(loader);

        if (fabric) {
            for (String entrypoint : entrypoints) {
                Class<?> type = Class.forName(entrypoint, true, loader);
                type.getMethod("onInitialize").invoke(type.getConstructor().newInstance());
            }
        } else {
            // Only a public no-argument constructor is called, while NeoForge can also hand the
            // constructor the mod's event bus, container and dist.
            Class.forName(findModClass(modId), true, loader).getConstructor().newInstance();
        }
        System.out.println("[loader] " + loaderName + " initialised the mod with mixin configs " + mixinConfigs);

        Class.forName("net.minecraft.client.main.Main", true, loader)
                .getMethod("main", String[].class)
                .invoke(null, (Object) new String[] {ticks});
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Missing " + resource);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static URL[] classPath() throws IOException {
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) {
            urls[i] = new File(entries[i]).toURI().toURL();
        }
        return urls;
    }

    /**
     * Scans the classes beside the metadata file, without loading them, for the one annotated
     * @Mod with the given id, as NeoForge finds a mod's entry class.
     */
    private static String findModClass(String modId) throws IOException, URISyntaxException {
        Path root = Path.of(Launcher.class.getClassLoader().getResource(NEOFORGE_METADATA).toURI()).getParent().getParent();
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (!MOD_ANNOTATION.equals(descriptor)) {
                            return null;
                        }
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) {
                                if ("value".equals(name) && modId.equals(value)) {
                                    found.add(reader.getClassName().replace('/', '.'));
                                }
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }
        return found.get(0);
    }

    /**
     * Loads the game's and the mod's classes itself, child first, passing each class's bytes
     * through the Mixin transformer; the JDK, this launcher, Mixin, ASM and Gson come from the
     * parent, so both sides share them.
     */
    private static final class TransformingClassLoader extends URLClassLoader {
        private static final String[] PARENT_FIRST = {
            "java.", "javax.", "jdk.", "sun.", "standin.launcher.", "org.spongepowered.", "org.objectweb.", "com.google."
        };
        private final IMixinTransformer transformer;

        TransformingClassLoader(URL[] urls, ClassLoader parent, IMixinTransformer transformer) {
            super(urls, parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : PARENT_FIRST) {
                if (name.startsWith(prefix)) {
                    return super.loadClass(name, resolve);
                }
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    URL url = findResource(name.replace('.', '/') + ".class");
                    if (url == null) {
                        return super.loadClass(name, resolve);
                    }
                    byte[] bytes;
                    try (InputStream in = url.openStream()) {
                        bytes = this.transformer.transformClassBytes(name, name, in.readAllBytes());
                    } catch (IOException exception) {
                        throw new ClassNotFoundException(name, exception);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
