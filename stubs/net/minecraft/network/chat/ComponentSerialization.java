// Stand-in for Minecraft's ComponentSerialization: the JSON codec of components (text/translate/with/color/flags/extra).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    private ComponentSerialization() {
    }

    public static final Codec<Component> CODEC = Codec.of(c -> DataResult.success(toJson(c)), ComponentSerialization::fromJson);
    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    /**
     * Only text and translatable contents with a color and the five format flags are written;
     * click and hover events, insertion, font and a translation fallback, which Minecraft's codec
     * also carries, are never written here.
     */
    private static JsonElement toJson(Component c) {
        if (c.text() != null && c.getStyle().isEmpty() && c.getSiblings().isEmpty()) return new JsonPrimitive(c.text());
        JsonObject out = new JsonObject();
        if (c.text() != null) {
            out.addProperty("text", c.text());
        } else {
            out.addProperty("translate", c.key());
            if (c.args().length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : c.args()) {
                    if (arg instanceof Component a) {
                        JsonElement aj = toJson(a);
                        if (aj.isJsonPrimitive()) {
                            JsonObject text = new JsonObject();
                            text.add("text", aj);
                            aj = text;
                        }
                        with.add(aj);
                    }
                    else if (arg instanceof Number n) with.add(n);
                    else if (arg instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(arg));
                }
                out.add("with", with);
            }
        }
        Style style = c.getStyle();
        if (style.getColor() != null) out.addProperty("color", colorName(style.getColor()));
        for (ChatFormatting f : style.formats()) out.addProperty(f == ChatFormatting.UNDERLINE ? "underlined" : f.getName(), true);
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(s -> extra.add(toJson(s)));
            out.add("extra", extra);
        }
        return out;
    }

    private static String colorName(int rgb) {
        for (ChatFormatting f : ChatFormatting.values()) if (f.isColor() && f.getColor() == rgb) return f.getName();
        return String.format("#%06X", rgb);
    }

    private static DataResult<Component> fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return DataResult.success(Component.literal(json.getAsString()));
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) return DataResult.error(() -> "Empty component list");
            DataResult<Component> head = fromJson(array.get(0));
            if (head.isError()) return head;
            MutableComponent out = head.getOrThrow().copy();
            for (int i = 1; i < array.size(); i++) {
                DataResult<Component> next = fromJson(array.get(i));
                if (next.isError()) return next;
                out.append(next.getOrThrow());
            }
            return DataResult.success(out);
        }
        JsonObject obj = json.getAsJsonObject();
        MutableComponent c;
        if (obj.has("text")) {
            c = Component.literal(obj.get("text").getAsString());
        } else if (obj.has("translate")) {
            JsonArray with = obj.has("with") ? obj.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                JsonElement a = with.get(i);
                if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()) {
                    args[i] = a.getAsString().matches("-?\\d+") ? (Object) a.getAsLong() : (Object) a.getAsDouble();
                }
                else if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isBoolean()) args[i] = a.getAsBoolean();
                else if (a.isJsonPrimitive()) args[i] = a.getAsString();
                else args[i] = fromJson(a).getOrThrow();
            }
            c = Component.translatable(obj.get("translate").getAsString(), args);
        } else {
            // Keybind, score, selector and nbt components, which Minecraft reads, end up in this
            // error.
            return DataResult.error(() -> "Not a component: " + json);
        }
        Style style = Style.EMPTY;
        if (obj.has("color")) {
            String color = obj.get("color").getAsString();
            ChatFormatting named = ChatFormatting.getByName(color);
            if (named != null) style = style.withColor(named);
            else if (color.startsWith("#")) style = style.withColor(Integer.parseInt(color.substring(1), 16));
            else return DataResult.error(() -> "Unknown colour " + color);
        }
        for (ChatFormatting f : ChatFormatting.values()) {
            String name = f == ChatFormatting.UNDERLINE ? "underlined" : f.getName();
            // Only flags set to true count: a flag given as false is dropped, while Minecraft's
            // Style keeps an explicit false, for instance to turn off inherited italics.
            if (f.isFormat() && obj.has(name) && obj.get(name).getAsBoolean()) style = style.applyFormat(f);
        }
        c.setStyle(style);
        if (obj.has("extra")) {
            for (JsonElement e : obj.getAsJsonArray("extra")) {
                DataResult<Component> sibling = fromJson(e);
                if (sibling.isError()) return sibling;
                c.append(sibling.getOrThrow());
            }
        }
        return DataResult.success(c);
    }
}
