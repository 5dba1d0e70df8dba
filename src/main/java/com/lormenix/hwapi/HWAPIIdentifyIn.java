/*
 * Carries a username and password for an identify call. Unset values read back as empty strings,
 * and the setters refuse null with IllegalArgumentException and return this, so both values can be
 * set in one chained expression.
 */
package com.lormenix.hwapi;

public class HWAPIIdentifyIn {
  protected String username_;
  protected String password_;

  public HWAPIIdentifyIn() {
  }

  public String username() {
    if (username_ == null) {
      username_ = "";
    }
    return username_;
  }

  public String password() {
    if (password_ == null) {
      password_ = "";
    }
    return password_;
  }

  public HWAPIIdentifyIn setUsername(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      username_ = arg;
      return this;
    }
  }

  public HWAPIIdentifyIn setPassword(String arg) {
    if (arg == null) {
      throw new IllegalArgumentException("null");
    } else {
      password_ = arg;
      return this;
    }
  }

}
