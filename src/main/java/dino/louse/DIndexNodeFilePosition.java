/*
 * Reads and writes one fixed-size record of the node id file, which locates a node's stored slot
 * by page file number and byte offset. The record for node id n starts at n*SIZE.
 */
package dino.louse;

import dino.io.DBuffer;
import dino.io.DRandomAccessFile;

import java.io.IOException;

final class DIndexNodeFilePosition {
static final int SIZE=13;  // 1+4+8
static final byte VALID=(byte) 0x11;
int node_id_,
  filenumber_;
long offset_;

DIndexNodeFilePosition(DIndexNode node,DRandomAccessFile node_id_file) throws IOException {
  node_id_=node.node_id_;
  node_id_file.seek((long)node_id_*SIZE);
  DBuffer buf=new DBuffer(SIZE);
  buf.setLength(SIZE);
  node_id_file.read(buf.getData(),0,SIZE);
  // A record that lacks the marker, such as zero bytes written to fill a gap, leaves the file
  // number and offset at 0, which the file manager treats as not yet stored.
  if (buf.getByte() != VALID)
    return;
  filenumber_=buf.getInt();
  offset_=buf.getLong();
}

void toFile(DRandomAccessFile node_id_file) throws IOException {
  long length=node_id_file.length();
  long current_pos=(long)node_id_*SIZE;
  // Writing past the end first fills the gap with zero bytes, which read back as unmarked records;
  // with a length of 26 and node id 5 the position is 65, so 39 zero bytes are written and the
  // record follows them.
  if (current_pos > length) { // position lies beyond end of file: fill the hole
    // The gap is filled from one byte array, whose length must fit in an int.
    if ((current_pos-length) > java.lang.Integer.MAX_VALUE)
      throw new IOException("hole in file too big - cannot fill it properly before seek");
    byte[] filehole=new byte[(int)(current_pos-length)];
    node_id_file.seek(length);
    node_id_file.write(filehole);
  } else
    node_id_file.seek((long)node_id_*SIZE);
  DBuffer buf=new DBuffer(SIZE);
  buf.append(VALID);
  buf.append(filenumber_);
  buf.append(offset_);
  node_id_file.write(buf.getData(),0,buf.count());
}
}
