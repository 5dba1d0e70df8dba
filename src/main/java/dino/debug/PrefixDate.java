/*
 * Renders the current date and time each time prefix text is built.
 */
package dino.debug;

import java.util.Date;

class PrefixDate{
    public String toString(){
	return (new Date()).toString();
    }
}
