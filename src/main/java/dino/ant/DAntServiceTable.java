package dino.ant;

import dino.util.DStringComparator;

import java.util.TreeMap;

/**
 * class to store service informations
 *
 */
public class DAntServiceTable {
	/**
	 * Keyed by service name in comparator order. setService replaces an entry with the same name.
	 */
	private TreeMap services_=new TreeMap(DStringComparator.getComparator());

/**
 * Constructor
 */
public DAntServiceTable () {}

/**
 * Constructor
 *
 * @param 	infos	an array of service infos
 */
public DAntServiceTable (DAntServiceInfo[] infos) {
	this();
	for (int i=0; i<infos.length;++i) {
		// A later info with the same name overwrites an earlier one.
		services_.put(infos[i].getName(),infos[i]);
	}
}

/**
 * returns the service information of the given service
 *
 * @param 	service_name		the requestet service
 * @return				information about the service, <CODE>null</CODE> if service is not provided
 */
public synchronized DAntServiceInfo getService (String service_name) {
	return (DAntServiceInfo) services_.get(service_name);
}

/**
 * returns the service information of all available services
 *
 * @return 				information about all available services
 */
public synchronized DAntServiceInfo[] getServices () {
	// Each getter returns a new array, so callers can keep it while the table changes.
	DAntServiceInfo[] ret=new DAntServiceInfo[services_.size()];
	services_.values().toArray(ret);
	return ret;
}

/**
 * returns the names of all available services
 *
 * @return 				the names of all  available services
 */
public synchronized String[] getServiceNames () {
	String[] ret=new String[services_.size()];
	services_.keySet().toArray(ret);
	return ret;
}

/**
 * removes a service
 *
 */
public synchronized void removeService (String service_name) {
	services_.remove(service_name);
}

/**
 * removes all services
 */
public synchronized void removeAllServices () {
	services_.clear();
}

/**
 * set a service
 *
 * @param 	serviceInfo		service information
 */
public synchronized void setService (DAntServiceInfo serviceInfo) {
	services_.put(serviceInfo.getName(),serviceInfo);
}
};
