/*
 * Handles circle commands c{x,y,r,colour}: it strips the letter, the brace and the closing brace,
 * reads three numbers and a colour, and has the client's Drawer outline the circle with a width-3
 * stroke. It returns false on short or unparsable input.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public class CORcercle extends COR {

	@Override
	public boolean solve(String s, ThreadClient tc) {
		if (s.substring(0, 1).equals("c")) {
			int[] values = new int[3];
			s = s.substring(2, s.length()-1);
			String[] attributes = s.split(",");
			if (attributes.length < 4) {
				return false;
			}
			Color color;
			try {
				for (int i=0; i<3; i++) {
					// For example, "2.9" gives 2 and "-2.7" gives -2, because intValue truncates
					// toward zero.
					values[i] = Float.valueOf(attributes[i]).intValue();
					System.out.println(attributes[i]);
				}
				color = Color.decode(attributes[3]);
			} catch (NumberFormatException e) {
				return false;
			}
			Graphics2D graph = (Graphics2D) tc.getDrawer().getGraphics();
			graph.setStroke(new BasicStroke(3));
			tc.getDrawer().drawCircle(values[0], values[1], values[2], color);
			return true;
		}
		return false;
	}

}
