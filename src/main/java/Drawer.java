/*
 * Shows one Canvas window per client and renders commands onto it. draw takes the canvas's
 * single-buffer draw graphics and runs the command through the handler chain. The handlers call
 * back into drawCircle, drawLine or drawString, and draw then shows and disposes the graphics. So
 * the draw methods only work inside a draw call. Units are scaled by 20 pixels around the window
 * centre, with y pointing up.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;

/**
 * JFrame utilisé comme zone de dessin.
 *
 */
public class Drawer extends JFrame {

	private BufferStrategy strategie;
	private Graphics graphics;
	private Canvas canvas;
	private COR cor = COR.getCOR();
	private int scale = 20;
	
	public Drawer() throws InterruptedException {
		canvas = new Canvas();
		strategie = canvas.getBufferStrategy();
		this.add(canvas);
		canvas.createBufferStrategy(1);
		cor = new CORsegment();
		cor.setSuivant(new CORcercle());
		cor.setSuivant(new CORtexte());
		cor.setSuivant(new CORpoint());
		cor.setSuivant(new CORorder());
		setTitle("Drawer - Client");
		setSize(600, 600);
		setLocation(800, 0);
		setVisible(true);
		Thread.sleep(150);
		setIgnoreRepaint(true);
	}

	public void draw(String s, ThreadClient sc) throws InterruptedException {
		strategie = canvas.getBufferStrategy();
		graphics = strategie.getDrawGraphics();
		if (!cor.try_solve(s, sc)) {
			System.out.println("Requete impossible : "+s);
		}
		strategie.show();
		graphics.dispose();
		canvas.update(graphics);
	}
	
	/**
	 * Turns centre and radius into the oval's bounding box: r=1 at the origin on a 600x600 frame
	 * gives a 40x40 box at (280,280).
	 */
	public void drawCircle(int x, int y, int r, Color c) {
		graphics.setColor(c);
		graphics.drawOval(getHeight()/2 + (x-r)*scale,
				getWidth()/2 - (y+r)*scale,
				2*r*scale, 2*r*scale);
	}
	
	/**
	 * On a 600x600 frame, (1,2) maps to (300+20, 300-40) = (320,260).
	 */
	public void drawLine(int x1, int y1, int x2, int y2, Color c) {
		graphics.setColor(c);
		graphics.drawLine(getHeight()/2 + x1*scale,
				getWidth()/2 - y1*scale,
				getHeight()/2 + x2*scale,
				getWidth()/2 - y2*scale);
	}
	
	
	public void drawString(String s, int x, int y, Color c) {
		graphics.setColor(c);
		graphics.drawString(s, getHeight()/2+x*scale, getWidth()/2-y*scale);
	}
	
	public Graphics getGraphics() {
		return graphics;
	}
	
	public Canvas getCanvas() {
		return canvas;
	}
}
