/*
 * Holds one catch's details, namely the player, the species holder, the catch record, the item
 * stack and a count, for event listeners. The constructor stores each value once, all fields are
 * final, and each getter returns its field directly.
 */
package net.valreren.deepcatch.fishing;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.fish.FishCatch;

/**
 * Fired when a player catches a fish.
 */
public class FishCaughtEvent extends Event {
    private final ServerPlayer player;
    private final Holder<FishSpecies> species;
    private final FishCatch fishCatch;
    private final ItemStack stack;
    private final int count;

    public FishCaughtEvent(ServerPlayer player, Holder<FishSpecies> species,
                           FishCatch fishCatch, ItemStack stack, int count) {
        this.player = player;
        this.species = species;
        this.fishCatch = fishCatch;
        this.stack = stack;
        this.count = count;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Holder<FishSpecies> getSpecies() {
        return species;
    }

    public FishCatch getCatch() {
        return fishCatch;
    }

    /** The caught item stack. */
    public ItemStack getStack() {
        // Returns the same ItemStack reference the event was built with, not a copy, so a listener
        // that changes it changes the stack every later reader sees.
        return stack;
    }

    public int getCount() {
        return count;
    }
}
