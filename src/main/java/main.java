/**
 * Programme Principal. Lance le serveur.
 */
public class main {

	/**
	 * Returns at once; the server thread keeps accepting clients.
	 */
	public static void main(String[] args) {
		new Serveur().start();
	}
	
}
