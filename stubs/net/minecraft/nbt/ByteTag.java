// Stand-in for Minecraft's ByteTag: an NBT byte, also used for booleans (remembered, so JSON gets true/false back).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    /**
     * Vanilla ByteTag stores only the byte; this flag exists only here.
     */
    final boolean bool;

    private ByteTag(byte value, boolean bool) {
        super(value);
        this.bool = bool;
    }

    public static ByteTag valueOf(byte value) {
        return new ByteTag(value, false);
    }

    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0), true);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(value.byteValue());
    }
}
