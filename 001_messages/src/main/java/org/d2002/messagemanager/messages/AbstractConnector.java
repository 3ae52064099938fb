package org.d2002.messagemanager.messages;

/**
 * The link to the device (serial line, socket, ...). It writes the encoded packets and hands the
 * received bytes to the processor's receiver.
 */
public abstract class AbstractConnector
{
	private AbstractMessageProcessor messageProcessor;

	protected AbstractConnector(AbstractMessageProcessor messageProcessor)
	{
		this.messageProcessor = messageProcessor;
	}

	/**
	 * @param flush drop what the device sent before
	 */
	public abstract void open(boolean flush) throws Exception;

	public abstract void close();

	public abstract void write(int[] data) throws Exception;

	/**
	 * To be called by the implementation with each chunk of bytes read from the device.
	 */
	protected void receiveBytes(int[] data)
	{
		messageProcessor.getMessageReceiver().processReceivedBytes(data);
	}
}
