package dino.ant.service;

/**
 * DAntStandardServiceNames.java
 * 
 * Contains String constants of standard DAnt service names.
 * 
 */
public class DAntStandardServiceNames {

  /**
   * Constant for the standard 'Mount' service
   */
  public static final String MOUNT_SERVICE = "Mount.Service";

  /**
   * Constant for the standard 'Go to' or 'Navigate location' service.
   */
  public static final String GO_TO = "Go to";

}
