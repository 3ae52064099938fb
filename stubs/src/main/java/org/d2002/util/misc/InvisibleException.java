// Stand-in for the maker's shared library class org.d2002.util.misc.InvisibleException:
// an unchecked wrapper of any failure.
package org.d2002.util.misc;

public class InvisibleException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public InvisibleException(Throwable cause)
	{
		super(cause);
	}
}
