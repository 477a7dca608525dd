/*
 * Handles text commands t{text,x,y,colour}: the first field is drawn unchanged at the truncated
 * coordinates in the decoded colour. Fields are split on commas, so a comma inside the text shifts
 * x, y and colour.
 */
import java.awt.Color;

public class CORtexte extends COR {

	@Override
	public boolean solve(String s, ThreadClient tc) {
		System.out.println(s);
		if (s.substring(0, 1).equals("t")) {
			s = s.substring(2, s.length()-1);
			String[] attributes = s.split(",");
			if (attributes.length < 4) {
				return false;
			}
			int x;
			int y;
			Color color;
			try {
				x = Float.valueOf(attributes[1]).intValue();
				y = Float.valueOf(attributes[2]).intValue();
				color = Color.decode(attributes[3]);
			} catch (NumberFormatException e) {
				return false;
			}
			tc.getDrawer().drawString(attributes[0], x, y, color);
			return true;
		}
		return false;
	}
	

}
