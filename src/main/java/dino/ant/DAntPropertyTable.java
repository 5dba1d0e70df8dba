package dino.ant;

import dino.util.DStringComparator;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * Collection of properties
 *
 */
public class DAntPropertyTable implements Externalizable {
	/**
	 * Keyed by property name and ordered by this comparator, which also sets the order of
	 * getProperties. There is one entry per name; a later one replaces an earlier one.
	 */
	private TreeMap properties_=new TreeMap(DStringComparator.getComparator());

/**
 * default constructor
 */
public DAntPropertyTable () {}

/**
 * constructor
 */
public DAntPropertyTable (DAntProperty[] properties) {
	this();
	// Unlike setProperty, this stores properties with a null value too.
	for (int i=0; i<properties.length; ++i) {
		properties_.put(properties[i].getName(),properties[i]);
	}
}

/**
 * set a property, a property without value is removed
 *
 * @param	property	the property
 */
public synchronized void setProperty (DAntProperty property) {
	// A null value deletes the entry, so a property without value is not kept.
	if (property.getValue()==null) {
		properties_.remove(property.getName());
	} else {
		properties_.put(property.getName(),property);
	}
}

/**
 * remove property
 *
 * @param property the property like delivered by getProperty(String name)
 */
public synchronized void removeProperty (DAntProperty property) throws DAntException {
	properties_.remove(property.getName());
}

/**
 * get a property
 *
 * @param	name		the name of the property
 * @return			the property
 */
public synchronized DAntProperty getProperty (String name) {
	return (DAntProperty) properties_.get(name);
}

/**
 * get all properties
 *
 * @return			an array containing all properties
 */
public synchronized DAntProperty[] getProperties () {
	DAntProperty[] returnarray=new DAntProperty[properties_.size()];
	properties_.values().toArray(returnarray);
	return returnarray;
}

/**
 * get all properties as a string
 *
 * @return			a <CODE>String</CODE> containing all property names and values
 */
public String toString () {
	// note that getProperties() is a synchronized method, no need to synchronize by hand here
	DAntProperty[] props=getProperties();
	StringBuffer buffer=new StringBuffer();
	buffer.append("Properties:");
	buffer.append('\n');
	for (int i=0;i<props.length;++i) {
		buffer.append(props[i].getClass().getName()+"::");
		// an array value (e.g. the GDest of an anchor) is printed with its elements
		Object value=props[i].getValue();
		buffer.append(props[i].getName()+"="+(value instanceof Object[] ? Arrays.asList((Object[])value) : value));
	    if (i<props.length) {
		    buffer.append('\n');
	    }
	}
	return buffer.toString();
}

public void writeExternal(ObjectOutput out) throws IOException {
	DAntProperty[] properties=getProperties();
	out.writeInt(properties.length);
	for (int i=0;i<properties.length;++i) {
		out.writeObject(properties[i]);
	}
}

public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	int	sz=in.readInt();
	// A fresh map replaces the current content. Entries go through setProperty, so ones without a
	// value are dropped.
	properties_ = new TreeMap(DStringComparator.getComparator());
	while (sz-->0) {
		setProperty((DAntProperty)in.readObject());
	}
}

}
