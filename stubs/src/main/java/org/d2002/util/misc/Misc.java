// Stand-in for the maker's shared library class org.d2002.util.misc.Misc: small helpers.
package org.d2002.util.misc;

public class Misc
{
	public static int[] byte2Int(byte[] data)
	{
		int[] result = new int[data.length];
		for (int i = 0; i < data.length; i++)
		{
			result[i] = data[i] & 0xFF;
		}
		return result;
	}

	/**
	 * @return the bytes as two-digit hexadecimal numbers separated by spaces
	 */
	public static String byteArrayToString(int[] data)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < data.length; i++)
		{
			builder.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xFF));
		}
		return builder.toString();
	}

	public static String join(String separator, String[] items)
	{
		return String.join(separator, items);
	}

	/**
	 * @return value, or valueIfNull when value is null
	 */
	public static <T> T Nz(T value, T valueIfNull)
	{
		return value == null ? valueIfNull : value;
	}

	public static boolean equalsNullObject(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
