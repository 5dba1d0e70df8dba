/*
 * Lets a component act on an option code with accompanying data, returning whether it succeeded.
 */
package dino.ant.service;

/**
 * DInteractable.java
 *
 */

public interface DInteractable extends DStandardInteractOptions {
  boolean interact(int option, Object interface_data);

}
