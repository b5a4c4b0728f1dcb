/*
 * Integer state codes; SELECT and RANDOM_MODE share 1, so equal values cannot distinguish them.
 */
package game.ducky.com.slideimagepuzzle.model.entity;

/** Finite machine state
 */
public class State {
    public static final int NONE          = 0;
    public static final int SELECT        = 1;
    public static final int RANDOM_MODE   = 1;
    public static final int NEXT          = 2;
    public static final int PREVIOUS      = 3;
}
