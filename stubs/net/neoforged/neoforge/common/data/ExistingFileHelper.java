// Stand-in for NeoForge's ExistingFileHelper: checks that a referenced resource exists in the given folders or on the classpath; off by a host setting (art is not shipped).
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final boolean enabled;
    private final List<Path> roots;

    /** roots: pack folders holding assets/ and data/; when not enabled, every resource counts as existing. */
    public ExistingFileHelper(List<Path> roots, boolean enabled) {
        this.roots = List.copyOf(roots);
        this.enabled = enabled;
    }

    /** Whether <target>/<namespace>/<prefix>/<path><suffix> exists, e.g. prefix "textures", suffix ".png". */
    public boolean exists(ResourceLocation loc, PackOutput.Target target, String suffix, String prefix) {
        if (!enabled) {
            return true;
        }
        String file = (target == PackOutput.Target.DATA_PACK ? "data/" : "assets/") + loc.getNamespace() + "/"
                + prefix + "/" + loc.getPath() + suffix;
        return roots.stream().anyMatch(root -> Files.exists(root.resolve(file)))
                || ExistingFileHelper.class.getClassLoader().getResource(file) != null;
    }
}
