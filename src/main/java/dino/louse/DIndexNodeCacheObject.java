/*
 * Entry of the cache's doubly linked recency list, holding one node and its younger and older
 * neighbours.
 */
package dino.louse;

class DIndexNodeCacheObject {
  DIndexNode node_;
  DIndexNodeCacheObject younger_, older_;

  DIndexNodeCacheObject(DIndexNode node) {
    node_=node;
  }
}
