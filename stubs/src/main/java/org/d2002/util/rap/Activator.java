// Stand-in for the maker's shared library plug-in class org.d2002.util.rap.Activator: holds its logger.
package org.d2002.util.rap;

import org.d2002.util.misc.Logger;

public class Activator
{
	public static Logger logger = Logger.getLogger(Activator.class);
}
