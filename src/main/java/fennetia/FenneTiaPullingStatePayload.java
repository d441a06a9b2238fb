/*
 * Carries a pulling flag together with an InteractionHand as a custom network payload of type
 * better_fishing:pulling_state, using a codec that writes the boolean and then the hand enum.
 */
package fennetia;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;

public record FenneTiaPullingStatePayload(boolean pulling, InteractionHand hand) implements CustomPacketPayload {
    public static final Type<FenneTiaPullingStatePayload> TYPE =
        new Type<>(Identifier.parse("better_fishing:pulling_state"));

    public static final StreamCodec<FriendlyByteBuf, FenneTiaPullingStatePayload> STREAM_CODEC =
        StreamCodec.ofMember(FenneTiaPullingStatePayload::write, FenneTiaPullingStatePayload::read);

    private static FenneTiaPullingStatePayload read(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the boolean is read before the
        // hand, matching write; swapping the two reads would misparse the buffer.
        return new FenneTiaPullingStatePayload(buffer.readBoolean(), buffer.readEnum(InteractionHand.class));
    }

    private void write(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.pulling);
        buffer.writeEnum(this.hand);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
