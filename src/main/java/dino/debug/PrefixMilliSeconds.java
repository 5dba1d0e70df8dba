/*
 * Renders the current epoch milliseconds each time the prefix is composed.
 */
package dino.debug;

class PrefixMilliSeconds{
    public String toString(){
	return String.valueOf(System.currentTimeMillis());
    }
}
