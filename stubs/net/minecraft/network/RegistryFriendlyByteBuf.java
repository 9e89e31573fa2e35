// Stand-in for Minecraft's RegistryFriendlyByteBuf: a netty buffer with VarInts and length-prefixed UTF-8 strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
	private final ByteBuf source;

	public RegistryFriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public void writeBoolean(boolean value) {
		source.writeBoolean(value);
	}

	public int readVarInt() {
		int value = 0;
		int shift = 0;
		byte part;
		// Minecraft rejects a VarInt longer than five bytes, but this loop keeps reading with no
		// limit.
		do {
			part = source.readByte();
			value |= (part & 0x7F) << shift;
			shift += 7;
		} while ((part & 0x80) != 0);
		return value;
	}

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
	}

	public String readUtf() {
		byte[] bytes = new byte[readVarInt()];
		source.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public void writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
	}
}
