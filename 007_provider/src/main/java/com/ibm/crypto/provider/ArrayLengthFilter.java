/*
 * Deserialization filter that rejects any array longer than a limit fixed per instance, then
 * defers to a process-wide pattern filter built once from a configured property, and finally to
 * the JVM-wide serial filter. It stops at the first decisive answer, so the length cap always wins
 * over the later filters.
 */
package com.ibm.crypto.provider;

import java.security.AccessController;

import java.io.ObjectInputFilter;

class ArrayLengthFilter
  implements ObjectInputFilter
{
  /**
   * Built once per class load from the property that SerialFilterPropertyAction reads; null when
   * that property is unset, in which case this stage is skipped.
   */
  private static final ObjectInputFilter globalFilter;
  private final int maxArrayLength;
  
  static
  {
    String jsse = AccessController.doPrivileged(new SerialFilterPropertyAction());
    
    if (jsse == null) {
      globalFilter = null;
    } else {
      globalFilter = ObjectInputFilter.Config.createFilter(jsse);
    }
  }
  
  ArrayLengthFilter(int maxArrayLength)
  {
    this.maxArrayLength = maxArrayLength;
  }
  
  @Override
  public ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo filterInfo)
  {
    // The length cap is checked first so an oversized array is refused even when a later filter
    // would allow it.
    if (filterInfo.arrayLength() > maxArrayLength) {
      return ObjectInputFilter.Status.REJECTED;
    }
    
    // Plain Object leaves the decision open without consulting the other filters.
    if (filterInfo.serialClass() == Object.class) {
      return ObjectInputFilter.Status.UNDECIDED;
    }
    
    if (globalFilter != null) {
      ObjectInputFilter.Status status = globalFilter.checkInput(filterInfo);
      // Only ALLOWED or REJECTED from the pattern filter is final; UNDECIDED falls through to the
      // JVM-wide filter.
      if (status != ObjectInputFilter.Status.UNDECIDED)
      {

        return status;
      }
    }
    


    // The JVM-wide filter is fetched on every call rather than cached, so a later change to it is
    // seen here.
    ObjectInputFilter serialFilter = ObjectInputFilter.Config.getSerialFilter();
    if (serialFilter != null) {
      return serialFilter.checkInput(filterInfo);
    }
    return ObjectInputFilter.Status.UNDECIDED;
  }
}
