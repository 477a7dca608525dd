/**
 * Handles o{clear} and o{quit}. Any other o-command is accepted without action, which ends the
 * chain.
 */
public class CORorder extends COR {

	@Override
	public boolean solve(String s, ThreadClient tc) {
		if (s.substring(0, 1).equals("o")) {
			s = s.substring(2, s.length()-1);
			if (s.equals("clear")) {
				tc.getDrawer().getCanvas().repaint();
			} else if (s.equals("quit")) {
				tc.quit();
			}
			return true;
		}
		return false;
	}
	

}
