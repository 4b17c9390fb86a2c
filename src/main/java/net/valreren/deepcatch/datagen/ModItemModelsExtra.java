/*
 * Called last from ModItemModels.extra; it currently writes no models.
 */
package net.valreren.deepcatch.datagen;

/**
 * Overflow item models.
 */
final class ModItemModelsExtra {

    private ModItemModelsExtra() {}

    static void extra(ModItemModelProvider provider) {}
}
