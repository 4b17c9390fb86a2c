// Stand-in for Minecraft's EnumProperty: an enum block-state property named by StringRepresentable.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) { super(name, clazz, List.copyOf(values)); }

    @Override public String getName(T value) { return value.getSerializedName(); }
}
