package org.d2002.messagemanager;

import org.d2002.util.misc.Logger;

/**
 * The message-processor library's plug-in class: holds its logger.
 */
public class Activator
{
	public static Logger logger = Logger.getLogger(Activator.class);
}
