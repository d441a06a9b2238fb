// Stand-in for Minecraft's packet buffer: the few typed reads and writes the mod's codecs use, over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public float readFloat() {
        return source.readFloat();
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }

    public int readVarInt() {
        int value = 0;
        // There is no length limit here; Minecraft's buffer throws once a VarInt runs past five
        // bytes.
        for (int shift = 0; ; shift += 7) {
            byte part = source.readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public void writeEnum(Enum<?> value) {
        writeVarInt(value.ordinal());
    }
}
