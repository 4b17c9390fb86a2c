// Stand-in for Minecraft's Component: a piece of chat text (literal or translatable) with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }


    static MutableComponent empty() {
        return literal("");
    }

    /** The literal text, or null for a translatable component. */
    String text();

    /** The translation key, or null for a literal component. */
    String key();

    Object[] args();

    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text (translated, arguments filled in), without siblings. */
    String resolveOwn();

    /** The whole text, siblings included, with translation keys resolved through the language table. */
    default String getString() {
        StringBuilder out = new StringBuilder(resolveOwn());
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent c = new MutableComponent(text(), key(), args()).setStyle(getStyle());
        // Siblings are deep-copied here; vanilla's copy puts the same sibling objects in a new
        // list.
        getSiblings().forEach(s -> c.append(s.copy()));
        return c;
    }


}
