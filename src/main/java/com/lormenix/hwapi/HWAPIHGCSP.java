package com.lormenix.hwapi;

/**
 * This class implements the main API to be used when only the HGCSP
 * protocol should be used.
 */
public class HWAPIHGCSP extends HWAPIBase {
  /**
   * Create object for the given host and port = 418.
   * @param host the hostname or ip-number of the server to connect
   *             to, if host is <code>null</code>
   *             <code>IllegalArgumentException</code> is thrown.
   */
  public HWAPIHGCSP(String host) {
    this(host, 418);
  }

  /**
   * Create object for the given host and port.
   * @param host the hostname or ip-number of the server to connect
   *             to, if host is <code>null</code>
   *             <code>IllegalArgumentException</code> is thrown.
   * @param port the port on which server listens
   */
  public HWAPIHGCSP(String host, int port) {
    super(makeNative(host, port));
  }

  /**
   * Static so it can run inside the super(...) call, which must come first; the null host check
   * therefore happens here, before any native object is created.
   */
  private static long makeNative(String host, int port) {
    long retval = 0;
    if (host == null) {
      throw new IllegalArgumentException("host == null");
    } else {
      retval = newNativeObject(host, port);
    }
    return retval;
  }

  private final static native long newNativeObject(String host, int port);
}
