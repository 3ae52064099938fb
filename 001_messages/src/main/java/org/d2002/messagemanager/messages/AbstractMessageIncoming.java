package org.d2002.messagemanager.messages;

import java.lang.reflect.Constructor;

/**
 * A message read from the device. Each subclass has a constructor without arguments and tells in
 * accept() whether a packet is one of its kind.
 */
public abstract class AbstractMessageIncoming
{
	private Exception exception = null;

	/**
	 * Reads the packet into this message.
	 * @param request the pending request, or null for an unrequested message
	 * @return false when the packet is not a message of this class
	 * @throws Exception when the packet is of this class but can not be read
	 */
	protected abstract boolean accept(AbstractMessageOutgoing request, int[] packet) throws Exception;

	/**
	 * @return the exception met while reading the packet, or null
	 */
	public Exception GetException()
	{
		return exception;
	}

	/**
	 * @return the message of the first class accepting the packet, or null when none does
	 */
	public static AbstractMessageIncoming unmarshall(AbstractMessageProcessor processor, AbstractMessageOutgoing request, int[] packet, Class<?>[] classes)
	{
		for (Class<?> clazz : classes)
		{
			AbstractMessageIncoming message;
			try
			{
				Constructor<?> constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				message = (AbstractMessageIncoming) constructor.newInstance();
			}
			catch (Exception e)
			{
				processor.notifyOnInternalException(new MessageException(e, "Unable to create message %s", clazz));
				continue;
			}
			try
			{
				if (message.accept(request, packet))
				{
					return message;
				}
			}
			catch (Exception e)
			{
				message.exception = e;
				return message;
			}
		}
		return null;
	}
}
