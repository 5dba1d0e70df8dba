package com.lormenix.hwapi;

/**
 * This class implements the main API to be used when only the HWTP
 * protocol should be used.
 */
public class HWAPIHWTP extends HWAPIBase {
  /**
   * Create object for the given host and port = 80.
   * @param host the hostname or ip-number of the server to connect
   *             to, if host is <code>null</code>
   *             <code>IllegalArgumentException</code> is thrown.
   */
  public HWAPIHWTP(String host) {
    this(host, 80);
  }

  /**
   * Create object for the given host and port.
   * @param host the hostname or ip-number of the server to connect
   *             to, if host is <code>null</code>
   *             <code>IllegalArgumentException</code> is thrown.
   * @param port the port on which server listens
   */
  public HWAPIHWTP(String host, int port) {
    super(makeNative(host, port));
  }

  /**
   * Create object for the given host and port, use proxy.
   * @param host the hostname or ip-number of the server to connect
   *             to, if host is <code>null</code>
   *             <code>IllegalArgumentException</code> is thrown.
   * @param port the port on which server listens
   * @param proxy_host the hostname or ip-number of the proxy to
   *             connect to, if proxy_host is <code>null</code>
   *             <code>IllegalArgumentException</code> is thrown.
   * @param proxy_port the port on which proxy listens
   */
  public HWAPIHWTP(String host, int port, String proxy_host, int proxy_port) {
    // Both hosts are checked in makeNative before the native object is made; the ports pass
    // through unchecked.
    super(makeNative(host, port, proxy_host, proxy_port));
  }

  /**
   * Switch keep-alive connection on or off.
   */
  public synchronized void setKeepAlive(boolean arg) {
    // Synchronized on this instance, so it cannot run alongside another synchronized method of the
    // same object.
    nativeSetKeepAlive(native_hwapi_object_, arg);
  }
  private final native void nativeSetKeepAlive(long foo, boolean arg);

  // Creates the native object for the constructor chaining.
  private static long makeNative(String host, int port) {
    // retval is always either replaced or left behind by an exception; the check lives here
    // because a constructor cannot test host before super(...).
    long retval = 0;
    if (host==null) {
      throw new IllegalArgumentException("host == null");
    }
    else {
      retval = newNativeObject(host, port);
    }
    return retval;
  }

  // Creates a native object which can be used to construct
  // this instance.
  private final static native long newNativeObject(String host, int port);

  // Creates the native object for the constructor chaining.
  private static long makeNative(String host, int port, String proxy_host, int proxy_port) {
    long retval = 0;
    // host is checked before proxy_host, so when both are null the message names host.
    if (host==null) {
      throw new IllegalArgumentException("host == null");
    }
    else if (proxy_host==null) {
      throw new IllegalArgumentException("proxy_host == null");
    }
    else {
      retval = newNativeObject(host, port, proxy_host, proxy_port);
    }
    return retval;
  }

  // Creates a native object which can be used to construct
  // this instance.
  private final static native long newNativeObject(String host, int port, String proxy_host, int proxy_port);
}
