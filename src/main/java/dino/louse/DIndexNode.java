package dino.louse;

import dino.io.DBuffer;

import java.io.IOException;

/**
 * Holds count_ keyed elements plus a trailing element at children_[count_] whose left_subtree_id_
 * is the rightmost child. A parent_node_id_ of -1 marks the root.
 */
final class DIndexNode {
int count_,  // last = count_-1 on leafs is the same as child_count_-1 on node
  node_id_,
  parent_node_id_;
DIndexElement[] children_;

public boolean dirty_;
DIndexFileManager file_manager_;

// how often is this node locked in cache
int cache_lock_;

DIndexNode(DIndexFileManager file_manager, int id) {
  node_id_=id;
  parent_node_id_=-1;
  file_manager_=file_manager;
  children_=new DIndexElement[file_manager_.btree_.max_node_entries_+1];
  // slot for temporary addition
}

void appendToBuffer(DBuffer tmpbuffer) {
  // Layout: count, parent id, then count_+1 elements including the trailing one.
  tmpbuffer.append(count_);
  tmpbuffer.append(parent_node_id_);
  for (int i=0; i<=count_ ; i++)
    children_[i].appendToBuffer(tmpbuffer);
}

void fromBuffer(DBuffer tmpbuffer) throws IOException {
  count_=tmpbuffer.getInt();
  // count_ must stay within max_node_entries_ so that count_+1 elements fit in children_.
  if (count_ < 0 || count_ >= children_.length)
    throw new IOException("Illegal number of elements in node: "+count_);
  int i=0;
  parent_node_id_=tmpbuffer.getInt();
  while (i<=count_) { // as many dummy elements as elements plus first dummy
    children_[i]=new DIndexElement();
    children_[i++].fromBuffer(tmpbuffer,this);
  }
}

/**
 * Binary search over the count_ keys. On a hit found_ is set; otherwise pos_ is the insert
 * position and node_id_ the left subtree of the element at pos_, the child to descend into. An
 * empty node gives pos_ 0 and node_id_ -1.
 */
DIndexTreePosition findPosition(DIndexKey key) throws IOException {
  int  max=count_-1,
    min=0,
    mid=(max-min)/2,
    i;
  DIndexTreePosition result=new DIndexTreePosition();
  result.pos_=-1;
  result.node_id_=-1;
  if (count_ == 0) {
    result.pos_=0;  //append pos
    return result;
  }
  while (true) {
    if ((i=key.compareTo(children_[mid].key_)) == 0) {
      result.pos_=mid;
      result.found_=true;
      return result;
    }
    if (i>0) {
      min=mid;
      if ((i=((max-min)/2)) == 0)
        break;  //key should be at max, check is done next
      else
        mid+=i;
    } else {
      max=mid;
      if ((i=((max-min)/2)) == 0)
        break;  //key is at min, check is done next
      else
        mid-=i;
    }
  }
  if ((i=key.compareTo(children_[max].key_)) == 0) {
    result.pos_=max;
    result.found_=true;
    return result;
  }
  if ((i=key.compareTo(children_[min].key_)) == 0) {
    result.pos_=min;
    result.found_=true;
    return result;
  }
  // not found:
  result.pos_=mid;
  if (i < 0) {
    result.pos_=min;
    result.node_id_=children_[min].left_subtree_id_;
  } else if (key.compareTo(children_[max].key_) > 0) {
    result.pos_=max+1;
    result.node_id_=children_[max+1].left_subtree_id_;
  } else {
    // key lies between the keys at min and max
    result.pos_=max;
    result.node_id_=children_[max].left_subtree_id_;
  }
  return result;
}

/**
 * Inserts tmpelement before the element at pos, splitting when full. Returns the new root id if
 * the root split, otherwise -1.
 */
int add(DIndexElement tmpelement, int pos) throws IOException {
  dirty_=true;
  // Locked, with newnode below, so getNode and createNewNode cannot evict and write them while
  // they are still being changed.
  cache_lock_++;
  DIndexNode newnode=null;

  try {
    if (count_ < file_manager_.btree_.max_node_entries_) {
      // shift right, make empty space
      if (count_ != 0) {
        int i=count_+1;
        while (i-- > pos)
          children_[i+1]=children_[i];
      } else // count()==0 doesn't have dummy left child element
        children_[1]=new DIndexElement();
      children_[pos]=tmpelement;
      if (tmpelement.left_subtree_id_ != -1) {
        DIndexNode tmpnode=file_manager_.getNode(tmpelement.left_subtree_id_);
        tmpnode.parent_node_id_=node_id_;
        tmpnode.dirty_=true;
      }
      count_++;
      return -1;
    }
  
    // this node is full
    // now 3 new/changed nodes:
    // this, newnode and parentnode which is
    // retrieved (current is disconnected from
    // tree)
  
    // how we will split the element from this node to send to
    // higher node
    DIndexElement splitter=(pos<file_manager_.btree_.min_node_entries_ ? 
      children_[file_manager_.btree_.min_node_entries_-1] : 
      children_[file_manager_.btree_.min_node_entries_]);
    newnode=file_manager_.createNewNode();
    newnode.cache_lock_++;
    newnode.parent_node_id_=parent_node_id_;
    newnode.count_=file_manager_.btree_.min_node_entries_;
    newnode.dirty_=true;
    count_=file_manager_.btree_.min_node_entries_;
  
    // move the upper half into the new node, inserting the new element
    // on the way if it belongs there
    DIndexElement temp;
    int i,j,k;
    i=file_manager_.btree_.min_node_entries_;
    k=file_manager_.btree_.max_node_entries_;
    while (i >= 0) { // -1 for the to be free element (and the dummy)
      temp=children_[k];
      children_[k]=null;
      newnode.children_[i--]=temp;
      if (temp.left_subtree_id_ != -1) {
        DIndexNode tmpnode=file_manager_.getNode(temp.left_subtree_id_);
        tmpnode.parent_node_id_=newnode.node_id_;
        tmpnode.dirty_=true;
      }
      // The element from k is placed first, so tmpelement lands before it.
      if (k == pos) { // the new element belongs at this position
        if (i < 0)
          splitter=tmpelement;
        else {
          newnode.children_[i--]=tmpelement;
          if (tmpelement.left_subtree_id_ != -1) {
            DIndexNode tmpnode=
              file_manager_.getNode(tmpelement.left_subtree_id_);
              tmpnode.parent_node_id_=newnode.node_id_;
              tmpnode.dirty_=true;
          }
        }
      }
      k--;
    }    
    // The new trailing element takes the splitter's old left subtree; the splitter then points to
    // this node, the left half.
    children_[file_manager_.btree_.min_node_entries_]=new DIndexElement();
    children_[file_manager_.btree_.min_node_entries_].left_subtree_id_=
      splitter.left_subtree_id_;
    if (splitter.left_subtree_id_ != -1) {
      DIndexNode tmpnode=file_manager_.getNode(splitter.left_subtree_id_);
      tmpnode.parent_node_id_=node_id_;
      tmpnode.dirty_=true;
    }
    splitter.left_subtree_id_=node_id_;
    if (pos < file_manager_.btree_.min_node_entries_) {// we inserted the element into this
      i=file_manager_.btree_.min_node_entries_-1;
      j=file_manager_.btree_.min_node_entries_-1;
      while (j-- > pos) 
        children_[i--]=children_[j];
      children_[pos]=tmpelement;
    }
    DIndexNode parentnode;
    DIndexTreePosition mt; //used to identify tree position
  
    if (parent_node_id_ == -1) {// new root/node neccessary
      parentnode=file_manager_.createNewNode();
      parent_node_id_=newnode.parent_node_id_=parentnode.node_id_;
      parentnode.dirty_=true;
      parentnode.count_=1;
      parentnode.children_[0]=splitter;
      parentnode.children_[1]=new DIndexElement();
      parentnode.children_[1].left_subtree_id_=newnode.node_id_;
      return parentnode.node_id_;
    } 
  
      // normal recursive behaviour with parent node
      parentnode=file_manager_.getNode(parent_node_id_);
      mt=parentnode.findPosition(splitter.key_);
      // The parent element that led to this node now leads to newnode; the splitter inserted
      // before it leads to this node.
      parentnode.children_[mt.pos_].left_subtree_id_=newnode.node_id_;
    return parentnode.add(splitter,mt.pos_);
  
  } finally {
    cache_lock_--;
    if (newnode != null)
      newnode.cache_lock_--;
  }
}
}
