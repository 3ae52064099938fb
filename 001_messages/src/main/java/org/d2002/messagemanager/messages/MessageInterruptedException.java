/*
 * Wraps an InterruptedException that broke off message reception, with a fixed message text.
 */
package org.d2002.messagemanager.messages;

public class MessageInterruptedException extends MessageException
{
	private static final long serialVersionUID = -7520824008537242522L;

	public MessageInterruptedException(InterruptedException cause)
	{
		super("Message reception have been interrupted", cause);
	}
	
}
