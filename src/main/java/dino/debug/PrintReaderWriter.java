/*
 * Queues text in a fixed-size char buffer. println(char[]) appends characters plus a newline, and
 * ready reports whether any text remains.
 */
package dino.debug;

import java.io.PrintWriter;

/**
* extension of PrintWriter with simple readline.
*/
class PrintReaderWriter extends PrintWriter {
    char[]	buf_;
    int		pos_;
    
    public PrintReaderWriter(int l) {
	super(System.err);
	buf_ = new char[l];
	pos_ = 0;
    }

    public synchronized void println(char[] s) {
	System.arraycopy(s,0,buf_,pos_,s.length);
	pos_ += s.length;
	buf_[pos_++] = '\n';
    }

    /**
     * Returns the text up to and including the first newline, then shifts the rest down. For
     * example, "ab\ncd\n" yields "ab\n" and leaves "cd\n".
     */
    public synchronized String readln() {
	int	i = 0;
	while((buf_[i] != '\n') && (i < pos_)) i++;
	char[]	s = new char[i + 1];
	System.arraycopy(buf_,0,s,0,i + 1);
	pos_ -= i + 1;
	System.arraycopy(buf_,i + 1,buf_,0,pos_);
	return new String(s);
    }

    public boolean ready() {
	return pos_ > 0;
    }
}
