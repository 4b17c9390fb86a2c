// Stand-in for Minecraft's DataGenerator: collects the providers of the data run and runs them in order.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataGenerator.class);
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();
    private final Set<String> names = new HashSet<>();

    public DataGenerator(Path outputFolder) {
        this.output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            if (!names.add(provider.getName())) {
                throw new IllegalStateException("Duplicate provider: " + provider.getName());
            }
            providers.add(provider);
        }
        return provider;
    }

    /** Runs every added provider to the end; the first failure stops the run. */
    public void run() {
        for (DataProvider provider : providers) {
            long start = System.nanoTime();
            // Always writes with no hash cache, unlike Minecraft, which skips files that have not
            // changed.
            provider.run(CachedOutput.NO_CACHE).join();
            LOGGER.info("{} finished after {} ms", provider.getName(), (System.nanoTime() - start) / 1_000_000);
        }
    }
}
