package dino.ant;

import dino.mount.DUrl;

import java.io.Serializable;

/**
 * Container class to carry information about mounters started from a Wormhole.
 * Its is used to transfer this information from the server to the client.
 */
public class DMounterInfo implements Serializable {
	/**
	 * Both fields are serialized with the object, so DUrl and DAddress must be serializable when
	 * set. The no-arg constructor leaves them null.
	 */
	private DUrl mounter_url_;
	private DAddress mounter_address_;

/** Construct Object */
public DMounterInfo () {
}

/**
 * Construct Object
 *
 * @param mounter_url				the URL of the mounter
 * @param mounter_address			the address of the mounter server
 */
public DMounterInfo (DUrl mounter_url, DAddress mounter_address) {
  mounter_url_=mounter_url;
  mounter_address_=mounter_address;
}

/**
 * return the mounter url object
 *
 * @return				the mounter url
 */
public DUrl getUrl() {
  return mounter_url_;
}

/**
 * return the address of the mounter server
 *
 * @return				the mounter server address
 */
public DAddress getAddress() {
  return mounter_address_;
}
};
