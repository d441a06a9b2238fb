/*
 * Wraps one FenneTiaCatchAction as a custom network payload of type better_fishing:catch_action,
 * and its stream codec carries the action as a single enum value.
 */
package fennetia;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FenneTiaCatchActionPayload(FenneTiaCatchAction action) implements CustomPacketPayload {
    public static final Type<FenneTiaCatchActionPayload> TYPE =
        new Type<>(Identifier.parse("better_fishing:catch_action"));

    /**
     * writeEnum sends the constant's ordinal, so the sending and receiving sides must declare the
     * FenneTiaCatchAction constants in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, FenneTiaCatchActionPayload> STREAM_CODEC =
        StreamCodec.ofMember(FenneTiaCatchActionPayload::write, FenneTiaCatchActionPayload::read);

    private static FenneTiaCatchActionPayload read(FriendlyByteBuf buffer) {
        return new FenneTiaCatchActionPayload(buffer.readEnum(FenneTiaCatchAction.class));
    }

    private void write(FriendlyByteBuf buffer) {
        buffer.writeEnum(this.action);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
