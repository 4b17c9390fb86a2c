package net.valreren.deepcatch.economy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The per-player contract board, kept as an attachment on the player: the open
 * contracts plus the bookkeeping for the daily refresh.
 */
public final class ContractBook {
    /** Open contracts offered at once. */
    public static final int SIZE = 3;

    /** Codec carrier that keeps the book's fields private while staying serializable. */
    private record Snapshot(List<Contract> contracts, long refreshedDay, int completed) {
        /**
         * Missing fields fall back to an empty board, refreshed_day -1 (never re-rolled) and 0
         * completed.
         */
        static final Codec<Snapshot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Contract.CODEC.listOf().optionalFieldOf("contracts", List.of()).forGetter(Snapshot::contracts),
                Codec.LONG.optionalFieldOf("refreshed_day", -1L).forGetter(Snapshot::refreshedDay),
                Codec.INT.optionalFieldOf("completed", 0).forGetter(Snapshot::completed)
        ).apply(i, Snapshot::new));
    }

    /**
     * Encoding copies the list; decoding adds the saved contracts into a fresh mutable list.
     */
    public static final Codec<ContractBook> CODEC = Snapshot.CODEC.xmap(
            ContractBook::fromSnapshot, ContractBook::snapshot);
    /**
     * The same codec is used for network sync, so what the client sees is exactly the saved state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ContractBook> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final List<Contract> contracts = new ArrayList<>();
    /** The game-day the contracts were last re-rolled, so the board re-rolls at most once a day. */
    private long refreshedDay = -1;
    /**
     * This counts claimed contracts over the lifetime of the board.
     */
    private int completed;

    private static ContractBook fromSnapshot(Snapshot snapshot) {
        ContractBook book = new ContractBook();
        book.contracts.addAll(snapshot.contracts);
        book.refreshedDay = snapshot.refreshedDay;
        book.completed = snapshot.completed;
        return book;
    }

    private Snapshot snapshot() {
        // The snapshot copies the list, so later changes to the book don't reach an encoded value.
        return new Snapshot(List.copyOf(contracts), refreshedDay, completed);
    }

    public List<Contract> contracts() {
        // This returns the live list; callers add and replace entries in place, and the board
        // reads those changes directly.
        return contracts;
    }

    public long refreshedDay() {
        return refreshedDay;
    }

    public void setRefreshedDay(long day) {
        refreshedDay = day;
    }

    public int completed() {
        return completed;
    }

    public void addCompleted() {
        completed++;
    }
}
