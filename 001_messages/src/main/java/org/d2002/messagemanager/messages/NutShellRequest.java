package org.d2002.messagemanager.messages;

/**
 * A request that sends nothing: it holds the transmitter until a message of the event class comes
 * in, or its timeout passes.
 */
public class NutShellRequest<T extends AbstractMessageIncoming> extends AbstractMessageOutgoing
{
	private Class<? extends AbstractMessageIncoming> eventClass;

	public NutShellRequest(int timeout, Class<? extends AbstractMessageIncoming> eventClass)
	{
		super(timeout, 1);
		this.eventClass = eventClass;
	}

	@Override
	protected int[] getPacket()
	{
		return null;
	}

	@Override
	public Class<? extends AbstractMessageIncoming> getAnswerClass()
	{
		return eventClass;
	}

	@Override
	public String toString()
	{
		return String.format("wait for %s", eventClass.getSimpleName());
	}
}
