/*
 * Checked exception for message handling, optionally tied to the outgoing message that failed. The
 * format constructors run String.format first, so new MessageException("bad %d", 3) carries "bad
 * 3". validateRange rejects a value outside an inclusive range.
 */
package org.d2002.messagemanager.messages;

public class MessageException extends Exception
{
	/**
	 * Set by the (Throwable, AbstractMessageOutgoing) constructor or by setMsg; null otherwise.
	 */
	private AbstractMessageOutgoing msg; 
	
	protected MessageException()
	{
		super();
	}
	
	public MessageException(String message)
	{
		super(message);		
	}
	
	public MessageException(String format, Object... args)
	{
		this(String.format(format, args));
	}

	public MessageException(Throwable cause, String format, Object... args)
	{
		this(String.format(format, args), cause);
	}
	
	public MessageException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	public MessageException(Throwable cause)
	{
		super(cause);
	}
	
	public MessageException(Throwable cause, AbstractMessageOutgoing msg)
	{
		super(cause);
		this.msg = msg;
	}

	public AbstractMessageOutgoing getMsg() {
		return msg;
	}


	protected void setMsg(AbstractMessageOutgoing msg) {
		this.msg = msg;
	}

	/**
	 * Validate the value against bounds.
	 * @throws MessageException if value is not within the bounds
	 */
	public static void validateRange(int value, int min, int max) throws MessageException
	{
		// The bounds are inclusive: validateRange(4, 0, 4) passes, while validateRange(5, 0, 4)
		// throws with "5 out of range [0..4]".
		if (value<min || value>max)
		{
			throw new MessageException (String.format("%d out of range [%d..%d]",value,min,max));
		}
	}
	
}
