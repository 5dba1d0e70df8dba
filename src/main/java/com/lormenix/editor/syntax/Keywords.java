/*
 * Maps exact, case-sensitive words to byte token ids. add overwrites the id of a repeated word,
 * and lookup returns 0 for an unknown word.
 */
package com.lormenix.editor.syntax;

import java.util.HashMap;

public class Keywords {
    public Keywords() {
    	    map_ = new HashMap();
    }

    public void add(String s, byte id) {
    	    map_.put(s, new Byte(id));
    }

    protected final byte lookup(String s) {
	    Byte b = (Byte)map_.get(s);
	    return(b == null) ? 0 : b.byteValue();
    }

    private HashMap map_;
}
