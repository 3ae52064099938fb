/*
 * Drives the command station over one TCP socket: a Connector opens it and a reader thread feeds
 * the received bytes to the base processor, decode cuts them into lines, and each command is sent
 * as a Request whose answer is the first line that Answer.accept matches to it. A station state of
 * its own, separate from the base processor's open or closed state, is reported to listeners at
 * each change, including from the reader thread on overload or on a lost link. Power and service
 * commands call activate first, which connects when closed; CV reads and writes need the service
 * state, speed and function commands the powerOn state. The public commands are synchronized on
 * the processor, so two of them never interleave.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.d2002.messagemanager.messages.AbstractConnector;
import org.d2002.messagemanager.messages.AbstractMessageIncoming;
import org.d2002.messagemanager.messages.AbstractMessageOutgoing;
import org.d2002.messagemanager.messages.AbstractMessageProcessor;
import org.d2002.messagemanager.messages.EMessageProcessorState;
import org.d2002.messagemanager.messages.EMessageTransmissionMode;
import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.util.misc.Misc;
import org.d2002.util.misc.Stack;

/**
 * The driver of the command station, reached over TCP. Its protocol is made of ASCII lines: the
 * requests "POWER 0|1", "SERVICE 0|1", "READ cv", "WRITE cv value", "SPEED address speed direction"
 * and "FUNC address function 0|1" are answered by "OK request", "CV cv value" or "ERR text"; the
 * station tells of a short circuit on the track by the unrequested line "OVERLOAD".
 */
public class CommandStationProcessor extends AbstractMessageProcessor {

	/**
	 * Milliseconds, used both as the socket connect timeout and as the timeout handed to each
	 * Request.
	 */
	private static final int TIMEOUT = 2000;

	private final String host;
	private final int port;
	/**
	 * Starts as deactivated and changes only through setStationState.
	 */
	private ECommandStationState stationState = ECommandStationState.deactivated;
	/**
	 * A copy-on-write list, so listeners can be added or removed while another thread, such as the
	 * reader, is notifying them.
	 */
	private final List<Consumer<ECommandStationState>> stateListeners = new CopyOnWriteArrayList<Consumer<ECommandStationState>>();

	public CommandStationProcessor(String host, int port) {
		super("command station " + host + ":" + port);
		this.host = host;
		this.port = port;
	}

	public ECommandStationState getStationState() {
		return stationState;
	}

	public void addStateListener(Consumer<ECommandStationState> listener) {
		stateListeners.add(listener);
	}

	public void removeStateListener(Consumer<ECommandStationState> listener) {
		stateListeners.remove(listener);
	}

	/**
	 * Listeners run on the caller's thread and are told even when the state is unchanged.
	 */
	private void setStationState(ECommandStationState state) {
		stationState = state;
		for (Consumer<ECommandStationState> listener : stateListeners) {
			listener.accept(state);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Commands
	// ------------------------------------------------------------------------------------------

	/** Connects to the station, the track still off. */
	public synchronized void activate() throws MessageException {
		// Does nothing when already open, so every command after the first reuses the link, and
		// reconnects only after the link was closed or lost.
		if (getState() == EMessageProcessorState.CLOSED) {
			setStationState(ECommandStationState.activating);
			try {
				open();
				// The track is switched off right after connecting; if that fails the state goes
				// back to deactivated and the cause is wrapped.
				request("POWER 0");
			} catch (MessageException e) {
				setStationState(ECommandStationState.deactivated);
				throw new MessageException(Strings.unableToActivateCommandStation, e);
			}
			setStationState(ECommandStationState.powerOff);
		}
	}

	public synchronized void deactivate() throws MessageException {
		if (getState() != EMessageProcessorState.CLOSED) {
			try {
				// The close in finally runs even when the power-off request fails; a failing close
				// throws before the state is set, so the station state then keeps its previous
				// value.
				request("POWER 0");
			} catch (MessageException e) {
				throw new MessageException(Strings.unableToPowerOffOnDeactivate, e);
			} finally {
				try {
					close();
				} catch (MessageException e) {
					throw new MessageException(Strings.unableToDeactivateCommandStation, e);
				}
				setStationState(ECommandStationState.deactivated);
			}
		}
	}

	public synchronized void powerOn() throws MessageException {
		activate();
		// The state becomes powerOn only after the station has answered without error.
		command("POWER 1", Strings.unableToPowerOnCommandStation, ECommandStationState.powerOn);
	}

	public synchronized void powerOff() throws MessageException {
		activate();
		command("POWER 0", Strings.unableToPowerOffCommandStation, ECommandStationState.powerOff);
	}

	/** The programming track: the main track is off meanwhile. */
	public synchronized void enterServiceMode() throws MessageException {
		activate();
		command("SERVICE 1", Strings.unableToActivateCommandStation, ECommandStationState.service);
	}

	public synchronized void exitServiceMode() throws MessageException {
		activate();
		// Leaving service mode leaves the main track off, not back in the state it had before.
		command("SERVICE 0", Strings.unableToDeactivateCommandStation, ECommandStationState.powerOff);
	}

	/** Reads a CV on the programming track. */
	public synchronized int readCV(int cv) throws MessageException {
		checkState(ECommandStationState.service);
		// The answer "CV 29 3" splits into CV, 29 and 3, so index 2 gives the value 3; writeCV
		// likewise returns the value the station reports, not the one sent.
		return Integer.parseInt(request("READ " + cv).split(" ")[2]);
	}

	public synchronized int writeCV(int cv, int value) throws MessageException {
		checkState(ECommandStationState.service);
		return Integer.parseInt(request("WRITE " + cv + " " + value).split(" ")[2]);
	}

	/** @param speed 0 to 126 */
	public synchronized void setSpeedAndDirection(int address, int speed, boolean forward) throws MessageException {
		// Rejected in any other state, such as overload or service; for example address 3 at speed
		// 50 forward sends "SPEED 3 50 1".
		checkState(ECommandStationState.powerOn);
		command("SPEED " + address + " " + speed + " " + (forward ? 1 : 0), Strings.unableToSetDecoderSpeedAndDirection, null);
	}

	public synchronized void setFunctionState(int address, int function, boolean on) throws MessageException {
		checkState(ECommandStationState.powerOn);
		command("FUNC " + address + " " + function + " " + (on ? 1 : 0), Strings.unableToSetDecoderFunctionState, null);
	}

	private void checkState(ECommandStationState state) throws MessageException {
		if (stationState != state) {
			throw new MessageException(Strings.invalidCommandStationState + " (" + stationState.getLabel() + ")");
		}
	}

	/**
	 * A null newState leaves the station state as it was, as for speed and function commands.
	 */
	private void command(String command, String error, ECommandStationState newState) throws MessageException {
		try {
			request(command);
		} catch (MessageException e) {
			throw new MessageException(error, e);
		}
		if (newState != null) {
			setStationState(newState);
		}
	}

	/** Sends one request and gives back its answer, or throws the station's error. */
	private String request(String command) throws MessageException {
		Request request = new Request(command);
		sendMessage(request);
		// The answer is the one the base processor attached to this request; "ERR no loco" becomes
		// an exception with the message "no loco".
		String answer = ((Answer) request.getAnswer()).text;
		if (answer.startsWith("ERR")) {
			throw new MessageException(answer.substring(3).trim());
		}
		return answer;
	}

	// ------------------------------------------------------------------------------------------
	// Message processing
	// ------------------------------------------------------------------------------------------

	@Override
	protected void openImpl() throws MessageException {
		startMessenger(new Connector(), EMessageTransmissionMode.ASCII, 1024, 512, true);
	}

	@Override
	protected void closeImpl() {
	}

	@Override
	protected int[] decode(Stack rxStack) {
		// Finds the first newline and pops the line with it, returning it without the newline: for
		// "OK POWER 1\nCV" the newline is at index 10, eleven values are popped, ten are returned
		// and "CV" stays for later. With no full line yet the result is null.
		int[] content = rxStack.getContent();
		for (int i = 0; i < content.length; i++) {
			if (content[i] == '\n') {
				return Arrays.copyOf(rxStack.pop(i + 1), i);
			}
		}
		return null;
	}

	@Override
	protected int[] encode(int[] data) {
		// Every outgoing packet ends with a newline, the line ending decode expects.
		int[] result = Arrays.copyOf(data, data.length + 1);
		result[data.length] = '\n';
		return result;
	}

	@Override
	protected void processUnrequestedMessage(AbstractMessageIncoming incommingMsg) {
		// Overload is the only unrequested class, so any unrequested line means a short circuit on
		// the track.
		setStationState(ECommandStationState.overload);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<AbstractMessageIncoming>[] getUnrequestedMessageClasses() {
		return new Class[] { Overload.class };
	}

	private static String text(int[] packet) {
		StringBuilder builder = new StringBuilder();
		for (int b : packet) {
			builder.append((char) b);
		}
		// The trim also drops a carriage return, so lines ending in CR LF read the same.
		return builder.toString().trim();
	}

	/** The TCP link to the station. */
	private class Connector extends AbstractConnector {
		private Socket socket;

		Connector() {
			super(CommandStationProcessor.this);
		}

		@Override
		public void open(boolean flush) throws Exception {
			// A new socket for each open, so a reopen after a loss starts from scratch.
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			final InputStream in = socket.getInputStream();
			Thread reader = new Thread(() -> {
				byte[] buffer = new byte[256];
				Exception end = new IOException("Connection closed by " + host + ":" + port);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						// Only the n bytes actually read are passed on, widened to ints for the
						// base processor.
						receiveBytes(Misc.byte2Int(Arrays.copyOf(buffer, n)));
					}
				} catch (Exception e) {
					// A read that fails because close() closed the socket lands here too, but the
					// isClosed test below then reports nothing.
					end = e;
				}
				// a link lost without the program closing it: closed, the next command reconnects
				if (!socket.isClosed()) {
					closeOnException(end);
					setStationState(ECommandStationState.deactivated);
				}
			}, getName());
			// A daemon thread, so a reader blocked on the socket does not keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
		}

		@Override
		public void close() {
			try {
				// Closing the socket also ends the reader thread's blocking read.
				socket.close();
			} catch (Exception e) {
				notifyOnInternalException(e);
			}
		}

		@Override
		public void write(int[] data) throws Exception {
			OutputStream out = socket.getOutputStream();
			for (int b : data) {
				// OutputStream.write keeps only the low eight bits of each value; a single flush
				// follows the whole packet.
				out.write(b);
			}
			out.flush();
		}
	}

	static class Request extends AbstractMessageOutgoing {
		final String command;

		Request(String command) {
			super(TIMEOUT, 2);
			this.command = command;
		}

		@Override
		protected int[] getPacket() {
			// The characters of the command only; encode adds the newline.
			return command.chars().toArray();
		}

		@Override
		public Class<? extends AbstractMessageIncoming> getAnswerClass() {
			return Answer.class;
		}

		@Override
		public String toString() {
			return command;
		}
	}

	/** "OK request", "CV cv value" for a read or write of that CV, or "ERR text". */
	static class Answer extends AbstractMessageIncoming {
		String text;

		@Override
		protected boolean accept(AbstractMessageOutgoing request, int[] packet) {
			// Accepts the exact echo "OK " plus the command, any "ERR" line, or a "CV" line whose
			// number matches the command's second word for a READ or WRITE: for "READ 29", "CV 29
			// 3" is accepted and "CV 30 3" is not. The text is kept even when the line is
			// rejected.
			text = text(packet);
			String command = ((Request) request).command;
			return text.equals("OK " + command) || text.startsWith("ERR")
					|| (text.startsWith("CV ") && command.split(" ")[1].equals(text.split(" ")[1])
							&& (command.startsWith("READ") || command.startsWith("WRITE")));
		}
	}

	static class Overload extends AbstractMessageIncoming {
		@Override
		protected boolean accept(AbstractMessageOutgoing request, int[] packet) {
			return text(packet).equals("OVERLOAD");
		}
	}
}
