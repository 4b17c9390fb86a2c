// Stand-in for Minecraft's LootContext: what a loot roll (and a loot modifier's conditions) can read.
package net.minecraft.world.level.storage.loot;

import java.util.NoSuchElementException;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;

    LootContext(LootParams params) {
        this.params = params;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.hasParam(param);
    }

    @Nullable
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return params.getParamOrNull(param);
    }

    public RandomSource getRandom() {
        return params.getLevel().getRandom();
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        /** randomSequence names the loot table's random sequence; the stand-in rolls with the level's random. */
        public LootContext create(Optional<ResourceLocation> randomSequence) {
            return new LootContext(params);
        }
    }
}
