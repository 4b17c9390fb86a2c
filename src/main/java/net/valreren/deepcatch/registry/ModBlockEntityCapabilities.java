package net.valreren.deepcatch.registry;

import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

final class ModBlockEntityCapabilities {
    private ModBlockEntityCapabilities() {
    }

    /**
     * Extension point called from the capability event; it currently registers nothing.
     */
    static void register(RegisterCapabilitiesEvent event) {
        // No additional capabilities are registered here.
    }
}
