/*
 * Registers the hook, fish and vessel entity types. A static block creates one vessel type per
 * VesselClass constant and keeps them in an enum map reached through vessel(). register(modBus)
 * attaches the deferred register and the attribute listener, and the fish type gets its attributes
 * through EntityAttributeCreationEvent.
 */
package net.valreren.deepcatch.registry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;

public final class ModEntities {
    private ModEntities() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            Registries.ENTITY_TYPE, "deepcatch");

    /**
     * The hook is tracked within 6 chunks and updated every tick; noSave keeps it out of saved
     * chunks and noSummon blocks the summon command, so it exists only when game code spawns it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TackleHookEntity>> TACKLE_HOOK =
            ENTITY_TYPES.register("tackle_hook", () -> EntityType.Builder.of(
                            TackleHookEntity::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f)
                    .clientTrackingRange(6)
                    .updateInterval(1)
                    .noSave()
                    .noSummon()
                    .build(DeepCatch.id("tackle_hook").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<FishEntity>> FISH =
            ENTITY_TYPES.register("fish", () -> EntityType.Builder.of(FishEntity::new,
                            MobCategory.MISC)
                    .sized(0.45f, 0.3f)
                    .clientTrackingRange(6)
                    .updateInterval(2)
                    .noSave()
                    .build(DeepCatch.id("fish").toString()));

    /**
     * This is declared before the static block because that block runs in text order and fills the
     * map; every VesselClass constant gets an entry, so vessel() returns null only for a null key.
     */
    private static final Map<VesselClass, DeferredHolder<EntityType<?>, EntityType<FishingVesselEntity>>>
            VESSELS = new EnumMap<>(VesselClass.class);

    static {
        for (VesselClass vesselClass : VesselClass.values()) {
            // The lambda captures vesselClass so that each registered type builds vessels of its
            // own class, sized from that class's width and height.
            VESSELS.put(vesselClass, ENTITY_TYPES.register(vesselClass.id(), () -> EntityType.Builder.of(
                            (type, level) -> new FishingVesselEntity(type, level, vesselClass), MobCategory.MISC)
                    .sized(vesselClass.width(), vesselClass.height())
                    .clientTrackingRange(10)
                    .updateInterval(2)
                    .build(DeepCatch.id(vesselClass.id()).toString())));
        }
    }

    public static DeferredHolder<EntityType<?>, EntityType<FishingVesselEntity>> vessel(VesselClass vesselClass) {
        return VESSELS.get(vesselClass);
    }

    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        modBus.addListener(ModEntities::onAttributes);
    }

    private static void onAttributes(EntityAttributeCreationEvent event) {
        // Without this entry the fish type would have no attributes when its entities spawn.
        event.put(FISH.get(), FishEntity.createAttributes().build());
    }
}
