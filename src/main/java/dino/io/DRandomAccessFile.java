package dino.io;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The random access file the index classes of dino.louse keep their pages in.
 */
public class DRandomAccessFile extends RandomAccessFile {

  public DRandomAccessFile(String name, String mode) throws FileNotFoundException {
    super(name, mode);
  }
}
