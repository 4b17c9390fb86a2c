// Stand-in for NeoForge's FluidType: the kind of fluid an entity is in (a named type; no fluid physics here).
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final String name;

    public FluidType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
