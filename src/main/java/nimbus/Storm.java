/*
 * Rain held by a cell; Wind creates it, weakens it and passes it on.
 */
package nimbus;

public class Storm {

    /* Properties */
    int direction;
    int strength;
}
