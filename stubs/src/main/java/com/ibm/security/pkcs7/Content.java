// Stand-in for the maker's com.ibm.security.pkcs7.Content: the type of a PKCS#7 ContentInfo's content
// (only SignedData is modelled; see ContentInfo).
package com.ibm.security.pkcs7;

public interface Content {
}
