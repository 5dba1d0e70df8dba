package dino.ant;

import java.awt.Component;
import java.io.Serializable;

/**
 * Service Information representing a service available on a Wormhole.
 *
 */
public abstract class DAntServiceInfo implements Serializable {
	/** the name of the service */
	protected String name_;
	/** the description of the service */
	protected String description_;
	/** the DAnt object */
	protected transient DAnt ant_;
	/** optional parent component */
	protected transient Component parent_component_=null;

/**
 * constructor
 *
 * @param name			the Name of the service
 * @param description			a short description of the service
 * @param ant			anDAnt object to use
 */
public DAntServiceInfo (String name, String description, DAnt ant) {
	// Only name_ and description_ are serialized. ant_ comes back null after deserialization, so
	// call setAnt before relying on getAnt.
	name_=name;
	description_=description;
	ant_=ant;
}

/**
 * get the DAnt object
 *
 * @return the DAnt object
 */
public DAnt getAnt() {
  return ant_;
}

/**
 * set the DAnt object
 *
 * @param ant the DAnt object
 */
public void setAnt (DAnt ant) {
 ant_=ant;
}

/**
 * get the service name
 *
 * @return the service name
 */
public String getName() {
	return name_;
}

/**
 * get the description
 *
 * @return the description
 */
public String getDescription() {
	return description_;
}

/**
 * optional return of a parent component
 *
 * @return the parent component
 */
public Component getParentComponent () {
	// Null unless setParentComponent was called, and null again after deserialization.
	return parent_component_;
}

/**
 * set a parent component
 *
 * @param parent_component the parent Component
 */
public void setParentComponent (Component parent_component) {
	parent_component_=parent_component;
}

/**
 * return a list of possible component types of this service
 *
 * @return an array of possible types
 */
abstract public Class[] getPossibleComponentTypes ();

/**
 * would return a swing component making it easy accessible
 *
 * @param type the specified service type
 * @return the requested Swing Visible Component
 */
abstract public java.awt.Component getComponent (Class type);

/**
 * does the service supports a Visible Componen
 *
 * @param type the specified service type
 * @return <CODE>true</CODE> it supports a visible component otherwise <CODE>false</CODE>
 */
abstract public boolean supportsComponent (Class type);
};
