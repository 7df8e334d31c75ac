/*
 * Reads one file, or a numbered series of files whose name holds a run of '?' characters, as one
 * continuous byte stream. openFile closes the previous stream, writes the zero-padded file counter
 * into the run and opens the next file. read and available call it again when the current stream
 * reports no bytes available. The series ends when a later file fails to open, which leaves
 * current null so reads return -1. Bulk reads go through the single-byte read, so a switch between
 * files can happen in the middle of a buffer.
 */
package ZalbeLia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class SequentialFileInputStream extends InputStream {
  
  private InputStream current;
  private String fileName = "";
  /**
   * Becomes true when the name holds a '?' run, and false again once a later file in the series
   * fails to open.
   */
  private boolean numbered = false;
  private int fileNumber = 0;
  
  public SequentialFileInputStream(String aFileName) throws DecodeException {
    this.fileName = aFileName;
    openFile(aFileName);
  }
  
  private void openFile(String aFileName) throws DecodeException {
    String fullFileName = aFileName;
    
    try {
    	// close current file stream
    	if (current != null)
    		current.close();
    }
    catch (IOException e) {
    	throw new DecodeException(304, "Error closing file \"" + fullFileName + "\".");
    }
    
    // replacement for '?' value
    if (fullFileName.indexOf("?") > 0) {
      numbered = true;
      
      int i = fullFileName.indexOf("?"); int j = 0;
      
      // Example: "data??.txt" with counter 1 gives i from 4 to 6 and j = 2, so snum becomes "01"
      // and the name "data01.txt"; a number longer than the run, like 100 for "??", is written in
      // full.
      while ((i < fullFileName.length()) && (fullFileName.charAt(i) == '?')) {
        i++;
        j++;
      }
      
      String snum = fileNumber + "";
      
      while (j > snum.length())
        snum = "0" + snum;
      
      fullFileName = fullFileName.substring(0, i - j) + snum + fullFileName.substring(i);
      
      // The counter goes up before the open, so it is 1 for the first file, which must exist; a
      // later missing file ends the series instead of throwing.
      fileNumber++;
    }
    
    // check if file exists
    File f = new File(fullFileName);
    final boolean fileExists = f.exists();
    
    // For a name without '?', fileNumber stays 0, so this existence check applies on every open.
    if (fileNumber <= 1) {
    	if (!fileExists)
    		throw new DecodeException(4, 
    				"File \"" + fullFileName + "\" does not exist.");
    }
    
    // open file
    try {
      current = new BufferedInputStream(new FileInputStream(fullFileName));
    } 
    catch (IOException e) {
      // A later file that cannot be opened ends the series: current becomes null, numbering stops
      // and the counter goes back to the last file actually opened.
      if (fileNumber > 1) {
        current = null;
        numbered = false;
        fileNumber--;
      }
      else 
    	throw new DecodeException(4, 
    		"Cannot open file \"" + fullFileName + "\" for reading.");        	
    }
  }

  @Override
  public int read() throws IOException {
    // available() already opens the next file when the current one is drained, so read opens
    // another only if that file also reports zero bytes.
    if ((numbered) && (available() == 0)) {
      openFile(fileName);
    }

    return current == null ? -1 : current.read();
  }
  
  @Override
  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }
  
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (b == null) {
        throw new NullPointerException();
    } else if (off < 0 || len < 0 || len > b.length - off) {
        throw new IndexOutOfBoundsException();
    } else if (len == 0) {
        return 0;
    }
      
    // The first byte is read outside the loop, so -1 is returned only when nothing at all could be
    // read.
    int c = this.read();
    if (c == -1) {
        return -1;
    }
    b[off] = (byte)c;
    
    int i = 1;
    // An IOException after the first byte is swallowed, and the count read so far is returned.
    try {
        for (; i < len ; i++) {
            c = this.read();
            
            if (c == -1)
              break;
            
            if (b != null)
              b[off + i] = (byte)c;
        }
    }
    catch (IOException ee) {}
    
    return i;        
  }

  @Override
  public long skip(long n) throws IOException {
    // Skipping acts only on the current file and never moves on to the next one.
    return current.skip(n);
  }

  @Override
  public int available() throws IOException {
    if ((numbered) && (current.available() == 0))
      openFile(fileName);

    return current == null ? 0 : current.available();
  }
  
  @Override
  public void close() throws IOException {
    if (current != null)
      current.close();
  }
  
  @Override
  public void mark(int n) {
    current.mark(n);
  }
  
  @Override
  public void reset() throws IOException {
    current.reset();
  }
  
  @Override
  public boolean markSupported() {
    return current.markSupported();
  }
  
  /**
   * Number of the last file opened, or 0 for a name without '?'.
   */
  public int getFileIndex() {
    return fileNumber;
  }
}
