// Stand-in for Minecraft's SoundManager: nothing is heard; it keeps the playing instances and ticks the tickable ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final Set<SoundInstance> playing = new LinkedHashSet<>();
    /** The last 256 instances handed to play, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance tickable && tickable.isStopped()) return;
        playing.add(sound);
        played.add(sound);
        if (played.size() > 256) played.remove(0);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public void stop() {
        playing.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public Set<SoundInstance> playing() {
        return playing;
    }

    /** One client tick: tickable sounds update and leave once stopped; one-shot sounds have finished. */
    public void tick() {
        playing.removeIf(sound -> {
            // One-shot sounds end after one tick; Minecraft keeps them until playback finishes.
            if (!(sound instanceof TickableSoundInstance tickable)) return !sound.isLooping();
            tickable.tick();
            return tickable.isStopped();
        });
    }
}
