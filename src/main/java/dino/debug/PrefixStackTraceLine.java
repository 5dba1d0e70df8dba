/*
 * Renders one stack-trace line, found after dropping the first five lines.
 */
package dino.debug;

class PrefixStackTraceLine{
    public String toString(){
	return DDebug.getStackTrace(5,1);
    }
}
