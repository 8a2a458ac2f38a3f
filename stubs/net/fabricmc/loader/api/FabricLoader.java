// Stand-in for Fabric Loader (host program, not this mod): reads each fabric.mod.json on the
// classpath and creates the entrypoint classes it names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, List<String>> entrypoints = new HashMap<>();
    private Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public void load(Path gameDir) throws IOException {
        this.gameDir = gameDir.toAbsolutePath();
        Enumeration<URL> mods = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (points == null) continue;
                for (String key : points.keySet()) {
                    for (JsonElement name : points.getAsJsonArray(key)) {
                        // Only string entries are read here; Fabric Loader also accepts object
                        // entries that name an adapter and a value, which getAsString rejects.
                        entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(name.getAsString());
                    }
                }
            }
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> instances = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                // Each call builds new instances here, whereas Fabric Loader creates each
                // entrypoint once and returns the same object.
                instances.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return instances;
    }
}
