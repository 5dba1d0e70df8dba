/*
 * Keeps B-tree nodes on disk and in a bounded memory cache. A base file ending in .0 holds the
 * header, a .id file maps each node id to a fixed-size record naming a page file and offset, and
 * page files .1 to .16 hold node slots whose size doubles from one file to the next. initBTree
 * must run after construction and before any node access, because it opens the files. getNode and
 * createNewNode go through toCache, which evicts least recently used unlocked nodes and writes
 * them back with toFile, and rewriteBaseFile keeps the header counts current.
 */
package dino.louse;

import dino.io.DBuffer;
import dino.io.DRandomAccessFile;
import dino.util.DIntegerComparator;

import java.io.IOException;
import java.util.TreeMap;

final class DIndexFileManager {
  // format 100 (format_version):
  // 4 (version number), min_pagesize 4, tree order 4,
  // root index 4, number of elements in each of the 16 page files 4,
  // i.e. 16 + 64 bytes in base file
  static final int CURRENT_FORMAT=100;
  static final int NUM_PAGE_FILES_V100=16;
  /**
   * Slot status flags, stored as the first int of a slot; fromFile accepts only values with bit 0
   * set, so a slot overwritten with DELETED reads as invalid.
   */
  static final int VALID=1, DELETED=2;
  
  DIndex btree_;
  private String filebase_,         // path and base name of index files
    filemode_;                // "r" or "rw"
  
  private int min_pagesize_,
    format_version_,
    num_page_files_;  // 2^0 .. > max. pagesize
  
  DRandomAccessFile
    node_id_file_,
    base_file_;
  
  DRandomAccessFile[] page_files_;
  /**
   * Boxed Integer per page file holding how many slots have been appended to it, which is also the
   * index of its next free slot; mirrored in the base file header.
   */
  Object[] page_file_elements_;
  
  /**
   * Next node id to hand out; initBTree starts it at the number of records in the id file.
   */
  int next_free_node_id_,
    cache_size_, cache_count_;
  /**
   * Ends of the doubly linked recency list: youngest_ is the most recently used entry, and
   * eviction walks from oldest_ toward it.
   */
  DIndexNodeCacheObject youngest_, oldest_;
                    
  /**
   * Maps a node id (Integer) to its list entry, so getNode finds cached nodes without walking the
   * list.
   */
  TreeMap cache_search_tree_;
  
  /**
   * Validates the arguments and sizes the arrays but opens no files; initBTree does that. Only
   * format 100 is accepted, and for an existing index min_pagesize is later replaced by the value
   * stored in the base file.
   */
  DIndexFileManager(String filebase, boolean readonly,
                              int min_pagesize, int format_version,
                              int cache_size, DIndex btree) throws IllegalArgumentException {
    if (cache_size <= 0)
      throw new IllegalArgumentException("illegal cache size: "+cache_size);
    filemode_=(readonly ? "r":"rw");
    cache_size_=cache_size;
    btree_=btree;
    cache_search_tree_=new TreeMap(DIntegerComparator.getComparator());
    page_files_=new DRandomAccessFile[NUM_PAGE_FILES_V100];
    page_file_elements_=new Object[NUM_PAGE_FILES_V100];
    filebase_=new String(filebase);
    min_pagesize_=min_pagesize;
    if (min_pagesize_ <= 0)
      throw new IllegalArgumentException("illegal min pagesize: "+min_pagesize_);
    format_version_=format_version;
    switch (format_version_) {
    case CURRENT_FORMAT:
      num_page_files_=NUM_PAGE_FILES_V100;
      break;
    default:
      throw new IllegalArgumentException("illegal format version"+format_version_);
    }
  }
  
  /**
   * Flushes the cache, which reopens the files, then closes every file, counting num_page_files_
   * down to 0 on the way.
   */
  protected void finalize() throws Throwable  {
    flushCache();
    node_id_file_.close();
    base_file_.close();
    while (num_page_files_-- > 0)
      page_files_[num_page_files_].close();
    
  }
  
  /**
   * In read-write mode writes every cached node back (toFile skips clean ones), then closes and
   * reopens all files under the same names and mode; in read-only mode does nothing. Cached nodes
   * stay in memory.
   */
  void flushCache() throws IOException {
    if (filemode_.equals("r"))
      return;
    DIndexNodeCacheObject this_node=youngest_;
    while (this_node!=null) {
      toFile(this_node.node_);
      this_node=this_node.older_;
    }
    node_id_file_.close();
    base_file_.close();
    int vint=num_page_files_;
    while (vint-- > 0)
      page_files_[vint].close();
    base_file_=new DRandomAccessFile(filebase_+".0",filemode_);
    node_id_file_=new DRandomAccessFile(filebase_+".id",filemode_);
    page_files_=new DRandomAccessFile[num_page_files_];
    for (int i=1; i<=num_page_files_; i++)
      page_files_[i-1]=new DRandomAccessFile(filebase_+"."+i,filemode_);
  }

  // returns root-node's id
  int initBTree() throws java.io.IOException {
    base_file_=new DRandomAccessFile(filebase_+".0",filemode_);
    node_id_file_=new DRandomAccessFile(filebase_+".id",filemode_);
    // Each id-file record is DIndexNodeFilePosition.SIZE bytes, so the record count is the first
    // unused id; a 130-byte id file gives 10.
    next_free_node_id_=(int) (node_id_file_.length()/DIndexNodeFilePosition.SIZE);
    // An empty base file means a new index: the header is built from the constructor's values, the
    // root node is created in the cache, and every page file starts with 0 elements. The header is
    // 4 ints plus 16 counts, 80 bytes.
    if (base_file_.length() <= 0) {  // new file
      DBuffer tmpbuffer=new DBuffer();
      tmpbuffer.append(format_version_);
      tmpbuffer.append(min_pagesize_);
      tmpbuffer.append(btree_.min_node_entries_);
      // create root node (put into cache)
      DIndexNode tmpnode;
      int root_id;
      tmpbuffer.append(root_id=(tmpnode=createNewNode()).node_id_);
      for (int i=1; i<=num_page_files_; i++) {
        tmpbuffer.append(0);
        page_file_elements_[i-1]=new Integer(0);
        page_files_[i-1]=new DRandomAccessFile(filebase_+"."+i,filemode_);
      }
      // write all to file
      base_file_.write(tmpbuffer.getData(),0,tmpbuffer.count());
      return root_id;
    }
    // The version is read first because it decides how many page-file counts follow; for format
    // 100 the remaining 3 ints plus 16 counts are 76 bytes.
    DBuffer tmpbuffer=new DBuffer(4);
    base_file_.read(tmpbuffer.getData(),0,4);
    format_version_=tmpbuffer.getInt();
    switch (format_version_) {
    case CURRENT_FORMAT:
      num_page_files_=NUM_PAGE_FILES_V100;  // determined by the version.
      tmpbuffer.setLength(3*4+num_page_files_*4);
      tmpbuffer.offset(0);
      base_file_.read(tmpbuffer.getData(),0,tmpbuffer.count());
      min_pagesize_=tmpbuffer.getInt();
      if (min_pagesize_ <= 0)
        throw new IOException("illegal min pagesize: "+min_pagesize_);
      btree_.min_node_entries_=tmpbuffer.getInt();
      if (btree_.min_node_entries_ <= 0)
        throw new IOException("illegal tree order: "+btree_.min_node_entries_);
      // The stored tree order sets both node bounds: at most twice the minimum number of entries.
      btree_.max_node_entries_=2*btree_.min_node_entries_;
      int root_id=tmpbuffer.getInt();
      for (int i=1;i<=num_page_files_;i++) {
        int pf_el_num=tmpbuffer.getInt();
        if (pf_el_num < 0)
          throw new IOException("illegal number of nodes in file: "+pf_el_num);
        page_file_elements_[i-1]=new Integer(pf_el_num);
        page_files_[i-1]=new DRandomAccessFile(filebase_+"."+i,filemode_);
      }
      return root_id;
    default:
      throw new IOException("illegal format version: "+format_version_);
    }
  }

  /**
   * Takes the next id and puts the empty node straight into the cache; nothing is written until it
   * is evicted or flushed.
   */
  DIndexNode createNewNode() throws IOException {
    DIndexNode tmpnode=new DIndexNode(this,next_free_node_id_++);
    toCache(tmpnode);
    return tmpnode;
  }

  /**
   * A hit moves the entry to the young end; a miss reads the node from its slot and inserts it,
   * which may evict another node.
   */
  DIndexNode getNode(int id) throws IOException {
    // cached?
    DIndexNodeCacheObject cachenode=(DIndexNodeCacheObject)cache_search_tree_.get(new Integer(id));
    if (cachenode == null) {
      DIndexNode tmpnode=new DIndexNode(this,id);
      fromFile(tmpnode);
      toCache(tmpnode);
      return tmpnode;
    }
    youngestInCache(cachenode);
    return cachenode.node_;
  }

  /**
   * Clean nodes are skipped. A node stays in its page file while it fits; once its serialized form
   * outgrows the slot it moves to the file with the smallest slot that fits. Its old slot is
   * marked DELETED, a new slot is appended, and the id record and header are rewritten. A node
   * never moves to a smaller file.
   */
  void toFile(DIndexNode node) throws java.io.IOException {
    if (!node.dirty_)
      return;
    DIndexNodeFilePosition filepos=new DIndexNodeFilePosition(node,node_id_file_);
    if (filepos.filenumber_ < 0 || filepos.filenumber_ > num_page_files_)
      throw new IOException("Illegal filenumber in node: "+filepos.filenumber_);
    int prev_filenr=filepos.filenumber_;  //for reset of old position if needed
    // File number 0 means the node's id record was never written, so a new node first tries the
    // smallest slots, in file 1.
    if (prev_filenr == 0) // new node in list
      filepos.filenumber_=1;

    // find the page file whose page size fits the node
    int maxsize=min_pagesize_<<(filepos.filenumber_-1);
    DBuffer tmpbuffer=new DBuffer(maxsize);
    tmpbuffer.append(VALID);
    node.appendToBuffer(tmpbuffer);
    if (tmpbuffer.count() > maxsize) {
      int i;
      // Finds the smallest i with min_pagesize<<i at least the data size; with min_pagesize 512
      // and 1300 bytes, 1024 is too small and 2048 fits, so i=2 and the node goes to file 3.
      for (i=1; tmpbuffer.count() > (min_pagesize_<<i); i++);
      tmpbuffer.setLength(min_pagesize_<<i);
      filepos.filenumber_=i+1;
    } else
      tmpbuffer.setLength(maxsize);
    if (prev_filenr == filepos.filenumber_) {
      // we can re-use the old position in the same file
      DRandomAccessFile btree_file=page_files_[prev_filenr-1];
      btree_file.seek(filepos.offset_);
      btree_file.write(tmpbuffer.getData(),0,tmpbuffer.count());
    } else {
      if (prev_filenr > 0) {
        DRandomAccessFile btree_file=page_files_[prev_filenr-1];
        btree_file.seek(filepos.offset_);
        DBuffer tmpbuffer2=new DBuffer();
        // Only the status int at the start of the old slot is overwritten; the rest of its bytes
        // remain.
        tmpbuffer2.append(DELETED);
        btree_file.write(tmpbuffer2.getData(),0,tmpbuffer2.count());
      }
      // append at the end of the page file
      int offset=((Integer)page_file_elements_[filepos.filenumber_-1]).intValue();
      // The appended slot's index times the slot size; the slot at index 3 of a 2048-byte file
      // starts at 6144.
      filepos.offset_=(long)offset*tmpbuffer.count();
      page_file_elements_[filepos.filenumber_-1]=new Integer(offset+1);
      DRandomAccessFile btree_file=page_files_[filepos.filenumber_-1];
      btree_file.seek(filepos.offset_);
      btree_file.write(tmpbuffer.getData(),0,tmpbuffer.count());
      //write back file position to id-file - not neccessary if re-using
      filepos.toFile(node_id_file_);
      // number of elements in file has changed -> mark in base file.
      rewriteBaseFile();
    }
  }

  /**
   * Reads the whole slot from the node's page file and decodes it; a node whose file number is 0
   * has never been written and is left as constructed.
   */
  void fromFile(DIndexNode node) throws java.io.IOException {
    DIndexNodeFilePosition filepos=
      new DIndexNodeFilePosition(node,node_id_file_);
    if (filepos.filenumber_ < 0 || filepos.filenumber_ > num_page_files_)
      throw new IOException("Illegal filenumber in node: "+filepos.filenumber_);
    if (filepos.filenumber_ == 0) // no node data in storage yet
      return;

    DBuffer tmpbuffer=new DBuffer(min_pagesize_<<(filepos.filenumber_-1));
    tmpbuffer.setLength(min_pagesize_<<(filepos.filenumber_-1));
      // buffer is large enough to hold data from file
    DRandomAccessFile btree_file=page_files_[filepos.filenumber_-1];
    btree_file.seek(filepos.offset_);
    btree_file.read(tmpbuffer.getData(),0,tmpbuffer.count());
    // the first int is the valid flag
    int tmpint=tmpbuffer.getInt();
    // DELETED (2) has bit 0 clear, so reading a slot abandoned by a move fails here.
    if ((tmpint&VALID)==0)
      throw new IOException("Node to read is not valid");
    node.fromBuffer(tmpbuffer);
  }

  /**
   * Writes the whole header at offset 0 from current values, including the tree's current root id,
   * so both root changes and page-file counts persist.
   */
  public void rewriteBaseFile() throws IOException {
    if (base_file_ == null)
      throw new IOException("no base file");
    base_file_.seek(0);
    DBuffer tmpbuffer=new DBuffer();
    tmpbuffer.append(format_version_);
    tmpbuffer.append(min_pagesize_);
    tmpbuffer.append(btree_.min_node_entries_);
    tmpbuffer.append(btree_.root_id_);
    int i=0;
    while(i < num_page_files_)
      tmpbuffer.append(((Integer)page_file_elements_[i++]).intValue());
  
    base_file_.write(tmpbuffer.getData(),0,tmpbuffer.count());
  }

  /**
   * Inserts the node at the young end, then evicts from the old end while the cache is over size.
   * Nodes with cache_lock_ above 0 are skipped and the youngest entry is never evicted, so the
   * cache can stay above cache_size_ when the others are locked. Each evicted node is written with
   * toFile.
   */
  void toCache(DIndexNode node) throws IOException {
    DIndexNodeCacheObject tmpcacheobj=new DIndexNodeCacheObject(node);
    DIndexNodeCacheObject toerase;
    cache_search_tree_.put(new Integer(node.node_id_),tmpcacheobj);
    cache_count_++;
    tmpcacheobj.older_=youngest_;
    if (youngest_ != null)
      youngest_.younger_=tmpcacheobj;
    youngest_=tmpcacheobj;
    if (oldest_ == null)
      oldest_=tmpcacheobj;
    toerase=oldest_;
    while (cache_count_ > cache_size_) {
      while ((toerase != youngest_) && (toerase.node_.cache_lock_ > 0))
        toerase=toerase.younger_;
      if (toerase != youngest_) {
        cache_count_--;
        cache_search_tree_.remove(new Integer(toerase.node_.node_id_));
        toFile(toerase.node_);
        if (toerase.older_ != null)
          toerase.older_.younger_=toerase.younger_;
        if (toerase.younger_ != null)
          toerase.younger_.older_=toerase.older_;
        // erasing the oldest element
        if (toerase == oldest_) {
          oldest_=oldest_.younger_;
          oldest_.older_=null;
        }
        toerase=toerase.younger_;
      } else
        break;
    }
  }

  /**
   * Unlinks the entry and relinks it as youngest; youngest_ is non-null here because the entry is
   * itself in the list.
   */
  void youngestInCache(DIndexNodeCacheObject node) {
    if (node == youngest_)
      return;
    // cut out of list chain
    if (node.older_ != null)
      node.older_.younger_=node.younger_;
    if (node.younger_ != null)
      node.younger_.older_=node.older_;
    if (node == oldest_)
      oldest_=node.younger_;
    // put on top of list
    node.younger_=null;
    node.older_=youngest_;
    youngest_.younger_=node;
    youngest_=node;
  }
}
