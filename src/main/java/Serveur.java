import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Serveur du système.
 * S'occupe d'accepter les clients.
 */
class Serveur extends JFrame implements Runnable{

	/**
	 * Fixed TCP port. If the port is taken, run() only prints the creation error.
	 */
	final int Port = 4567;
	private JLabel label;
	private Thread t;
	
	public Serveur() {
		setTitle("Serveur L3 (Java)");
		setSize(300,100);
		setLocation(800, 0);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		label = new JLabel("Serveur en attente.");
		add(label);
		setVisible(true);
		// The accept loop runs on this thread once start() is called, so the constructor returns
		// at once.
		t = new Thread(this);
	}
	
	public void run() {
		try { //On essaie de créer notre serveur
			ServerSocket serveur = new ServerSocket(Port);
			label.setText("Serveur lancé : "+InetAddress.getLocalHost().getHostAddress());
			// Each ThreadClient starts its own thread and window, so this loop never waits on a
			// client.
			while(true) {//On peut avoir plusieurs clients.
				Socket client = serveur.accept();
				new ThreadClient(client);
				System.out.println("Un client vient de se connecter !");
			}
		} catch (IOException e) { //Si on ne peut pas utiliser ce port
			System.out.println("Serveur : problème lors de la création du serveur");
		} catch (SecurityException e ) {//En cas de problème de sécurité
			System.out.println("Serveur : Problème de sécurité.");
		}
		
	}
	
	public void start() {
		t.start();
	}

	
	
}
