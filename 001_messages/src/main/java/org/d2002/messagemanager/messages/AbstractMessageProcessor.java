/*
 * Sends outgoing messages and receives incoming ones over a connector, with subclass hooks that
 * open and close the link and decode raw int arrays. startMessenger stores the connector and mode,
 * starts a MessageTransmitter and a MessageReceiver thread, then opens the connector. close stops
 * those threads, calls closeImpl and closes the connector. Both report the new state to listeners.
 * Outgoing messages are wrapped in a one-off AbstractMessageSequence that waits its turn on the
 * transmitter and sends them in argument order. The receiver thread calls back into decode,
 * getUnrequestedMessageClasses and processUnrequestedMessage. txData is the write path to the
 * connector and keeps the transmit byte count, while the receive count lives in the receiver.
 */
package org.d2002.messagemanager.messages;

import org.d2002.messagemanager.Activator;
import org.d2002.util.misc.ExtendedThread;
import org.d2002.util.misc.Misc;
import org.d2002.util.misc.PersistentEventNotifier;
import org.d2002.util.misc.Stack;

public abstract class AbstractMessageProcessor extends PersistentEventNotifier<IMessageProcessorListener>
{
	/**
	 * Created by startMessenger and set back to null by close when it stops a running receiver, so
	 * getRxByteCount and clearCounters check it for null first.
	 */
	private transient MessageReceiver messageReceiver = null;
	private transient MessageTransmitter messageTransmitter = null;
	private transient String name = "<no name>";
	private transient AbstractConnector connector = null;
	/**
	 * Starts as none, and close returns at once while it is none. startMessenger replaces it, and
	 * toString picks its rendering from it.
	 */
	private transient EMessageTransmissionMode transmissionMode = EMessageTransmissionMode.none;
	/**
	 * Only startMessenger (OPEN) and close (CLOSED) change it. open refuses unless it is CLOSED,
	 * and txData refuses unless it is OPEN.
	 */
	private transient EMessageProcessorState state  = EMessageProcessorState.CLOSED;
	/**
	 * Bytes passed to txData since the last clearCounters; close does not reset it.
	 */
	private int txByteCount = 0;
	private AbstractMessageOutgoing prevError;
	
	// ---------------------------------------------------------------------------------------------- 
	// Virtual methods (subclass specific)
	// ---------------------------------------------------------------------------------------------- 
	protected abstract void openImpl() throws MessageException;	
	protected abstract void closeImpl();	
	/**
	 * Called on the receiver thread with its shared receive stack. The receiver's loop ends only
	 * when this returns null, and it skips a null or empty result without processing it, so null
	 * must mean nothing more can be decoded.
	 */
	protected abstract int[] decode(Stack rxStack) throws Exception;
	protected abstract int[] encode(int data[]) throws Exception;	
	/**
	 * Runs from the receiver's task queue for each incoming message that matched one of
	 * getUnrequestedMessageClasses rather than a pending request.
	 */
	protected abstract void processUnrequestedMessage(AbstractMessageIncoming incommingMsg);
	/**
	 * Candidate classes the receiver tries when a packet does not answer the current request.
	 */
	protected abstract Class<AbstractMessageIncoming>[] getUnrequestedMessageClasses();
	// ---------------------------------------------------------------------------------------------- 
	// Accessors & updaters
	// ---------------------------------------------------------------------------------------------- 	
	protected AbstractMessageProcessor(String name) 
	{
		this.name = name;
	}

	/**
	 * @return the name
	 */
	final public String getName() 
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	final public void setName(String name) 
	{
		this.name = name;
	}

	/**
	 * @return the state
	 */
	public EMessageProcessorState getState() 
	{
		return state;
	}

	/**
	 * @return the transmissionMode
	 */
	public EMessageTransmissionMode getTransmissionMode() 
	{
		return transmissionMode;
	}
	
	// ---------------------------------------------------------------------------------------------- 
	// Interface methods
	// ---------------------------------------------------------------------------------------------- 
	public void clearCounters()
	{
		this.txByteCount = 0; 
		if (this.getMessageReceiver() != null)
		{
			this.getMessageReceiver().clearCounters();
		}
	}

	public int getTxByteCount() 
	{
		return txByteCount;
	}

	public int getRxByteCount() 
	{
		if (this.getMessageReceiver() == null) { return 0; }
		return this.getMessageReceiver().getRxByteCount();
	}
		
	
	/**
	 * Only allowed from CLOSED, so a second open while OPEN throws MessageException. Counters are
	 * reset before openImpl so the counts start with this session.
	 */
	public void open() throws MessageException
	{
		if (!this.getState().equals(EMessageProcessorState.CLOSED))
		{
			throw new MessageException("Message processor [" + this.getName() + "] already open");
		}
		this.clearCounters();
		this.openImpl();		
	}

	/**
	 * With mode none, only the mode is stored: no thread starts and the state is left as it was.
	 * Otherwise the state becomes OPEN before the threads exist. A failure while starting the
	 * threads or opening the connector calls close, which sets CLOSED, and then rethrows as
	 * MessageException. Listeners hear OPEN only after the connector has opened.
	 */
	protected void startMessenger(AbstractConnector connector, EMessageTransmissionMode transmissionMode, int stacksize, int cleaningThreshold, boolean flush) throws MessageException
	{
		if (transmissionMode.equals(EMessageTransmissionMode.none)) 
		{
			this.transmissionMode = EMessageTransmissionMode.none; 
			return;
		} // processing to none => do nothing & end.
		
		this.state = EMessageProcessorState.OPEN;
		// keep track of the connector and it's mode
		this.connector = connector;
		this.transmissionMode = transmissionMode;

		//------------------------------------------------------------------------------------
		// start reception and transmission threads.
		//------------------------------------------------------------------------------------
		try
		{
			// stacksize and cleaningThreshold go to the receiver's receive Stack.
			this.messageReceiver = new MessageReceiver(this, stacksize, cleaningThreshold); 
			this.messageTransmitter = new MessageTransmitter(this);				
			
			// if there is no error, the threads shall be started
			this.getMessageTransmitter().start();
			this.getMessageReceiver().start();			
		}
		catch (Exception e)
		{
			// The mode and connector are already set, so close does not return early and can stop
			// whichever thread did start.
			this.close();
			throw new  MessageException("Unable to start reception or transmission thread", e);
		}		
		
	
		//------------------------------------------------------------------------------------
		// open the connector
		//------------------------------------------------------------------------------------
		// there is no point to go on if the connector can not be opened
		try 
		{
			this.connector.open(flush);
		}
		catch (Exception e) 
		{
			this.close();
			throw new  MessageException("Unable to open connector", e);

		}
		// send notification
		notifyOnStateChange(this.state);
	}

	/**
	 * Returns at once when the mode is none, which is also the mode before any startMessenger.
	 * Each thread is stopped and dropped only if it reports running; one in another state keeps
	 * its reference. If stopping a thread fails, the method throws before closeImpl and the
	 * connector close, leaving the state unchanged.
	 */
	public void close() throws MessageException
	{
		if (this.transmissionMode.equals(EMessageTransmissionMode.none)) { return; } // close none => do nothing & end.
		
		try
		{
			if (this.messageTransmitter != null && this.getMessageTransmitter().getState().equals(ExtendedThread.eState.running))
			{
				this.getMessageTransmitter().stop();
				this.messageTransmitter = null;
			}

			if (this.messageReceiver != null && this.getMessageReceiver().getState().equals(ExtendedThread.eState.running))
			{
				this.getMessageReceiver().stop();
				this.messageReceiver = null;
			}
		}
		catch (Exception e)
		{
			throw new MessageException("Unable to stop reception or transmission thread", e);
		}
			
		this.closeImpl();
		this.connector.close();
		this.state = EMessageProcessorState.CLOSED;
		notifyOnStateChange(this.state);		
	}

	/**
	 * Reports e first, then closes; a failure inside close is reported as a second internal
	 * exception instead of being thrown.
	 */
	public void closeOnException(Exception e)
	{
		this.notifyOnInternalException(e);
		try {this.close();} catch (Exception e1) {notifyOnInternalException(e1);}
	}
	
	// ---------------------------------------------------------------------------------------------- 
	// Configuration and startup
	// ---------------------------------------------------------------------------------------------- 
	// register listener
	public void addListener(IMessageProcessorListener listener) {super.addListener(listener);}
	public void addListener(int index, IMessageProcessorListener listener) {super.addListener(index, listener);}
	public void removeListener(IMessageProcessorListener listener){super.removeListener(listener);}
	
	// ---------------------------------------------------------------------------------------------- 
	// Listeners notifications
	// ---------------------------------------------------------------------------------------------- 
	protected void notifyOnStateChange(EMessageProcessorState state) {this.notifyEvent("onStateChange", new Object[] {state});}
	/**
	 * The event names match the IMessageProcessorListener methods onStateChange and
	 * onInternalException, with their argument packed in an Object array. This is public so the
	 * receiver can report through it.
	 */
	public void notifyOnInternalException(Exception e) {this.notifyEvent("onInternalException", new Object[] {e});}
	
	
	// ---------------------------------------------------------------------------------------------- 
	// Implementation enablers
	// ---------------------------------------------------------------------------------------------- 

	final protected AbstractConnector getConnector() {
		return connector;
	}

	final protected MessageReceiver getMessageReceiver() {
		return messageReceiver;
	}

	final protected MessageTransmitter getMessageTransmitter() {
		return messageTransmitter;
	}

	// ---------------------------------------------------------------------------------------------- 
	// Request Management
	// ---------------------------------------------------------------------------------------------- 
	final public void txData(int[] packet) throws Exception
	{
		// update counter
		txByteCount += packet.length;
		// Transmit the message only if processor is open, otherwise refuse to send data 
		if (!this.getState().equals(EMessageProcessorState.OPEN))
		{
			// The counter was already increased above, so a packet refused here still counts
			// toward getTxByteCount.
			throw new Exception("Unable to send data when Message Processor is not open");
		}
		this.getConnector().write(packet);			
	}
	
	// ---------------------------------------------------------------------------------------------- 
	// Request Management
	// ---------------------------------------------------------------------------------------------- 
	final public void sendMessage(AbstractMessageOutgoing... messages) throws MessageException
	{
		// Normal queue placement. Every message is attempted, and the last failure is rethrown at
		// the end.
		this.sendMessagePrivate(false, false, messages);
	}
	
	final public void sendMessage(boolean stopOnException,AbstractMessageOutgoing... messages) throws MessageException
	{
		this.sendMessagePrivate(false, stopOnException, messages);
	}
	
	final public void sendImportantMessage(AbstractMessageOutgoing... messages) throws MessageException
	{
		// runFirst is true here, handed to the transmitter when the sequence is queued.
		this.sendMessagePrivate(true, false, messages);
	}

	final public void sendImportantMessage(boolean stopOnException,AbstractMessageOutgoing... messages) throws MessageException
	{
		this.sendMessagePrivate(true, stopOnException, messages);
	}

	/**
	 * Called before each message is sent; postSendMessage runs only when that message's send
	 * returned without MessageException.
	 */
	protected void preSendMessage(AbstractMessageOutgoing message) { }
	protected void postSendMessage(AbstractMessageOutgoing message) { }
	
	/**
	 * Wraps the messages in a sequence named after the processor plus System.nanoTime, for example
	 * "port 123456789". AbstractMessageSequence.run then queues it, blocks the caller until a
	 * permit is released, and runs the loop below on the calling thread.
	 */
	private void sendMessagePrivate(boolean runFirst, final boolean stopOnException,final AbstractMessageOutgoing... messages) throws MessageException
	{
		// create the sequencer
		AbstractMessageSequence sequencer = new AbstractMessageSequence(this.getName() + " " + System.nanoTime())
		{
			@Override
			protected void runSequence() throws MessageException
			{
				MessageException exception = null;
				// Messages go in argument order. With stopOnException the loop ends at the first
				// MessageException; without it the later messages are still sent and the last
				// exception is rethrown once the loop is over.
				for (AbstractMessageOutgoing message:messages)
				{
					try
					{
						preSendMessage(message);
						// NutShellRequest is the wrapper built by
						// waitForUntriggeredIncommingMessage; for it only the answer is logged,
						// with no command line.
						if (message instanceof NutShellRequest<?>)
						{
							super.sendMessage(message);
							Activator.logger.debug(0,String.format("nut< : %s",message.getAnswer()));
						}
						else
						{
							Activator.logger.debug(0,String.format("cmd> : %s [try:%d]",message,message.getTryCounter()));
							super.sendMessage(message);
							Activator.logger.debug(0,String.format("ans< : %s",message.getAnswer()));
						}
						postSendMessage(message);
					}
					catch( MessageException e)
					{
						Activator.logger.debug(0,String.format("err< : %s",message.getThrownException()));
						if (stopOnException)
						{
							throw e;
						}
						else
						{
							exception = e;
						}
					}
				}
				if (exception != null) { throw exception; }
			}					
		};
		sequencer.run(this,runFirst);
	}

	public <E extends AbstractMessageIncoming> E waitForUntriggeredIncommingMessage(int timeout, Class<E> eventClass) throws MessageException
	{		
		// The wait goes through the normal send queue, so it starts only after earlier sequences.
		// The answer is cast to E unchecked.
		NutShellRequest<AbstractMessageIncoming> dummy = new NutShellRequest<AbstractMessageIncoming>(timeout,eventClass);
		this.sendMessage(dummy);
		return (E)dummy.getAnswer();
	}
	
	
	// ---------------------------------------------------------------------------------------------- 
	// Display Data
	// ---------------------------------------------------------------------------------------------- 
	public String toString(byte[] data)
	{
		return this.toString(Misc.byte2Int(data));
	}
	
	public String toString(int[] data)
	{
		// In ASCII mode, {0x0D, 0x41} gives "<cr>A". Binary prefixes "(0x)" to
		// Misc.byteArrayToString, and none gives an empty string.
		switch(this.transmissionMode)
		{
			case binary:
				return "(0x)" + Misc.byteArrayToString(data);
			case ASCII:
				StringBuffer buffer = new StringBuffer();
				for (int i = 0 ; i < data.length ; i++)
				{
					if (data[i] < 0x20)
					{
						buffer.append(ascii[data[i]]);
					}
					else
					{
						// Printable values are masked to one byte and decoded with the platform
						// default charset.
						buffer.append(new String(new byte [] {(byte) (data[i]&0x0FF)}));
					}
				}
				return buffer.toString();
			case none: default:
				return "";
		}
	}

	 /**
	  * Names for the control codes 0x00 to 0x1F, indexed by code value: 32 entries.
	  */
	 private static String ascii[] = {
		"<nul>" //   Ctrl-@
		,"<soh>" //   Ctrl-A
		,"<stx>" //   Ctrl-B
		,"<etx>" //   Ctrl-C
		,"<eot>" //   Ctrl-D
		,"<enq>" //   Ctrl-E
		,"<ack>" //   Ctrl-F
		,"<bel>" //   Ctrl-G
		,"<bs>" //   Ctrl-H
		,"<tab>" //   Ctrl-I
		,"<nl>" //   Ctrl-J
		,"<vt>" //   Ctrl-K
		,"<ff>" //   Ctrl-L
		,"<cr>" //   Ctrl-M
		,"<so>" //   Ctrl-N
		,"<si>" //   Ctrl-O
		,"<dle>" //   Ctrl-P
		,"<dc1>" //   Ctrl-Q
		,"<dc2>" //   Ctrl-R
		,"<dc3>" //   Ctrl-S
		,"<dc4>" //   Ctrl-T
		,"<nak>" //   Ctrl-U
		,"<syn>" //   Ctrl-V
		,"<etb>" //   Ctrl-W
		,"<can>" //   Ctrl-X
		,"<em>" //   Ctrl-Y
		,"<sub>" //   Ctrl-Z
		,"<esc>" //   Ctrl-[
		,"<fs>" //   Ctrl-\
		,"<gs>" //   Ctrl-]
		,"<rs>" //   Ctrl-^
		,"<us>"  //    Ctrl-_
     };
}
