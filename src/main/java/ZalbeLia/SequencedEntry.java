/*
 * Holds an entry's owner query, integer kind, optional parent result set, property table, name and
 * label. When a constructor gets no non-empty name, the name comes from a counter shared by all
 * instances and advanced under a static lock, so concurrent constructions get distinct strings
 * until the counter wraps.
 */
package ZalbeLia;

import java.util.Hashtable;

public class SequencedEntry {
  
  private final Query owner;
  private final int kind;
  private DataTypeResultSet parent;
  private Hashtable<String, Object> properties;

  /**
   * Shared by every instance; it is read and advanced only inside sequenceLock.
   */
  private static int sequenceCounter = 0;
  private static Object sequenceLock = new Object();
  
  private String name = "";
  private String label = "";
  
  public SequencedEntry(Query owner, int kind) {
    this.owner = owner;
    this.kind = kind;
    this.name = nextSequenceValue();
  }
  
  public SequencedEntry(Query owner, int kind, String name) {
    this.owner = owner;
    this.kind = kind;
    
    if (name != null && name.length() > 0)
      this.name = name;
    else
      this.name = nextSequenceValue();
  }
  
  public SequencedEntry(Query owner, int kind, String name, String label) {
    this.owner = owner;
    this.kind = kind;
    // The label is stored as given, so a null label stays null, while the other constructors leave
    // it as the empty string.
    this.label = label;
    
    if (name != null && name.length() > 0)
      this.name = name;
    else
      this.name = nextSequenceValue();
  }
  
  public Query getOwner() {
    return owner;
  }
  
  public int getKind() {
    return kind;
  }
  
  public DataTypeResultSet getParent() {
    return parent;
  }
  
  public void setParent(DataTypeResultSet parent) {
    this.parent = parent;
  }
  
  public void setProperties(Hashtable<String,Object> properties) {
    this.properties = properties;
  }
  
  public Hashtable<String,Object> getProperties() {
    return this.properties;
  }
  
  public boolean hasParent() {
    return parent != null;
  }
  
  public String getName() {
    return name;
  }
  
  public String getLabel() {
    return label;
  }
  
  private String nextSequenceValue() {
    String result;
    
    synchronized (sequenceLock) {
      int val = sequenceCounter;
      
      // The value before the increment is returned; at Short.MAX_VALUE (32767) the counter resets
      // to 0 and then increments, so after "32767" comes "1", and "0" is issued only on the first
      // call.
      if (sequenceCounter >= Short.MAX_VALUE)
        sequenceCounter = 0;
        
      sequenceCounter++; 
      result = val + "";
    }
    
    return result; 
  }

}
