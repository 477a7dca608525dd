/**
 * Design Pattern: Chain Of Responsibility
 */
public class COR {

	protected COR suivant;
	
	/**
	 * Tries this handler's solve first and passes the command to the successor only on false. It
	 * returns false once the tail has refused too.
	 */
	public boolean try_solve(String s, ThreadClient tc) {
		return (solve(s, tc) ? true : (suivant!=null ? suivant.try_solve(s, tc) : false) );

	}
	public boolean solve(String s, ThreadClient tc) {
		return false;
	}
	/**
	 * Appends at the tail by recursing along the chain.
	 */
	public void setSuivant(COR cor) {
		if (suivant==null) {
			suivant = cor;
		} else {
			suivant.setSuivant(cor);
		}
	}
	
	public static COR getCOR() {
		COR ret = new CORtexte();
		ret.setSuivant(new CORsegment());
		ret.setSuivant(new CORcercle());
		ret.setSuivant(new CORorder());
		return ret;
	}

}
