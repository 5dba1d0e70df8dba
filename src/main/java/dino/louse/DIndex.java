/*
 * Keeps a multi-valued index as a disk-backed B-tree whose nodes are fetched by id through a
 * DIndexFileManager cache. Every lookup starts at root_id_ and calls findPosition on each node
 * until it reports no further node (-1), then reads or edits the element slot it gives. put either
 * appends to an existing key's value array or inserts a new element, and adopts a new root id when
 * the insertion returns one. first, last, next and previous walk keys in order through DIndexEntry
 * cursors holding a node id and slot, climbing by parent ids when a node runs out. Edits stay
 * cached, marked by node dirty flags, until flush.
 */
package dino.louse;

import java.io.IOException;

/**
 * The DIndex class implements a B-tree index on disk.
 */
public final class DIndex
{
    public static int num_indices_ = 0;        // Number of indices
    final static public int CURRENT_FORMAT = 100;

    int min_node_entries_;                    // Minimum number of entries
                                                // in an index node
    int max_node_entries_;                    // Maximum number of entries
                                                // in an index node
    int root_id_;                            // Node id of root node
    /**
     * DIndexElement.fromBuffer calls generate() on this template, reached through the file
     * manager's btree_ reference, to get a fresh key to fill from bytes; value_template_ serves
     * values the same way.
     */
    DIndexKey key_template_;                // Template for a key (used to
                                                // reconstruct objects)
    DIndexObject value_template_;
    /**
     * Loads and caches nodes by id; it receives this index so that elements it decodes can reach
     * both templates.
     */
    DIndexFileManager file_manager_;

    /**
     * DIndex constructor
     * @param min               minimum number of entries in an index node
     * @param name              name of index file
     * @param new_b_tree        it is a new b-tree
     * @param cache_size        size of node cache
     * @param key_template      key template
     */
    public DIndex(int min, String name, boolean new_b_tree, int cache_size, int spare, int indexFormat, DIndexKey key_template, DIndexObject value_template) throws IOException {
        min_node_entries_ = min;
        // A node's capacity is twice its minimum, so min 4 gives nodes of 4 to 8 entries.
        max_node_entries_ = 2*min;
        key_template_ = key_template;
        value_template_ = value_template;
        // Both templates are assigned before the file manager exists, so they are in place if
        // initBTree decodes nodes while it returns the root id.
        file_manager_ = new DIndexFileManager(name, new_b_tree, cache_size, spare, indexFormat, this);
        root_id_ = file_manager_.initBTree();
    }


    /**
     * Add a value to the index
     * @param key    key of object
     * @param value  object
     */
    public void put(DIndexKey key, DIndexObject value) throws IOException {
        // Unlike get and the other lookups, put rejects a null key or value with
        // NullPointerException instead of returning quietly.
        if (key == null)
            throw new NullPointerException("key is null");
        if (value == null)
            throw new NullPointerException("value is null");

        DIndexNode current_node = file_manager_.getNode(root_id_);
        DIndexTreePosition pos = current_node.findPosition(key);
        // Descends one level per pass; when the loop ends, current_node either holds the key at
        // pos_ or is where findPosition places it.
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        // A key that is already present keeps a single element, and the new value goes on the end
        // of its array: a key holding 2 values gets a 3-slot array with the new value at index 2.
        if (pos.found_) {
            DIndexObject[] old_values = current_node.children_[pos.pos_].values_;
            current_node.children_[pos.pos_].values_ = new DIndexObject[old_values.length+1];
            System.arraycopy(old_values, 0, current_node.children_[pos.pos_].values_, 0, old_values.length);
            current_node.children_[pos.pos_].values_[old_values.length] = value;
            // The array was replaced without going through the node, so the flag is set by hand
            // for the node to be written on flush.
            current_node.dirty_ = true;
        } else {
            // add returns -1 unless the insertion produced a new root, whose id then replaces
            // root_id_.
            int result = current_node.add(new DIndexElement(key, value), pos.pos_);
            if (result != -1)
                root_id_ = result;
        }
    }


    /**
     * Get an object from the index.
     * @param key    key of object
     * @return object; <code>null</code> if object is not in the tree
     */
    public Object[] get(DIndexKey key) throws IOException {
        // A null key, an unloadable root or an absent key all give null rather than an exception.
        if (key == null)
            return null;

        DIndexNode current_node = file_manager_.getNode(root_id_);
        if (current_node == null)
            return null;

        DIndexTreePosition pos = current_node.findPosition(key);
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        if (pos.found_) {
            // This is the element's own array, not a copy, so changing its objects changes the
            // cached node without marking it dirty.
            return current_node.children_[pos.pos_].values_;
        } else {
            return null;
        }
    }


    /**
     * Finds the node holding the key and flags it dirty, which lets objects changed in place
     * inside an array returned by get be written on the next flush; an absent or null key does
     * nothing.
     */
    public void setDirty(DIndexKey key) throws IOException {
        if (key == null)
            return;

        DIndexNode current_node = file_manager_.getNode(root_id_);

        DIndexTreePosition pos = current_node.findPosition(key);
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        if (pos.found_) {
            current_node.dirty_ = true;
        }
    }


    /**
     * Gathers the values of the found element plus those of neighbouring entries whose keys
     * compareTo reports as equal, first walking backward and then forward.
     */
    public DIndexObject[] getRange(DIndexKey key) throws IOException {
        if (key == null)
            return null;

        DIndexNode current_node = file_manager_.getNode(root_id_);

        DIndexTreePosition pos = current_node.findPosition(key);
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        if (pos.found_) {
            // The result grows by copying into a larger array at each step: found values [a, b],
            // an equal previous entry [c] and an equal next entry [d] give [a, b, c, d].
            DIndexObject[] Result = current_node.children_[pos.pos_].values_;
            DIndexEntry entry = previous(key);
            while ((entry != null) && (key.compareTo(entry.key_) == 0)) {
                if (entry.value_ != null) {
                    DIndexObject[] oldResult = Result;
                    Result = new DIndexObject[Result.length+entry.value_.length];
                    System.arraycopy(oldResult, 0, Result, 0, oldResult.length);
                    System.arraycopy(entry.value_, 0, Result, oldResult.length, entry.value_.length);
                }
                // Moves the same cursor one step back in place; a cursor that has run off the tree
                // has key_ set to null.
                previous(entry);
            }

            entry = next(key);
            while ((entry != null) && (key.compareTo(entry.key_) == 0)) {
                DIndexObject[] oldResult = Result;
                Result = new DIndexObject[Result.length+entry.value_.length];
                System.arraycopy(oldResult, 0, Result, 0, oldResult.length);
                System.arraycopy(entry.value_, 0, Result, oldResult.length, entry.value_.length);
                next(entry);
            }

            return Result;
        } else {
            return null;
        }
    }

    /**
     * Same walk as getRange(key), but it stops once the collected length is strictly greater than
     * count, so the result can exceed count.
     */
    public DIndexObject[] getRange(DIndexKey key, int count) throws IOException {
        if (key == null)
            return null;

        DIndexNode current_node = file_manager_.getNode(root_id_);

        DIndexTreePosition pos = current_node.findPosition(key);
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        if (pos.found_) {
            DIndexObject[] Result = current_node.children_[pos.pos_].values_;
            // With count 3, two found values continue the walk; an equal previous entry with 2
            // values makes 4 > 3, and those 4 are returned.
            if (Result.length > count)
                return Result;

            DIndexEntry entry = previous(key);
            while ((entry != null) && (key.compareTo(entry.key_) == 0)) {
                if (entry.value_ != null) {
                    DIndexObject[] oldResult = Result;
                    Result = new DIndexObject[Result.length+entry.value_.length];
                    System.arraycopy(oldResult, 0, Result, 0, oldResult.length);
                    System.arraycopy(entry.value_, 0, Result, oldResult.length, entry.value_.length);
                    if (Result.length > count)
                        return Result;
                }
                previous(entry);
            }

            entry = next(key);
            while ((entry != null) && (key.compareTo(entry.key_) == 0)) {
                DIndexObject[] oldResult = Result;
                Result = new DIndexObject[Result.length+entry.value_.length];
                System.arraycopy(oldResult, 0, Result, 0, oldResult.length);
                System.arraycopy(entry.value_, 0, Result, oldResult.length, entry.value_.length);
                if (Result.length > count)
                    return Result;
                next(entry);
            }

            return Result;
        } else {
            return null;
        }
    }


    /**
     * Follows each node's first child down to a leaf and returns its first key as a cursor usable
     * with next.
     */
    public DIndexEntry first() throws IOException {
        DIndexNode current_node = file_manager_.getNode(root_id_);

        while (current_node.children_[0].left_subtree_id_ != -1)
            current_node = file_manager_.getNode(current_node.children_[0].left_subtree_id_);

        DIndexEntry entry = new DIndexEntry();
        entry.key_ = current_node.children_[0].key_;
        entry.value_ = current_node.children_[0].values_;
        entry.node_id_ = current_node.node_id_;
        entry.pos_in_node_ = 0;
        return entry;
    }


    /**
     * A node with count_ keys keeps its rightmost subtree id in children_[count_], so the descent
     * follows that slot while the key comes from count_-1.
     */
    public DIndexEntry last() throws IOException {
        DIndexNode current_node = file_manager_.getNode(root_id_);

        while (current_node.children_[current_node.count_].left_subtree_id_ != -1)
            current_node = file_manager_.getNode(current_node.children_[current_node.count_].left_subtree_id_);

        DIndexEntry entry = new DIndexEntry();
        entry.key_ = current_node.children_[current_node.count_-1].key_;
        entry.value_ = current_node.children_[current_node.count_-1].values_;
        entry.node_id_ = current_node.node_id_;
        entry.pos_in_node_ = current_node.count_-1;
        return entry;
    }


    /**
     * Returns null only for a null or absent key; past the last key it returns a cursor whose key_
     * is null and node_id_ is -1.
     */
    public DIndexEntry next(DIndexKey key) throws IOException {
        if (key == null)
            return null;

        DIndexNode current_node = file_manager_.getNode(root_id_);

        DIndexTreePosition pos = current_node.findPosition(key);
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        if (pos.found_ == false)
            return null;

        DIndexEntry entry = new DIndexEntry();

        entry.node_id_ = current_node.node_id_;
        entry.pos_in_node_ = pos.pos_;

        // key_ is still null here, so next(entry) takes it from the node before stepping forward.
        next(entry);
        return entry;
    }


    /**
     * Moves the cursor to the in-order successor in place, or sets every field to null or -1 when
     * there is none or the node cannot be loaded.
     */
    public void next(DIndexEntry entry) throws IOException {
        DIndexNode current_node = file_manager_.getNode(entry.node_id_);

        if (current_node == null) {
            entry.key_ = null;
            entry.value_ = null;
            entry.node_id_ = -1;
            entry.pos_in_node_ = -1;
            return;
        }
        // Climbing to parents below needs the key, since the parent slot is found with
        // findPosition.
        if (entry.key_ == null)
            entry.key_ = current_node.children_[entry.pos_in_node_].key_;

        DIndexTreePosition pos = new DIndexTreePosition();
        // The test below treats the entry as ending its page when it is the node's last key and
        // the slot after it has no subtree, which happens only in a leaf.
        pos.pos_ = entry.pos_in_node_;

        // end of page reached?
        if (    (pos.pos_+1 >= current_node.count_) &&
                (current_node.children_[pos.pos_+1].left_subtree_id_ == -1)
                ) {
            // Find parent node the entry lies under
            do {
                if (current_node.parent_node_id_ == -1) {
                    entry.key_ = null;
                    entry.value_ = null;
                    entry.node_id_ = -1;
                    entry.pos_in_node_ = -1;
                    return;
                }
                current_node = file_manager_.getNode(current_node.parent_node_id_);

                // If the parent places the key at or beyond its last key, the whole subtree is
                // exhausted and the climb continues; with parent keys 10 and 20 and a slot of 1,
                // the successor is 20.
                pos = current_node.findPosition(entry.key_);
            } while (pos.pos_ >= current_node.count_);

            // go to the next one
            entry.pos_in_node_ = pos.pos_;
            entry.key_ = current_node.children_[entry.pos_in_node_].key_;
            entry.value_ = current_node.children_[entry.pos_in_node_].values_;
            entry.node_id_ = current_node.node_id_;
            return;
        }

        // Next element lies in the same page
        entry.pos_in_node_++;

        // If the next element has no left subtree, return it
        if (current_node.children_[entry.pos_in_node_].left_subtree_id_ == -1) {
            entry.key_ = current_node.children_[entry.pos_in_node_].key_;
            entry.value_ = current_node.children_[entry.pos_in_node_].values_;
            entry.node_id_ = current_node.node_id_;
            return;
        }

        // Descend subtree
        current_node = file_manager_.getNode(current_node.children_[entry.pos_in_node_].left_subtree_id_);
        // In an internal node the successor is the leftmost key in the subtree to the right of the
        // current key.
        while (current_node.children_[0].left_subtree_id_ != -1)
            current_node = file_manager_.getNode(current_node.children_[0].left_subtree_id_);

        entry.key_ = current_node.children_[0].key_;
        entry.value_ = current_node.children_[0].values_;
        entry.node_id_ = current_node.node_id_;
        entry.pos_in_node_ = 0;
    }

    /**
     * Mirrors next(key): null for a null or absent key, otherwise a cursor moved to the
     * predecessor.
     */
    public DIndexEntry previous(DIndexKey key) throws IOException {
        if (key == null)
            return null;

        DIndexNode current_node = file_manager_.getNode(root_id_);

        DIndexTreePosition pos = current_node.findPosition(key);
        while (pos.node_id_ != -1) {
            current_node = file_manager_.getNode(pos.node_id_);

            pos = current_node.findPosition(key);
        }

        if (pos.found_ == false)
            return null;

        DIndexEntry entry = new DIndexEntry();

        entry.node_id_ = current_node.node_id_;
        entry.pos_in_node_ = pos.pos_;

        previous(entry);
        return entry;
    }


    /**
     * Mirror of next(entry): climbs while the key lies at slot 0 of each parent, then takes the
     * parent key at slot pos_-1.
     */
    public void previous(DIndexEntry entry) throws IOException {
        DIndexNode current_node = file_manager_.getNode(entry.node_id_);

        if (current_node == null) {
            entry.key_ = null;
            entry.value_ = null;
            entry.node_id_ = -1;
            entry.pos_in_node_ = -1;
            return;
        }
        if (entry.key_ == null)
            entry.key_ = current_node.children_[entry.pos_in_node_].key_;

        DIndexTreePosition pos = new DIndexTreePosition();
        pos.pos_ = entry.pos_in_node_;

        // start of page reached?
        if (    (pos.pos_ <= 0) &&
                (current_node.children_[0].left_subtree_id_ == -1)
                ) {
            // Find parent node the entry lies under
            do {
                if (current_node.parent_node_id_ == -1) {
                    entry.key_ = null;
                    entry.value_ = null;
                    entry.node_id_ = -1;
                    entry.pos_in_node_ = -1;
                    return;
                }
                current_node = file_manager_.getNode(current_node.parent_node_id_);

                // A slot above 0 means a smaller parent key exists at pos_-1, which is the
                // predecessor.
                pos = current_node.findPosition(entry.key_);
            } while (pos.pos_ <= 0);

            // go to the previous one
            entry.pos_in_node_ = pos.pos_-1;
            entry.key_ = current_node.children_[entry.pos_in_node_].key_;
            entry.value_ = current_node.children_[entry.pos_in_node_].values_;
            entry.node_id_ = current_node.node_id_;
            return;
        }

        // Previous element lies in the same page
        if (current_node.children_[entry.pos_in_node_].left_subtree_id_ == -1) {
            // If the previous element has no left subtree, return it
            entry.pos_in_node_ = pos.pos_-1;
            entry.key_ = current_node.children_[entry.pos_in_node_].key_;
            entry.value_ = current_node.children_[entry.pos_in_node_].values_;
            entry.node_id_ = current_node.node_id_;
            return;
        }

        // Descend subtree
        current_node = file_manager_.getNode(current_node.children_[entry.pos_in_node_].left_subtree_id_);
        // In an internal node the predecessor is the rightmost key of the current key's left
        // subtree.
        while (current_node.children_[current_node.count_].left_subtree_id_ != -1)
            current_node = file_manager_.getNode(current_node.children_[current_node.count_].left_subtree_id_);

        entry.key_ = current_node.children_[current_node.count_-1].key_;
        entry.value_ = current_node.children_[current_node.count_-1].values_;
        entry.node_id_ = current_node.node_id_;
        entry.pos_in_node_ = current_node.count_-1;
    }


    /**
     * Writes cached changes to file system
     */
    public void flush() throws IOException
    {
        // Edits made by put and setDirty live only in the file manager's cache until this call.
        file_manager_.flushCache();
    }
}
