/*
 * Handles segment commands s{x1,y1,x2,y2,colour}: after stripping the letter and braces it needs
 * five comma-separated fields. It truncates the four coordinates to ints, decodes the colour and
 * draws the line with a width-3 stroke; otherwise it returns false.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public class CORsegment extends COR {

	@Override
	public boolean solve(String s, ThreadClient tc) {
		if (s.substring(0, 1).equals("s")) {
			int[] values = new int[4];
			s = s.substring(2, s.length()-1);
			String[] attributes = s.split(",");
			if (attributes.length < 5) {
				return false;
			}
			Color color;
			try {
				for (int i=0; i<4; i++) {
					values[i] = Float.valueOf(attributes[i]).intValue();
				}
				color = Color.decode(attributes[4]);
			} catch (NumberFormatException e) {
				return false;
			}
			Graphics2D graph = (Graphics2D) tc.getDrawer().getGraphics();
			graph.setStroke(new BasicStroke(3));
			tc.getDrawer().drawLine(values[0], values[1], values[2], values[3], color);
			return true;
		}
		return false;
	}
	

}
