// Stand-in for Minecraft's Font: a fixed-width measure (6 px a character, 9 px a line) with plain word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /**
     * Every character has this fixed width here; Minecraft's Font measures each glyph.
     */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest prefix of text that fits in width. */
    public String plainSubstrByWidth(String text, int width) {
        int chars = Math.max(0, width / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        return chars >= count ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Wraps the text at spaces (and newlines) into lines no wider than width, in the text's style; never empty. */
    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Only the top-level style is kept here; Minecraft keeps each part's own style.
        Style style = text.getStyle();
        int max = Math.max(1, width / CHAR_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.codePointCount(0, word.length()) > max) {
                    if (line.length() > 0) {
                        lines.add(seq(line.toString(), style));
                        line.setLength(0);
                    }
                    int cut = word.offsetByCodePoints(0, max);
                    lines.add(seq(word.substring(0, cut), style));
                    word = word.substring(cut);
                }
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && candidate.codePointCount(0, candidate.length()) > max) {
                    lines.add(seq(line.toString(), style));
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(seq(line.toString(), style));
        }
        return lines;
    }

    private static FormattedCharSequence seq(String text, Style style) {
        return FormattedCharSequence.forward(text, style);
    }

    /** The characters of a sequence, without style. */
    public static String plain(FormattedCharSequence text) {
        return text.text();
    }
}
