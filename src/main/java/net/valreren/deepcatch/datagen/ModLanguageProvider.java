package net.valreren.deepcatch.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Language files. Every locale gets every key from {@link LangTable}, in
 * either its english or its spanish text.
 */
public class ModLanguageProvider extends LanguageProvider {

    /**
     * Picks the text column; the locale string only names the output file.
     */
    private final boolean spanish;

    public ModLanguageProvider(PackOutput output, String locale, boolean spanish) {
        super(output, "deepcatch", locale);
        this.spanish = spanish;
    }

    @Override
    protected void addTranslations() {
        for (LangTable.Line line : LangTable.lines()) {
            // Every key is written for every locale, so a missing text in the table shows up in
            // all files.
            add(line.key(), spanish ? line.spanish() : line.english());
        }
    }
}
