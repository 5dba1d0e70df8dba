package dino.louse;

/**
 * The DIndexEntry class is used to return values from indexes.
 */
public class DIndexEntry
{
    /**
     * Once the end of the tree is passed, node_id_ and pos_in_node_ are -1 as well.
     */
    public DIndexObject value_[];        // Value of this entry; null
                                            // if invalid
    public DIndexKey key_;
    int node_id_;                        //  Node id of this entry
    int pos_in_node_;                    //  Position of this entry in
                                            // the node_id_ node
}
