// Stand-in for the maker's shared library logger behind the Activator.logger fields:
// writes to standard error; debug lines up to the level of the system property "d2002.debug" (default -1: none).
package org.d2002.util.misc;

public class Logger
{
	private static final int level = Integer.getInteger("d2002.debug", -1);
	private final String name;

	private Logger(String name)
	{
		this.name = name;
	}

	public static Logger getLogger(Class<?> clazz)
	{
		return new Logger(clazz.getPackageName());
	}

	public void debug(int debugLevel, String message)
	{
		if (debugLevel <= level)
		{
			System.err.println(String.format("[%s] %s", name, message));
		}
	}

	public void error(Throwable e)
	{
		error(String.valueOf(e), e);
	}

	public void error(String message, Throwable e)
	{
		System.err.println(String.format("[%s] ERROR %s", name, message));
		if (e != null)
		{
			e.printStackTrace();
		}
	}
}
