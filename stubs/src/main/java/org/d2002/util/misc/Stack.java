// Stand-in for the maker's shared library class org.d2002.util.misc.Stack:
// a bounded byte FIFO that a decoder reads and consumes from its front.
package org.d2002.util.misc;

import java.util.Arrays;

public class Stack
{
	private final int[] buffer;
	private final int cleaningThreshold;
	private int start = 0;
	private int end = 0;

	/**
	 * @param size the most bytes the stack holds
	 * @param cleaningThreshold once this many consumed bytes sit in front, the content is moved back to the start
	 */
	public Stack(int size, int cleaningThreshold)
	{
		this.buffer = new int[size];
		this.cleaningThreshold = cleaningThreshold;
	}

	public synchronized void push(int[] data)
	{
		if (end + data.length > buffer.length)
		{
			clean();
		}
		if (end + data.length > buffer.length)
		{
			throw new IllegalStateException(String.format("Stack overflow: %d + %d bytes > %d", getContentSize(), data.length, buffer.length));
		}
		System.arraycopy(data, 0, buffer, end, data.length);
		end += data.length;
	}

	public synchronized int[] getContent()
	{
		return Arrays.copyOfRange(buffer, start, end);
	}

	public synchronized int getContentSize()
	{
		return end - start;
	}

	/**
	 * @return the byte at index from the front, without consuming it
	 */
	public synchronized int get(int index)
	{
		if (index < 0 || index >= getContentSize())
		{
			throw new IndexOutOfBoundsException(index);
		}
		return buffer[start + index];
	}

	/**
	 * Consumes count bytes from the front and returns them.
	 */
	public synchronized int[] pop(int count)
	{
		int[] result = Arrays.copyOfRange(buffer, start, start + Math.min(count, getContentSize()));
		start += result.length;
		if (start >= cleaningThreshold)
		{
			clean();
		}
		return result;
	}

	public synchronized void clear()
	{
		start = 0;
		end = 0;
	}

	private void clean()
	{
		System.arraycopy(buffer, start, buffer, 0, end - start);
		end -= start;
		start = 0;
	}
}
