/*
 * Holds a tree node id, a position within that node, and a found flag.
 */
package dino.louse;

class
DIndexTreePosition {

  static final int UNDEF = -1;

  int node_id_;
  int pos_;

  boolean found_;
}
