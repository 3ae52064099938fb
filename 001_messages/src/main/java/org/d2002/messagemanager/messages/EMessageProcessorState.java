/*
 * States of a message processor; AbstractMessageProcessor sets only CLOSED and OPEN.
 */
package org.d2002.messagemanager.messages;

public enum EMessageProcessorState
{
	CLOSED, OFFLINE, OPEN
}
