/*
 * Tests the drawing server by acting as its client over a loopback socket and reading the window's
 * pixels with Robot. connecter binds a one-use ServerSocket to a free port and hands the accepted
 * socket to a ThreadClient. It then waits for the acknowledgment and keeps that client's Drawer.
 * Each test sends newline-ended, semicolon-separated commands through sortie, then polls pixels
 * with attendre or counts them with compter. recevoir reads replies until the \END\ marker, and
 * fermer sends quit after any test that opened a client.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;

/**
 * Les tâches du serveur, jouées par un client sur la boucle locale et lues sur les pixels de la fenêtre.
 */
public class ServeurTest {

	private static final Color ROUGE = new Color(0xFF0000), VERT = new Color(0x00FF00), BLEU = new Color(0x0000FF);
	private Socket client;
	private InputStream entree;
	private PrintStream sortie;
	private Drawer d;

	/** Un ThreadClient reçoit la socket acceptée, comme dans Serveur.run(). */
	private void connecter() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 1 is enough for the single client.
		// Only the listening socket is closed here, so the accepted one stays open.
		try (ServerSocket serveur = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Connecting first queues the connection in the backlog, so the accept on the next
			// line returns at once on this same thread.
			ouvrir(new Socket(InetAddress.getLoopbackAddress(), serveur.getLocalPort()));
			ThreadClient tc = new ThreadClient(serveur.accept());
			assertEquals("Connexion acquitée\\END\\", recevoir());
			d = tc.getDrawer();
		}
	}

	private void ouvrir(Socket s) throws IOException {
		client = s;
		entree = client.getInputStream();
		// Every command sent ends with \n, which makes this auto-flushing stream push it out
		// immediately.
		sortie = new PrintStream(client.getOutputStream(), true, "UTF-8");
	}

	private String recevoir() throws IOException {
		ByteArrayOutputStream recu = new ByteArrayOutputStream();
		String s = "";
		// The whole buffer is decoded again after each byte, so a multi-byte UTF-8 character such
		// as the é in the acknowledgment is only complete once both of its bytes have been read.
		while (!s.endsWith("\\END\\")) {
			int c = entree.read();
			// read returns -1 at end of stream, and the failure message shows what had arrived
			// before that.
			assertTrue("connexion fermée après : " + s, c >= 0);
			recu.write(c);
			s = recu.toString(StandardCharsets.UTF_8);
		}
		return s;
	}

	@After
	public void fermer() throws IOException {
		if (client != null) {
			// PrintStream swallows write errors, so this does not throw if the server has already
			// closed the connection.
			sortie.print("o{quit}\n");
			client.close();
		}
	}

	/** Le pixel de l'écran où Drawer place (x, y). */
	private Color pixel(int x, int y) throws Exception {
		Point p = d.getCanvas().getLocationOnScreen();
		// One unit is 20 pixels from the canvas centre, with y pointing up. For example, (4, 2)
		// maps to p.x + getHeight()/2 + 80 and p.y + getWidth()/2 - 40.
		return new Robot().getPixelColor(p.x + d.getHeight()/2 + x*20, p.y + d.getWidth()/2 - y*20);
	}

	private void attendre(int x, int y, Color c, boolean egal) throws Exception {
		// Drawing happens on another thread, so the pixel is polled every 50 ms for up to 5
		// seconds before the final check.
		long fin = System.currentTimeMillis() + 5000;
		while (c.equals(pixel(x, y)) != egal && System.currentTimeMillis() < fin) {
			Thread.sleep(50);
		}
		assertEquals("(" + x + "," + y + ") : " + pixel(x, y), egal, c.equals(pixel(x, y)));
	}

	/** Le nombre de pixels de la zone du canvas qui sont de la couleur cherchée. */
	private int compter(Rectangle zone, Predicate<Color> couleur) throws Exception {
		Point p = d.getCanvas().getLocationOnScreen();
		// The caller's rectangle is modified in place here, turning its canvas-relative position
		// into screen coordinates.
		zone.translate(p.x, p.y);
		BufferedImage image = new Robot().createScreenCapture(zone);
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				n += couleur.test(new Color(image.getRGB(x, y))) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void leServeurAcquitteEtOuvreUneFenetre() throws Exception {
		new Serveur().start();
		// Connection attempts to port 4567 are retried every 100 ms, up to 50 times. The loop
		// stops as soon as ouvrir has set client.
		for (int essai = 0; client == null; essai++) {
			try {
				ouvrir(new Socket("localhost", 4567));
			} catch (IOException e) {
				assertTrue("le serveur n'écoute pas sur 4567", essai < 50);
				Thread.sleep(100);
			}
		}
		assertEquals("Connexion acquitée\\END\\", recevoir());
		boolean fenetre = false;
		for (Frame f : Frame.getFrames()) {
			fenetre |= f instanceof Drawer && f.isShowing() && f.getTitle().equals("Drawer - Client");
		}
		assertTrue(fenetre);
	}

	@Test
	public void lesFormesSontDessineesDansLeurCouleur() throws Exception {
		connecter();
		// The checked points (4,-2) and (1,1) both lie on the circle of radius 3 centred on
		// (1,-2).
		sortie.print("t{Bonjour,2,5,#0000FF};s{-4,2,4,2,#FF0000};c{1,-2,3,#00FF00};p{-3,-4,#FF00FF}\n");
		attendre(-4, 2, ROUGE, true);
		attendre(4, 2, ROUGE, true);
		attendre(4, -2, VERT, true);
		attendre(1, 1, VERT, true);
		attendre(-3, -4, new Color(0xFF00FF), true);
		// The box starts 40 pixels (2 units) right of the centre and 115 pixels up, covering the
		// text placed at (2,5).
		Rectangle texte = new Rectangle(d.getHeight()/2 + 40, d.getWidth()/2 - 115, 80, 20);
		assertTrue("texte absent", compter(texte, c -> c.getBlue() > 150 && c.getRed() < 100 && c.getGreen() < 100) > 10);
	}

	@Test
	public void clearEffaceLeDessin() throws Exception {
		connecter();
		sortie.print("s{-4,2,4,2,#FF0000}\n");
		attendre(0, 2, ROUGE, true);
		sortie.print("o{clear}\n");
		attendre(0, 2, ROUGE, false);
	}

	@Test
	public void quitRepondFermeLaConnexionEtLaFenetre() throws Exception {
		connecter();
		sortie.print("o{quit}\n");
		assertEquals("quit\\END\\", recevoir());
		// A -1 read shows the server closed its end after sending the reply.
		assertEquals(-1, entree.read());
		for (int essai = 0; d.isDisplayable() && essai < 50; essai++) {
			Thread.sleep(100);
		}
		assertFalse(d.isDisplayable());
	}

	@Test
	public void unClientQuiFermeSaConnexionTermineSonThreadSansPlanter() throws Exception {
		connecter();
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream avant = System.out;
		// The server's console output is captured here to catch its error message. It is restored
		// in finally, and the window is disposed because no quit was sent.
		System.setOut(new PrintStream(console, true, "UTF-8"));
		try {
			client.close();
			for (int essai = 0; !console.toString(StandardCharsets.UTF_8).contains("Serveur : Erreur de transfert") && essai < 50; essai++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(avant);
			d.dispose();
		}
		assertTrue(console.toString(StandardCharsets.UTF_8), console.toString(StandardCharsets.UTF_8).contains("Serveur : Erreur de transfert"));
	}

	@Test
	public void lesCommandesMalFormeesNeDessinentRienEtLaConnexionContinue() throws Exception {
		connecter();
		// Each command here is malformed: it has too few values, a non-numeric radius, a colour
		// without #, an unknown letter, no braces, or no closing brace.
		sortie.print("s{0,0,5,#FF0000};c{0,0,trois,#00FF00};t{Salut,1,#FF0000};p{0,0,FF0000};z{0,0,#FF0000};s 0,0,5,5,#FF0000;s{1,1,5,5,#FF0000\n");
		sortie.print("p{0,0,#0000FF}\n");
		// The blue point appearing shows the connection still works after the bad line.
		attendre(0, 0, BLEU, true);
		assertEquals(0, compter(new Rectangle(d.getCanvas().getSize()), c -> c.equals(ROUGE) || c.equals(VERT)));
	}
}
