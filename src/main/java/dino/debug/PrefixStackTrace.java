/*
 * Renders a fresh stack trace, dropping its first five lines of text.
 */
package dino.debug;

class PrefixStackTrace{
    public String toString(){
	return DDebug.getStackTrace(5,10000);
    }
}
