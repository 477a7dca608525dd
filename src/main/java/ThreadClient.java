/*
 * Serves one connected client on its own thread. The constructor opens the socket's streams and
 * starts the thread. run opens a Drawer window, acknowledges the connection, then reads lines,
 * splits each on ';' and forwards each well-formed command to Drawer.draw along with itself, so
 * handlers can reach getDrawer and quit. The session ends when the client closes the stream or a
 * quit command interrupts the thread.
 */
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Threads qui gèrent chaque client
 *
 */
class ThreadClient implements Runnable {
	
	private Socket socket;
	private Drawer d;
	private PrintStream out;
	private BufferedReader in;

	
	public ThreadClient(Socket s) {
		try {
			socket = s;
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintStream(socket.getOutputStream());
			Thread t = new Thread(this);
			t.start();
		} catch (IOException e) {
			System.out.println("Erreur à la création des stream");
		}
	}

	
	
	@Override
	public void run() {
		try {
			String[] query;
			d = new Drawer();
			send("Connexion acquitée");
			while (!Thread.currentThread().isInterrupted()) {
				query = receive(); //Vaut "_#_" si on ne répond pas
				System.out.println("Message(s) reçu(s) : "+(query.length-1));
				for (int i=0; i<query.length; i++) {
					query[i] = query[i].trim();
					if (!query[i].equals("") && !query[i].equals("_#_")) {//Si on n'a pas un message vide/pour garder la connection
						// Forwards only pieces like s{...}: longer than two characters, with '{'
						// second and '}' last. The handlers rely on this when they cut two leading
						// characters and one trailing character.
						if (query[i].length()>2 && query[i].substring(1, 2).equals("{") && query[i].substring(query[i].length()-1, query[i].length()).equals("}")) {
							d.draw(query[i], this);
						}else {
							System.out.println("Aucune commande ne correspond à "+query[i]);
						}
					}
				}
			}
			
		} catch (IOException e) {
			System.out.println("Serveur : Erreur de transfert");
		} catch (SecurityException e) {
			System.out.println("Serveur : problème de sécurité");
		} catch (InterruptedException e) {
			System.out.println("Serveur : Fin de la connexion au client");
		}
	}
	
	private void send(String s) throws InterruptedException {
		out.print(s+"\\END\\");
		Thread.sleep(5);
	}
	
	private String[] receive() throws IOException {
		String s = in.readLine();
		if (s == null) {//Le client a fermé la connexion
			// EOFException is an IOException, so run's catch ends the session with a message.
			throw new EOFException();
		}
		return s.split(";");
	}
	
	public Drawer getDrawer() {
		return d;
	}
	
	public void quit() {
		try {
			send("quit");
			socket.close();
			d.dispose();
			System.out.println("Fermeture du client");
			// When reached through CORorder this is the reading thread, so run's loop stops after
			// the line's remaining commands.
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			System.out.println("Serveur : Fin de la connexion au client");
		}
		
	}

}
