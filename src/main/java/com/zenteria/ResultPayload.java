/*
 * Carries an end-of-game summary (outcome, time and difficulty text, and three counters) as a
 * custom packet under the "minecraft_cheaters:result" identifier. CODEC pairs the private write
 * method with the private buffer constructor, so one cannot change without the other.
 */
package com.zenteria;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ResultPayload(boolean victory, String time, String difficulty, int dodges, int hits, int decoys) implements CustomPacketPayload {
    public static final Type<ResultPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("minecraft_cheaters", "result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC = CustomPacketPayload.codec(ResultPayload::write, ResultPayload::new);

    private ResultPayload(RegistryFriendlyByteBuf buffer) {
        // Fields are read in exactly the order write emits them, and the counters are
        // variable-length ints on both sides.
        this(buffer.readBoolean(), buffer.readUtf(), buffer.readUtf(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(victory);
        buffer.writeUtf(time);
        buffer.writeUtf(difficulty);
        buffer.writeVarInt(dodges);
        buffer.writeVarInt(hits);
        buffer.writeVarInt(decoys);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
