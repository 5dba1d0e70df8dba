package dino.louse;

import dino.io.DBuffer;

/**
 * The DIndexElement class is used to store elements in an index node.
 */
class DIndexElement
{
    final static byte KEY_EXISTS = 0x01;
    final static byte OID_EXISTS = 0x02;
    /**
     * Marks a missing left subtree. DIndex tests for the same -1.
     */
    final static int EMPTY = -1;

    DIndexKey key_;                    // Key of the value
    DIndexObject values_[];            // Value of this element
    int left_subtree_id_;            // id of left subtree node of this
                                        // element

    /**
     * Empty constructor
     */
    DIndexElement()
    {
        // An empty array rather than null, so OID_EXISTS is still written, with a length of 0.
        values_ = new DIndexObject[0];
        left_subtree_id_ = EMPTY;
    }


    /**
     * DIndexElement constructor
     * @param key    key of element
     * @param value  value of element
     */
    DIndexElement(DIndexKey key, DIndexObject value)
    {
        key_ = key;
        values_ = new DIndexObject[1];
        values_[0] = value;
        left_subtree_id_ = EMPTY;
    }

    /**
     * Each call copies the whole array to grow it by one slot.
     */
    void addValue(DIndexObject value)
    {
        DIndexObject btemp[] = values_;
        values_ = new DIndexObject[values_.length+1];
        System.arraycopy(btemp, 0, values_, 0, btemp.length);
        values_[values_.length-1] = value;
    }

    /**
     * Writes the DIndexElement format to a buffer
     * @param buffer    DBuffer
     */
    void appendToBuffer(DBuffer buffer)
    {
        byte flag = 0;

        if (key_ != null)
        {
            flag |= KEY_EXISTS;
        }
        if (values_ != null)
        {
            flag |= OID_EXISTS;
        }

        // On-disk layout: flag byte, optional key, optional value count and values, then the left
        // subtree id. fromBuffer must read the fields in this order.
        buffer.append(flag);
        if ((flag & KEY_EXISTS) != 0)
            key_.appendToBuffer(buffer);
        if ((flag & OID_EXISTS) != 0)
        {
            int length = values_.length;
            buffer.append(length);
            int index = 0;
            while (length-- > 0)
                values_[index++].appendToBuffer(buffer);
        }

        buffer.append(left_subtree_id_);
    }


    /**
     * Fill entry values from the buffer
     * @param buffer    DBuffer
     */
    void fromBuffer(DBuffer buffer, DIndexNode node)
    {
        byte flag = buffer.getByte();
        if ((flag & KEY_EXISTS) != 0)
        {
            // Keys and values are built from the owning index's templates, so these must be set
            // before any node is read.
            key_ = node.file_manager_.btree_.key_template_.generate();
            key_.fromBuffer(buffer);
        }
        if ((flag & OID_EXISTS) != 0)
        {
            int length = buffer.getInt();
            values_ = new DIndexObject[length];
            int index = 0;

            while (length-- > 0)
            {
                DIndexObject oid = node.file_manager_.btree_.value_template_.generate();
                oid.fromBuffer(buffer);
                values_[index++] = oid;
            }
        }

        left_subtree_id_ = buffer.getInt();
    }

}
