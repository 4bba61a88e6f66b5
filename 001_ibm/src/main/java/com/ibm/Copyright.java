package com.ibm;

public class Copyright
{
// CHECKSTYLE:OFF
 
  final static transient String str;
  static
  {
    // decode the obfuscated text; a string of one character is decoded before the length check
    char[] chars ="".toCharArray();
    int length=chars.length;
    int index=0;
    boolean decodeFirst=length==1;

    while (decodeFirst||index<length)
    {
      decodeFirst=false;
      int mask;
      switch (index%7)
      {
        case 0: mask=18;break;
        case 1: mask=2;break;
        case 2: mask=43;break;
        case 3: mask=23;break;
        case 4: mask=68;break;
        case 5: mask=41;break;
        default: mask=87;break;
      }
      chars[index]=(char)(chars[index]^(31^mask));
      index++;
    }
    str=new String(chars).intern();
  }

// CHECKSTYLE:ON

}
