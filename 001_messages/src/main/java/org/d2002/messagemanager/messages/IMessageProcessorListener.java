package org.d2002.messagemanager.messages;

/**
 * Events are delivered by method name through notifyEvent, so these names must stay
 * "onStateChange" and "onInternalException".
 */
public interface IMessageProcessorListener
{
	// called after a state change
	void onStateChange(EMessageProcessorState state);
	void onInternalException(Exception e);
}
