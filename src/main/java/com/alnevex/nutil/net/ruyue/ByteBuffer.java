/*
 * Fixed-size byte array plus position, used as NetWorkSocket's read buffer; init swaps in a fresh
 * zeroed array.
 */
package com.alnevex.nutil.net.ruyue;

public class ByteBuffer {
	// 默认指针开始为0
	public ByteBuffer(int capacity) {
		this.data = new byte[capacity];
		this.capacity = capacity;
	}

	public byte[] data = null;
	public int position = 0;
	public int capacity = 0;

	public void init() {
		this.data = new byte[this.capacity];
		position = 0;
	}
}
