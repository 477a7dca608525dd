/*
 * Handles point commands p{x,y,colour}: both coordinates are parsed as floats and truncated to
 * ints, and the colour is decoded. The point is drawn as a zero-length line from (x,y) to (x,y)
 * with a width-6 stroke. Short or unparsable input returns false.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public class CORpoint extends COR {

	@Override
	public boolean solve(String s, ThreadClient tc) {
		if (s.substring(0, 1).equals("p")) {
			int[] values = new int[2];
			s = s.substring(2, s.length()-1);
			String[] attributes = s.split(",");
			if (attributes.length < 3) {
				return false;
			}
			Color color;
			try {
				for (int i=0; i<2; i++) {
					values[i] = Float.valueOf(attributes[i]).intValue();
				}
				color = Color.decode(attributes[2]);
			} catch (NumberFormatException e) {
				return false;
			}
			Graphics2D graph = (Graphics2D) tc.getDrawer().getGraphics();
			graph.setStroke(new BasicStroke(6));
			tc.getDrawer().drawLine(values[0], values[1], values[0], values[1], color);
			return true;
		}
		return false;
	}
	

}
