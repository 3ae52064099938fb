// Stand-in for the DCC command station (a device): a TCP server on 127.0.0.1 speaking the
// line protocol of the dcc plug-in's CommandStationProcessor. It keeps the CV memory of one decoder
// on the programming track, the track power, the service mode, and the speed and functions sent to
// each address. A client sending "OVERLOAD" makes it cut the power and tell every client
// "OVERLOAD", as a short circuit would.
// Start: java -cp org.d2002.util.jar org.d2002.stubs.commandstation.CommandStationServer PORT
package org.d2002.stubs.commandstation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandStationServer
{
	private final ServerSocket server;
	private final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
	private final int[] cvs = new int[1025];
	private boolean power;
	private boolean service;
	private final Map<Integer, String> speeds = new HashMap<>();
	private final Map<Integer, Integer> functions = new HashMap<>();

	public CommandStationServer(int port) throws IOException
	{
		server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		cvs[1] = 3;
		Thread thread = new Thread(this::accept, "command station");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/** Stops listening and drops the clients, as a station switched off would. */
	public void close() throws IOException
	{
		server.close();
		for (PrintWriter client : clients)
		{
			client.close();
		}
	}

	/** The last speed command of an address: "speed direction", null if none. */
	public synchronized String getSpeed(int address)
	{
		return speeds.get(address);
	}

	public synchronized int getFunctions(int address)
	{
		return functions.getOrDefault(address, 0);
	}

	private void accept()
	{
		try
		{
			while (true)
			{
				Socket socket = server.accept();
				Thread thread = new Thread(() -> serve(socket), "command station client");
				thread.setDaemon(true);
				thread.start();
			}
		}
		catch (IOException e)
		{
			// closed
		}
	}

	private void serve(Socket socket)
	{
		try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII")))
		{
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			clients.add(out);
			String line;
			while ((line = in.readLine()) != null)
			{
				String answer = answer(line.trim());
				if (answer != null)
				{
					out.print(answer + "\n");
					out.flush();
				}
			}
			clients.remove(out);
		}
		catch (IOException e)
		{
			// client gone
		}
	}

	synchronized String answer(String line)
	{
		String[] words = line.split(" ");
		try
		{
			switch (words[0])
			{
			case "POWER":
				power = words[1].equals("1");
				service = false;
				return "OK " + line;
			case "SERVICE":
				service = words[1].equals("1");
				power = false;
				return "OK " + line;
			case "READ":
			case "WRITE":
				int cv = Integer.parseInt(words[1]);
				if (!service)
				{
					return "ERR pas en mode programmation";
				}
				if (cv < 1 || cv > 1024)
				{
					return "ERR CV " + cv + " inconnue";
				}
				if (words[0].equals("WRITE"))
				{
					cvs[cv] = Integer.parseInt(words[2]) & 0xFF;
				}
				return "CV " + cv + " " + cvs[cv];
			case "SPEED":
			case "FUNC":
				if (!power)
				{
					return "ERR voie hors tension";
				}
				int address = Integer.parseInt(words[1]);
				if (words[0].equals("SPEED"))
				{
					speeds.put(address, words[2] + " " + words[3]);
				}
				else
				{
					int mask = 1 << Integer.parseInt(words[2]);
					functions.put(address, words[3].equals("1") ? getFunctions(address) | mask : getFunctions(address) & ~mask);
				}
				System.out.println(line);
				return "OK " + line;
			case "OVERLOAD":
				power = false;
				for (PrintWriter client : clients)
				{
					client.print("OVERLOAD\n");
					client.flush();
				}
				return null;
			default:
				return "ERR commande inconnue";
			}
		}
		catch (RuntimeException e)
		{
			return "ERR commande incorrecte";
		}
	}

	public static void main(String[] args) throws Exception
	{
		CommandStationServer server = new CommandStationServer(Integer.parseInt(args[0]));
		System.out.println("Command station stand-in on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
