// Stand-in for Minecraft's NbtOps: converts NBT to gson JSON and back, so JSON codecs save to and load from NBT.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Map;

public final class NbtOps {
    private NbtOps() {
    }

    public static JsonElement toJson(Tag tag) {
        // The boolean flag turns a byte back into a JSON true or false; Minecraft's NBT bytes
        // carry no such flag, so they convert to numbers there.
        if (tag instanceof ByteTag b && b.bool) return new JsonPrimitive(b.getAsByte() != 0);
        if (tag instanceof NumericTag n) return new JsonPrimitive(n.getAsNumber());
        if (tag instanceof StringTag s) return new JsonPrimitive(s.value());
        if (tag instanceof CompoundTag c) {
            JsonObject out = new JsonObject();
            for (String key : c.getAllKeys()) out.add(key, toJson(c.get(key)));
            return out;
        }
        JsonArray out = new JsonArray();
        if (tag instanceof ListTag l) l.forEach(t -> out.add(toJson(t)));
        else if (tag instanceof IntArrayTag a) for (int v : a.value()) out.add(v);
        return out;
    }

    public static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) tag.put(e.getKey(), fromJson(e.getValue()));
            }
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.valueOf(p.getAsBoolean());
        if (p.isString()) return StringTag.valueOf(p.getAsString());
        Number n = p.getAsNumber();
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Short s) return ShortTag.valueOf(s);
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Double d) return DoubleTag.valueOf(d);
        BigDecimal d = new BigDecimal(n.toString());
        if (d.scale() <= 0 && d.abs().compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0) {
            long l = d.longValueExact();
            return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
        }
        return DoubleTag.valueOf(d.doubleValue());
    }
}
