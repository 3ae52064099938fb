/*
 * Signals a request timeout, with the fixed text "Request Timemout" and no cause.
 */
package org.d2002.messagemanager.messages;

public class MessageTimeoutException extends MessageException
{
	private static final long serialVersionUID = -7520824008537242522L;

	public MessageTimeoutException()
	{
		super("Request Timemout");
	}
		
}
