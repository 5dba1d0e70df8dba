package com.lormenix.editor;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A bufferlist that keeps track of the editors hashtable of buffers
 * and the order in which they must appear in the gui.
 */
public class BufferList {


    /**
     * map_ holds the buffers and ordered_keys_ holds the display order; both are changed together.
     */
    private HashMap  map_;
    private Vector   ordered_keys_;

    /**
     * Creates an empty BufferList
     */
    public BufferList() {

	map_          = new HashMap();
	ordered_keys_ = new Vector();
    }

    /**
     * puts the buffer into the map and adds the key at the end of the 
     * ordered_buff_list
     */
    public void put( String  key
		   , Buffer  buffer ) 
    {
	// An existing key gets its buffer replaced in the map and keeps its place in the order.
	map_.put( key, buffer );
	if( !ordered_keys_.contains( key ) ) ordered_keys_.add( key );
    }

    /**
     * removes a buffer from the list or returns -1 if it was not found
     */
    public int remove( String key ) {
	
	// The map entry goes even when the key is missing from the order; only the key's first
	// occurrence is removed, and its former index is returned.
	map_.remove( key );
	int index;
	index = ordered_keys_.indexOf(key);
	if( index < 0 ) return index;
	ordered_keys_.remove( index );
	return index;
    }

    /**
     * return the next buffer key from the key argument in the 
     * displayed ordered list
     */
    public String nextBuffer( String key ) {

	int index;
	index = ordered_keys_.indexOf(key);
	if( index < 0 ) return null;

	// Wraps around: for keys [a, b, c], next of c is a; a single key returns itself.
	if( index+1 < ordered_keys_.size() ) {
	    return (String)ordered_keys_.elementAt( index+1 );
	}

	return (String) ordered_keys_.firstElement();
    }

    /**
     * return the previous buffer key from the key argument in the 
     * displayed ordered list
     */
    public String prevBuffer( String key ) {

	int index;
	index = ordered_keys_.indexOf(key);
	if( index < 0 ) return null;

	// Wraps around: for keys [a, b, c], previous of a is c.
	if( index-1 < 0 ) {
	    return (String)ordered_keys_.lastElement();
	}

	return (String) ordered_keys_.elementAt( index-1 );
    }

    /**
     *  This method exist only in order to mimic the hashtable methods
     */
    public Buffer get( String key ) {
	return (Buffer) map_.get( key );
    }

    /**
     * returns the key object from a given index
     */
    public String elementAt( int index ) {
	// Out-of-range indexes, negative ones included, return null instead of throwing.
	try {
	    return (String) ordered_keys_.elementAt( index );
	} catch( ArrayIndexOutOfBoundsException e ) {
	    return null;
	}
    }

    /**
     * returns the object's index
     */
    public int indexOf( String key) {
	return ordered_keys_.indexOf(key);
    }

    /**
     * return the iterator that iterates over all buffers
     */
    public Iterator iterator() {
	// Iterates in HashMap order, not display order; keys() gives the display order.
	return map_.values().iterator();
    }

    /**
     * return the keys
     */   
    public Enumeration  keys() {
	return ordered_keys_.elements();
    }

    /**
     * clears the whole buffer list
     */
    public void  clear() {
	map_.clear();
	ordered_keys_.clear();
    }

    /**
     * return the number of elements in the bufferlist
     */
    public int size() {
	// Counts ordered keys, so a duplicated key counts twice.
	return ordered_keys_.size();
    }
    
    /**
     * return the buffer list for debugging purposes
     */
    public String toString() {
	StringBuffer  s = new StringBuffer();

	s.append("KEYS[");
        s.append(size());
        s.append("] : ");
	for( int i=0; i<size(); i++ ) {
	    s.append(i);
	    s.append('=');
	    s.append((String)ordered_keys_.elementAt(i));
	    s.append(' ');
	}
	s.append("\nMAP: ");

	Set keys = map_.keySet();
	for( Iterator i=keys.iterator(); i.hasNext(); ) {
	    String key = (String)i.next();
	    s.append(key);
	    s.append('=');
	    s.append(this.get(key).getName());
	}

	return s.toString();
    }
}
