/*
 * Runs a batch of sends as one unit, in turn with other sequences queued on a processor's
 * transmitter. run checks that the transmitter and receiver threads are running, queues the
 * sequence, and blocks the calling thread on a semaphore until a permit arrives. It then calls
 * runSequence on that same thread. Afterwards it asks the transmitter to start the next queued
 * sequence, whether runSequence ended normally or with a MessageException or RuntimeException.
 * State moves from eLoading to eWaitingToRun to eRunning, then to eTerminated or eException.
 */
package org.d2002.messagemanager.messages;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.d2002.messagemanager.Activator;
import org.d2002.util.misc.ExtendedThread;

public abstract class AbstractMessageSequence
{
	private String name;

	enum eMessageSequencerState
	{
		eLoading
		,eWaitingToRun
		,eRunning
		,eTerminated
		,eException
	}
	/**
	 * Set by run, so getMessageProcessor works only after run has been called; the weak reference
	 * returns null once the processor has been collected.
	 */
	private WeakReference<AbstractMessageProcessor> messageProcessorWR = null;
	private eMessageSequencerState state;
	/**
	 * Starts with no permits and is fair, so run blocks until a permit is released through
	 * getProcessingSemaphore.
	 */
	private Semaphore processingSemaphore = new Semaphore(0,true);
	
	// ---------------------------------------------------------------------------------------------- 
	// Virtual methods (subclass specific)
	// ---------------------------------------------------------------------------------------------- 
	protected abstract void runSequence() throws MessageException;
	
	// ---------------------------------------------------------------------------------------------- 
	// Accessors & updaters
	// ---------------------------------------------------------------------------------------------- 
	public AbstractMessageSequence(String name) 
	{
		this.name = name;
		this.state = eMessageSequencerState.eLoading;		
	}
	
	/**
	 * @return the name
	 */
	public String getName() 
	{
		return name;
	}
	

	/**
	 * @return the sequencerState
	 */
	public eMessageSequencerState getState() 
	{
		return state;
	}

	public AbstractMessageProcessor getMessageProcessor()
	{
		return this.messageProcessorWR.get();
	}
	
	public Semaphore getProcessingSemaphore() 
	{
		return processingSemaphore;
	}
	  

	// ---------------------------------------------------------------------------------------------- 
	// Interface Methods
	// ---------------------------------------------------------------------------------------------- 
	
	public void run(AbstractMessageProcessor messageProcessor,boolean runFirst) throws MessageException
	{
		this.messageProcessorWR = new WeakReference<AbstractMessageProcessor>(messageProcessor);
		
		// check the message processor is started
		if (this.getMessageProcessor().getMessageTransmitter()== null 
				|| !this.getMessageProcessor().getMessageTransmitter().getState().equals(ExtendedThread.eState.running))
		{
			throw new RuntimeException("Message Transmitter not yet started ");
		}
		if (this.getMessageProcessor().getMessageReceiver()== null 
				|| !this.getMessageProcessor().getMessageReceiver().getState().equals(ExtendedThread.eState.running))
		{
			throw new RuntimeException("Message Recevier not yet started");
		}

		// check we're a new sequence
		if (!this.state.equals(eMessageSequencerState.eLoading))
		{
			// A sequence object runs only once: any state but eLoading, a finished one included,
			// is refused.
			throw new RuntimeException("Unable to run a sequencer already running");
		}

		// update state
		this.state = eMessageSequencerState.eWaitingToRun;
		
		// add the new sequencer in the queue
		messageProcessor.getMessageTransmitter().addSequenceInQueue(this,runFirst); 

		// wait for our sequence to run
		try
		{
			Activator.logger.debug(2,String.format("Message sequence %s waiting for authorisation to run", this) );
			// Polls in 5-second slices only so it can log while waiting; there is no overall
			// timeout.
			while (!processingSemaphore.tryAcquire(5, TimeUnit.SECONDS))
			{
				Activator.logger.debug(2,String.format("Timeout for acquiring authorisation to start sequence %s elapsed, try again", this));
			}
		}
		catch (InterruptedException ie)
		{
			// An interrupt during the wait marks the sequence eException and surfaces as
			// MessageException instead of InterruptedException.
			this.state = eMessageSequencerState.eException;
			throw new MessageException(new Exception("Not supported interruption of thread " , ie));
		}
		catch (Exception e)
		{
			this.state = eMessageSequencerState.eException;
			throw new MessageException(new Exception("Calling thread exception", e));
		}
		
		// if there is no error, run the sequencer!
		this.state = eMessageSequencerState.eRunning;
		Activator.logger.debug(1,String.format("Starting message sequence %s", this) );
		try 
		{
			this.runSequence();
		}
		catch (MessageException | RuntimeException e)
		{
			this.state = eMessageSequencerState.eException;
			Activator.logger.debug(2,String.format("Message sequence %s stoped on exception %s", this,e.toString()) );
			// The queue advances before the rethrow, so one failing sequence does not hold up the
			// ones behind it.
			messageProcessor.getMessageTransmitter().startNextSequenceInQueue();
			throw e; 
		}
		this.state = eMessageSequencerState.eTerminated;
		Activator.logger.debug(1,String.format("Message sequence %s completed", this) );
		// allow to start the next sequencer
		messageProcessor.getMessageTransmitter().startNextSequenceInQueue();
	}

	/**
	 * Each message performs its own send, given this sequence; runSequence implementations call
	 * this for every message.
	 */
	public void sendMessage(AbstractMessageOutgoing message) throws MessageException
	{
		message.send(this);			
	}

	@Override
	public String toString() 
	{
		return String.format("%s [%s]", this.name,this.getState());
	}

}
