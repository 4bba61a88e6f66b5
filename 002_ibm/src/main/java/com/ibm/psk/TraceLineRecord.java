/*
 * Parses one trace line held in memory into its fields: the leading time, the bracketed
 * millisecond stamp, the thread, the trace level, the object name, the method name and the
 * parameter text after "entry" or "exit". Each getter rescans the stored line from the start and
 * keeps no state between calls. getObjectName calls getTraceLevel to decide whether a third
 * bracketed field must be skipped. For the line "[t] [m] [3] obj::run() ==entry a=1; b=2",
 * getTraceLevel gives 3, getObjectName gives "obj" and getMethodName gives "run()".
 */
package com.ibm.psk;

class TraceLineRecord {

  private static final String sccsid = "%W%  %E% %U% %Z%";
  private static final String copyright_notice = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  private String traceLine;

  public TraceLineRecord(String traceLine)
  {
    this.traceLine = traceLine;
  }


  /**
   * Takes the method name from between "::" and "==". Without "::" it takes the name from the text
   * after "==". With neither marker it returns the whole line trimmed.
   */
  public String getMethodName()
  {
    String returnString = traceLine;

    int startParms = traceLine.indexOf("==");
    int colonLocation = traceLine.indexOf("::");

    // The end index is startParms-1, so the character just before "==" is dropped; with
    // "obj::run() ==entry" this gives "run()".
    if (colonLocation>-1 && startParms>-1)
      {
        //method name sits between the "::" and the "=="
        returnString = traceLine.substring(colonLocation+2,startParms-1);
      }
    else
      {
        // With no "::", the name starts at the second character after "==" and runs to one past
        // the first ")". It throws StringIndexOutOfBoundsException if no ")" follows.
        if (startParms>-1)
          {
            //method name is first
            String parmString = traceLine.substring(startParms+2); //move passed the entry characters
            parmString.trim();
            returnString =
                parmString.substring(1,parmString.indexOf(")")+2); //need to account for the perens and space after
          }
      }

    return returnString.trim();

  }

  /**
   * Returns the text between the first "[" and the first "]". It returns the four-letter string
   * "null", not a null reference, when either bracket is missing.
   */
  public String getMillisecTimeStamp(){

    String returnTime = "null";
    String traceString = traceLine;
    int startTime=traceString.indexOf("[");
    int endTime=traceString.indexOf("]");

    if (startTime>-1 && endTime>-1){
      returnTime = traceString.substring(startTime+1,endTime);
    }

    return returnTime;

  }

  /**
   * Drops the text through the first "]", then through the next "]", and through a third one when
   * a level parses. The name is what remains before "::", or before the character ahead of "==". A
   * missing "]" or "==" throws StringIndexOutOfBoundsException.
   */
  public String getObjectName(){
    String objectString;
    String remainderString;

    //get rid of the time at the beginning
    int endOfTime=traceLine.indexOf("]");
    objectString = traceLine.substring(0,endOfTime);
    remainderString = traceLine.substring(endOfTime+1);
    remainderString=remainderString.trim();

    //now the millisecond time stamp
    endOfTime=remainderString.indexOf("]");
    objectString = remainderString.substring(1,endOfTime);
    remainderString = remainderString.substring(endOfTime+1);
    remainderString=remainderString.trim();

    // This mirrors getTraceLevel, so the object name is found at the same position whether or not
    // the line carries a numeric level field.
    if (getTraceLevel()>-1)
      {
        //now we have the trace level, so move past that
        endOfTime=remainderString.indexOf("]");
        objectString = remainderString.substring(1,endOfTime);
        remainderString = remainderString.substring(endOfTime+1);
        remainderString=remainderString.trim();
      }

    //now we have the object name line and maybe the thread name line
    if (remainderString.indexOf("::")>-1){
      return remainderString.substring(0,remainderString.indexOf("::"));
    }
    else {
      return remainderString.substring(0,remainderString.indexOf("==")-1);
    }

  }

  /**
   * Skips through the first "]", then returns the contents of the next bracket pair. If either
   * bracket is absent, the whole untrimmed line is returned instead.
   */
  public String getThreadName(){

    String returnThread = traceLine;
    String traceString = traceLine;
    int startThread;
    int endThread;

    endThread=traceString.indexOf("]");
    if (endThread>-1){
      traceString = traceString.substring(endThread+1);
      traceString = traceString.trim();
      startThread=traceString.indexOf("[");

      if (startThread>-1){
        traceString = traceString.substring(startThread);
        traceString = traceString.trim();
        endThread = traceString.indexOf("]");
        returnThread=traceString.substring(1,endThread);
        returnThread.trim();
      }
    }

    return returnThread;

  }

  /**
   * The timestamp is everything before the first space of the trimmed line. A line with no space
   * throws StringIndexOutOfBoundsException.
   */
  public String getTimeStamp(){
    String timeString = traceLine.trim();
    String returnTime = timeString.substring(0,timeString.indexOf(" "));
    return returnTime;
  }

  /**
   * Skips two "]"-terminated fields and parses the contents of the third bracket pair as an
   * integer. Any missing field, or text that is not a number, gives -1.
   */
  public int getTraceLevel(){
    //default to -1
    String traceString = traceLine;
    int rtnLevel=-1;
    int index1;
    int index2;
    int index3;
    String value;

    //get rid of the time stamp
    index1 = traceString.indexOf("]");
    if (index1>-1){
      traceString = traceString.substring(index1+1);
      traceString = traceString.trim();

      //now get rid of the millisecond time stamp
      index2 = traceString.indexOf("]");
      if (index2>-1){
        traceString = traceString.substring(index2+1);
        traceString = traceString.trim();

        //now get the trace level
        index3 = traceString.indexOf("]");
        if (index3>-1){
          // Starting at 1 assumes the field begins with "[". For "[3] obj..." this reads "3".
          value = traceString.substring(1,index3);
          value = value.trim();

          try{
            Integer intVal = new Integer(value);
            rtnLevel = intVal.intValue();
          } catch(java.lang.Exception e) {
            rtnLevel = -1;
          }
        }

      }

    }

    return rtnLevel;

  }

  /**
   * Returns the text after the first "entry", else after the first "exit", trimmed. It returns the
   * word "None" when the line has neither.
   */
  public String getVariables(){

    if (traceLine.indexOf("entry") >-1){
      return traceLine.substring(traceLine.indexOf("entry")+5).trim();
    }
    else if (traceLine.indexOf("exit")>-1) {
      return traceLine.substring(traceLine.indexOf("exit")+4).trim();
    }
    else{
      return "None";
    }
  }

  /**
   * Returns a fixed array of 20 slots. Slot 0 holds the piece count as decimal text, and slots 1
   * to count hold the ";"-separated pieces. For "entry a=1; b=2" the result is "2", "a=1", "b=2",
   * and the unused slots stay null.
   */
  public String[] getVariablesList()
  {
    int count = 0;
    String variableString = "";
    String returnString = "";
    String[] parms = new String[20];
    int location=0;

    if (traceLine.indexOf("entry") >-1){
      variableString = traceLine.substring(traceLine.indexOf("entry")+5).trim();
    }
    else if (traceLine.indexOf("exit")>-1) {
      variableString = traceLine.substring(traceLine.indexOf("exit")+4).trim();
    }

    variableString=variableString.trim();
    // A line with no parameters, or with neither marker, returns a count of "0" in slot 0.
    if (variableString.equals("")){
      parms[0] = "0";
      return parms;
    }
    boolean done = false;

    while (!done)
    {
      if (!variableString.equals(""))
      {
        location=variableString.indexOf(";");
        if (location > -1)
        {
          returnString=variableString.substring(0,location);
          // The count is incremented before the store, so pieces fill from slot 1. A twentieth
          // piece overflows the array and throws ArrayIndexOutOfBoundsException.
          count++;
          parms[count]=returnString;
          int spaceAfterFirst=variableString.indexOf(";")+1;
          // A trailing ";" leaves an empty remainder, which ends the loop without adding an empty
          // piece.
          variableString=variableString.substring(spaceAfterFirst);
          variableString=variableString.trim();
        }
        else
        {
          count++;
          parms[count]=variableString;
          variableString="";
        }
      }
      else
      {
        done=true;
        Integer counter = new Integer(count);
        parms[0]=counter.toString();
      }
    }

    return parms;

  }





}
