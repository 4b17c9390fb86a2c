// Stand-in for Minecraft's MultiBufferSource: hands out a vertex sink per render type; BufferSource counts the vertices.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Nothing reaches a GPU: each type's sink counts the vertices it was given until the batch ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Sink> sinks = new LinkedHashMap<>();
        private long drawn;

        /**
         * Asking for another type never ends the previous type's batch here, unlike Minecraft's
         * BufferSource, which draws the last shared batch first.
         */
        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return sinks.computeIfAbsent(type, t -> new Sink());
        }

        public int vertexCount(RenderType type) {
            Sink sink = sinks.get(type);
            return sink == null ? 0 : sink.vertices;
        }

        /** Vertices ended (drawn) since this source was made. */
        public long drawnVertices() {
            return drawn;
        }

        public void endBatch(RenderType type) {
            Sink sink = sinks.remove(type);
            if (sink != null) drawn += sink.vertices;
        }

        public void endBatch() {
            sinks.values().forEach(s -> drawn += s.vertices);
            sinks.clear();
        }
    }

    final class Sink implements VertexConsumer {
        int vertices;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
