/*
 * Rendering mode for toString; none also makes startMessenger and close do nothing.
 */
package org.d2002.messagemanager.messages;

public enum EMessageTransmissionMode
{
	ASCII, binary, none
}
