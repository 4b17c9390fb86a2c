package net.valreren.deepcatch.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.fish.SpeciesLookup;

/**
 * A fishing contract, generated per player from their level.
 *
 * <p>Immutable: progress toward a contract is tracked in a {@link ContractBook} that
 * replaces its entry rather than mutating it.
 */
public record Contract(Type type, String target, int amount, int progress, int reward, int xp) {
    /**
     * The serialized names are what gets written to saves and sent over the network, so renaming
     * one breaks existing data.
     */
    public enum Type implements StringRepresentable {
        CATCH_SPECIES("catch_species"),
        CATCH_HEAVY("catch_heavy"),
        CATCH_RARITY("catch_rarity"),
        NET_HAUL("net_haul"),
        DELIVER("deliver"),
        FIND_SCHOOL("find_school");

        public static final Codec<Type> CODEC = StringRepresentable.fromEnum(Type::values);
        private final String name;
        Type(String name) { this.name = name; }
        @Override public String getSerializedName() { return name; }
    }

    /**
     * target, progress and xp may be absent and then default to "", 0 and 0; type, amount and
     * reward must be present.
     */
    public static final Codec<Contract> CODEC = RecordCodecBuilder.create(i -> i.group(
            Type.CODEC.fieldOf("type").forGetter(Contract::type),
            Codec.STRING.optionalFieldOf("target", "").forGetter(Contract::target),
            Codec.INT.fieldOf("amount").forGetter(Contract::amount),
            Codec.INT.optionalFieldOf("progress", 0).forGetter(Contract::progress),
            Codec.INT.fieldOf("reward").forGetter(Contract::reward),
            Codec.INT.optionalFieldOf("xp", 0).forGetter(Contract::xp)
    ).apply(i, Contract::new));

    /**
     * A DELIVER contract never counts as complete, since it is judged by the inventory when it is
     * claimed rather than by progress.
     */
    public boolean complete() {
        return type != Type.DELIVER && progress >= amount;
    }

    public Contract withProgress(int next) {
        // Progress is capped at amount, so extra catches never push it past the goal.
        return new Contract(type, target, amount, Math.min(amount, next), reward, xp);
    }

    /** The item a DELIVER contract calls for, or null if the target isn't a valid id. */
    @Nullable
    public Item deliverItem() {
        // This returns null for an id that can't be parsed; the lookup result for a well-formed id
        // that isn't registered comes straight from the item registry.
        return ResourceLocation.read(target).result().map(BuiltInRegistries.ITEM::get).orElse(null);
    }

    /** The rarity threshold of a CATCH_RARITY contract, if this is one. */
    public Optional<FishRarity> rarity() {
        // target is matched against each rarity's serialized name; a contract that isn't
        // CATCH_RARITY, or one with an unknown name, gives empty.
        for (FishRarity rarity : FishRarity.values()) {
            if (rarity.getSerializedName().equals(target)) {
                return Optional.of(rarity);
            }
        }
        return Optional.empty();
    }

    /**
     * Player-facing text for the contract board. {@code registries} is optional; when
     * given, species contracts read as a name instead of a resource id.
     */
    public Component description(@Nullable HolderLookup.Provider registries) {
        return switch (type) {
            case CATCH_SPECIES -> {
                // If no species matches the id, or registries is null, the raw target string is
                // shown instead of a name.
                Component species = ResourceLocation.read(target).result()
                        .flatMap(id -> SpeciesLookup.get(registries, id))
                        .map(definition -> definition.name())
                        .orElse(Component.literal(target));
                yield Component.translatable("contract.deepcatch.catch_species", amount, species);
            }
            // For CATCH_HEAVY the target is the weight threshold, written as a number string.
            case CATCH_HEAVY -> Component.translatable("contract.deepcatch.catch_heavy", target);
            case CATCH_RARITY -> Component.translatable("contract.deepcatch.catch_rarity",
                    amount, rarity().map(FishRarity::displayName).orElse(Component.literal(target)));
            case NET_HAUL -> Component.translatable("contract.deepcatch.net_haul", amount);
            case DELIVER -> {
                Item item = deliverItem();
                yield Component.translatable("contract.deepcatch.deliver", amount,
                        item == null ? Component.literal(target) : item.getDescription());
            }
            case FIND_SCHOOL -> Component.translatable("contract.deepcatch.find_school", amount);
        };
    }
}
