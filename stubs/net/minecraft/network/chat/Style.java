// Stand-in for Minecraft's Style: a text colour (RGB, may be null) and the format flags of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final Integer color;
    private final Set<ChatFormatting> formats;

    private Style(Integer color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /**
     * Gives a raw RGB Integer in this stub, where Minecraft's Style gives a TextColor.
     */
    public Integer getColor() { return color; }
    public Set<ChatFormatting> formats() { return formats; }
    public boolean isEmpty() { return color == null && formats.isEmpty(); }

    public Style withColor(Integer rgb) {
        return new Style(rgb, formats);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : format.getColor());
    }

    private Style with(ChatFormatting format, boolean on) {
        EnumSet<ChatFormatting> copy = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (on) copy.add(format); else copy.remove(format);
        return new Style(color, copy);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        return format.isColor() ? withColor(format) : with(format, true);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, formats);
    }
}
