/*
 * Carries a reeling status as a custom network payload of type better_fishing:reeling_status: a
 * hook id, tension and progress floats, and active and pulling flags, all encoded in declaration
 * order.
 */
package fennetia;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FenneTiaReelingStatusPayload(
    int hookId,
    float tension,
    float progress,
    boolean active,
    boolean pulling
) implements CustomPacketPayload {
    public static final Type<FenneTiaReelingStatusPayload> TYPE =
        new Type<>(Identifier.parse("better_fishing:reeling_status"));

    public static final StreamCodec<FriendlyByteBuf, FenneTiaReelingStatusPayload> STREAM_CODEC =
        StreamCodec.ofMember(FenneTiaReelingStatusPayload::write, FenneTiaReelingStatusPayload::read);

    private static FenneTiaReelingStatusPayload read(FriendlyByteBuf buffer) {
        // Arguments are evaluated left to right, so the reads follow write's order exactly: a
        // varint, two floats, then two booleans. A new field must go in at the same position in
        // both methods.
        return new FenneTiaReelingStatusPayload(
            buffer.readVarInt(),
            buffer.readFloat(),
            buffer.readFloat(),
            buffer.readBoolean(),
            buffer.readBoolean()
        );
    }

    private void write(FriendlyByteBuf buffer) {
        // As a varint, a small non-negative id takes one or two bytes, while a negative id takes
        // five.
        buffer.writeVarInt(this.hookId);
        buffer.writeFloat(this.tension);
        buffer.writeFloat(this.progress);
        buffer.writeBoolean(this.active);
        buffer.writeBoolean(this.pulling);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
