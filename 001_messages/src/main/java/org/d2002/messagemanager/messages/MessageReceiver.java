/*
 * Receiver thread that collects incoming bytes and turns them into messages. processReceivedBytes
 * pushes bytes onto a shared Stack under this object's lock and releases one semaphore permit. run
 * waits for a permit, then, under the same lock, calls the processor's decode until it returns
 * null. Each packet is first offered to the transmitter's current request if that request is
 * waiting for an answer, then to the processor's unrequested message classes, whose handling is
 * queued on a RunnableQueue. A packet that matches neither is reported as unknown. Counts and
 * errors go through the owning processor, held by weak reference.
 */
package org.d2002.messagemanager.messages;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

import org.d2002.messagemanager.Activator;
import org.d2002.util.misc.ExtendedThread;
import org.d2002.util.misc.RunnableQueue;
import org.d2002.util.misc.Stack;

public class MessageReceiver extends ExtendedThread
{
	private static int _cTimeout = 2000;
	
	// message parent container
	private WeakReference<AbstractMessageProcessor> messageProcessorWR = null;
	
	// semaphore for processing handling
	private Semaphore processRequestSemaphore = new Semaphore(0,false);
		
	// response stack
	private Stack rxStack;
	
	// runnable queue for event processing
	private RunnableQueue taskQueue = null;
	
	// counters
	private int rxByteCount = 0;

	// ---------------------------------------------------------------------------------------------- 
	// message parent container accessors
	// ---------------------------------------------------------------------------------------------- 
	final AbstractMessageProcessor getMessageProcessor()
	{
		return this.messageProcessorWR.get();
	}	
	
	// ---------------------------------------------------------------------------------------------- 
	// Constructors
	// ---------------------------------------------------------------------------------------------- 
	public MessageReceiver(AbstractMessageProcessor messageProcessor,int stacksize, int cleaningThreshold) 
	{
		super("MessageReceiver", _cTimeout);
		this.messageProcessorWR = new WeakReference<AbstractMessageProcessor>(messageProcessor);
		// stacksize and cleaningThreshold come through from startMessenger.
		this.rxStack = new Stack(stacksize, cleaningThreshold);
	}
	
	// ---------------------------------------------------------------------------------------------- 
	// Interface method
	// ---------------------------------------------------------------------------------------------- 
	public void clearCounters()
	{
		this.rxByteCount = 0;
	}
	
	public int getRxByteCount() 
	{
		return rxByteCount;
	}

	/**
	 * The lock is shared with the decode loop in run, so bytes are never pushed while a decode
	 * pass is using the stack. The permit is released after leaving the lock, and also when the
	 * push failed, so run always wakes for one pass.
	 */
	public final void processReceivedBytes(int data[])
	{
		synchronized(this)
		{
			try
			{
				// update counter 
				this.rxByteCount += data.length;

				// update response stack
				this.rxStack.push(data);
				Activator.logger.debug(1,String.format("Input stream stack: %s",getMessageProcessor().toString(rxStack.getContent())));
			}
			catch(Throwable e)
			{
				this.getMessageProcessor().notifyOnInternalException(new Exception("Unable to process input stream", e));
			}			
		}
		// release a slot for processsing
		this.processRequestSemaphore.release();		
	}
	
	public final void clearReceivedBytes()
	{
		//  clear response stack
		Activator.logger.debug(2,"    -clear input stream (" + this.rxStack.getContentSize() + " bytes)");
		this.rxStack.clear();		
	}

	// ---------------------------------------------------------------------------------------------- 
	// Core receiver process
	// ---------------------------------------------------------------------------------------------- 
	protected final void run()
	{
		Activator.logger.debug(2,String.format("MessageReceiver launched:"));
		// Created on this thread once it starts, so it stays null until run begins.
		taskQueue = new RunnableQueue();
		
		while (true)
		{
			try
			{
				Activator.logger.debug(2,String.format("MessageReceiver waiting .....\n"));
				//lock some permissions ...
				this.processRequestSemaphore.acquire();
				synchronized(this)
				{
					Activator.logger.debug(2,String.format("MessageReceiver processing:"));
					// process as much as possible
					int [] packet;
					// Ends only when decode returns null; an empty array is skipped and decode is
					// called again. For example, decode returning {} and then null makes two calls
					// and yields no message.
					do
					{
						Activator.logger.debug(2,String.format("    -process input stream."));
						// Snapshot of the stack taken before decode works on it, used only by the
						// log line below.
						int [] stack = rxStack.getContent();
						packet = this.getMessageProcessor().decode(this.rxStack);
						if (packet != null && packet.length != 0)
						{
							Activator.logger.debug(1,String.format("rx > Parsing %s of stack %s",getMessageProcessor().toString(packet),getMessageProcessor().toString(stack)));
							
							Activator.logger.debug(2,String.format("    -decode message: %s", this.getMessageProcessor().toString(packet)));
							this.getMessageProcessor().getMessageTransmitter().displayThreadInfo();
							AbstractMessageOutgoing outgoingMsg = this.getMessageProcessor().getMessageTransmitter().getCurrentRequest(); 
							
							AbstractMessageIncoming incommingMsg = null;
							// Only a request in pendingReception can claim the packet, and only as
							// its own answer class.
							if (outgoingMsg != null && outgoingMsg.getState().equals(AbstractMessageOutgoing.eAbstractMessageOutgoingState.pendingReception))
							{
								// If a request is pending and waiting for an answer, the decode process shall be done with it.	
								incommingMsg = AbstractMessageIncoming.unmarshall(this.getMessageProcessor(), outgoingMsg, packet, new Class<?>[] {outgoingMsg.getAnswerClass()});
								if (incommingMsg !=null)
								{
									Activator.logger.debug(2,String.format("rx > Receiving answer %s for %s",incommingMsg,outgoingMsg));
									Activator.logger.debug(2,String.format("    -answer matches the pending request [" + incommingMsg + "]" ));									
									outgoingMsg.terminateOnAnswer(incommingMsg);								
								}
								else
								{									
									// no: the packet can not match the request 
									Activator.logger.debug(2,String.format("    -answer does not match the pending request."));
								}
							}
							else
							{
								Activator.logger.debug(2,String.format("    -no pending request."));
							}
							// if no message have been identified 
							if (incommingMsg == null)
							{
								// As the packet match no request, it might correspond to an unrequest message
								Class<?> [] classes = this.getMessageProcessor().getUnrequestedMessageClasses();							
								// Here unmarshall gets no request, and the candidate classes come
								// from getUnrequestedMessageClasses.
								incommingMsg = AbstractMessageIncoming.unmarshall(this.getMessageProcessor(), null,packet,classes);
								if (incommingMsg != null)
								{
									// check that the unrequested message was not detected with error
									if(incommingMsg.GetException() != null)
									{
										// A message decoded with an error is reported but not
										// dispatched. Since incommingMsg is set, it is not also
										// reported as unknown.
										Activator.logger.debug(1,String.format("    -exception while decoding message."));
										Activator.logger.error(incommingMsg.GetException());
										this.getMessageProcessor().notifyOnInternalException(incommingMsg.GetException());
									}
									else
									{ 
										Activator.logger.debug(1,String.format("evt< : %s (queuing)",incommingMsg));
										Activator.logger.debug(2,String.format("%d pending messages\n",AbstractMessageOutgoing.getPendingMessage()));
										Activator.logger.debug(2,String.format("    -message matches unrequest message: " + incommingMsg.toString() + ". Start processing in new thread."));
										final AbstractMessageIncoming unrequestedMsg = incommingMsg;
										// Handed to the task queue instead of being processed
										// inside the locked decode loop.
										this.taskQueue.add( new Runnable()
										{
											@Override
											public void run() 
											{
												// process unrequested message in such a way that it could be asynchronous							
												try
												{
													Activator.logger.debug(0,String.format("evt< : %s (dispatching)",unrequestedMsg));
													getMessageProcessor().processUnrequestedMessage(unrequestedMsg);
													Activator.logger.debug(1,String.format("evt< : %s (dispatching completed)",unrequestedMsg));
												}
												catch (Exception e)
												{
													// Exceptions reach the listeners; any other
													// Throwable, caught below, is only logged.
													Activator.logger.debug(0,String.format("evt< : %s (dispatching exception %s)",unrequestedMsg,e.toString()));
													getMessageProcessor().notifyOnInternalException(e);
												}
												catch (Throwable e)
												{
													Activator.logger.debug(0,String.format("evt< : %s (dispatching throwable %s)",unrequestedMsg,e.toString()));
												}
											}
										});
									}
								}
							}
							// Reached when the packet matched neither the pending request nor any
							// unrequested class.
							if (incommingMsg == null)
							{
								Activator.logger.debug(1,String.format("    -unknown message."));
								this.getMessageProcessor().notifyOnInternalException(new MessageException("Unknown message: " + this.getMessageProcessor().toString(packet)));
							}
						}
						else
						{
							Activator.logger.debug(2,String.format("    -no available message"));
						}
					} while (packet != null);
				}
			}
			catch (InterruptedException ie)
			{
				// An interrupt while the thread is stopping is the only way out of the loop, and
				// it stops the task queue first. Any other interrupt is logged and the loop waits
				// again.
				if (getState() == eState.stopping) 
				{
					taskQueue.stop();
					return; 
				}
				Activator.logger.error("Not supported interruption of thread ", ie);
			}
			catch (Exception e)
			{
				// Any other failure, such as decode throwing, is logged and the loop waits for the
				// next permit. Bytes left on the stack stay there until that pass.
				Activator.logger.error("AbstractDriverRxThread exception: ", e);
			}						
		}
	}
}
