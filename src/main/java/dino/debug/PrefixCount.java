/*
 * Yields DDebug's running message count wherever the prefix places it.
 */
package dino.debug;

class PrefixCount{
    public String toString(){
	return String.valueOf(DDebug.count_);
    }
}
