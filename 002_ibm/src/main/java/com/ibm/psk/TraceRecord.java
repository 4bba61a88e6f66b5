/*
 * Feeds trace lines one at a time, read either from a named file or, when the name is
 * "TraceStream", from an in-memory pipe that the global PrintWriterTracer is redirected into.
 * getNextRecord polls with ready(), so it never blocks and returns null when nothing is waiting.
 * resetTraceFile clears the tree; in stream mode it first saves the tree's leaf lines to a
 * temporary file and reopens reading from that file. getNextRecord later deletes the file and
 * switches to the fresh pipe. Callers must clear deletingFiles through setDeletingFiles(false)
 * after a reset, or reading stays suspended and the next reset spins.
 */
package com.ibm.psk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class TraceRecord {

  private static final String sccsid = "%W%  %E% %U% %Z%";
  private static final String copyright_notice = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  private String traceLine;
  private BufferedReader traceReader;
  /**
   * Reader on the pipe created by the last reset, which becomes traceReader once the temporary
   * file is drained.
   */
  private BufferedReader pipeReader;
  private String traceInputFile;
  /**
   * While this is true, getNextRecord returns null without reading. Only setDeletingFiles sets it
   * back to false.
   */
  private boolean deletingFiles=false;
  private String tempTraceFile="temptrace.txt";
  /**
   * Fixed by the constructor. It still marks stream mode after traceInputFile has been renamed to
   * the temporary file.
   */
  private boolean isFile;
  /**
   * Set once a temporary file has been written, so getNextRecord knows to delete it and switch to
   * the pipe.
   */
  private boolean usedAFile=false;


  public TraceRecord(String traceFile)
  {
    traceInputFile = traceFile;


    PipedOutputStream pos = new PipedOutputStream();
    PipedInputStream pin = new PipedInputStream();
    try{
      pos.connect(pin);
    }
    catch (IOException e) {
      System.err.println("Unable to connect to trace stream."+e);
    }

    InputStreamReader is = new InputStreamReader (pin);

    // The exact name "TraceStream" selects pipe mode; any other value is opened as a file path.
    if (traceInputFile.equals("TraceStream"))
    {
      //use input piped stream
      is = new InputStreamReader (pin);
      traceReader = new BufferedReader(is);
      isFile=false;
    }
    else
    {
      //use file
      try{
        FileInputStream fis = new FileInputStream (traceInputFile);
        is = new InputStreamReader(fis);
        traceReader = new BufferedReader(is);
        isFile=true;
      }
      catch (FileNotFoundException e)
      {
        // On a missing file traceReader stays null. getNextRecord then catches the resulting
        // exception and returns null every time.
        System.err.println("Trace File Doesn't Exist"+e);
      }

    }

    // The tracer is redirected into the pipe only when it is a PrintWriterTracer and the pipe is
    // selected.
    Tracer tracer = Trace.getTracer();
    // The tracer writes into the pipe only when it is a PrintWriterTracer and pipe mode is
    // selected; other tracers are left as they are.
    if (traceInputFile.equals("TraceStream") && tracer instanceof PrintWriterTracer){
      PrintWriterTracer printWriter = (PrintWriterTracer) tracer;
      OutputStreamWriter osw = new OutputStreamWriter(pos);
      printWriter.setTraceWriter(new PrintWriter(osw));
    }

  }

  /**
   * Writes every leaf of the tree, in depth-first child order, to the temporary file with
   * auto-flush.
   */
  public void createMemoryBuffer(DefaultMutableTreeNode root){

    PrintWriter traceWriter=null;

    try{
      traceWriter = new PrintWriter(new FileWriter(tempTraceFile),true);

      printEachLine(traceWriter, root);

      traceWriter.close();

      //trace file or TraceStream can be set now that we have the buffer to use
      traceInputFile=tempTraceFile;

      // The input name is changed only on success; after an IOException it keeps its previous
      // value.
      usedAFile=true;
    }
    catch (IOException e)
    {
      System.out.println(e);
    }

  }

  /**
   * Returns the next line, or null when nothing is ready, during a reset, or on any exception.
   */
  public String getNextRecord()
  {
    try{
      if (traceReader.ready() && !deletingFiles)
      {
        traceLine = traceReader.readLine();
        return traceLine;
      }
      else
      {
        // In stream mode, once the temporary file is drained, it closes and deletes the file and
        // continues on the pipe created by the reset.
        if (!traceReader.ready() && !isFile && usedAFile && !deletingFiles)
        {
          File ourFile = new File(tempTraceFile);
          traceReader.close();
          ourFile.delete();
          usedAFile=false;
          traceReader = pipeReader;
        }
      return null;
      }
    }
    catch (Exception e){
      // Both branches return null, so every exception appears to the caller as "no record".
      if (e.equals("java.io.IOException: Stream closed"))
        return null;
      else
        return null;
    }
  }

  private String getTraceFilename()
  {
    return traceInputFile;
  }

  public boolean isDeletingFiles(){
      return deletingFiles;
  }

  /**
   * Recurses through the children; only leaves are printed, so inner nodes write nothing.
   */
  private void printEachLine(PrintWriter traceWriter, DefaultMutableTreeNode parent){

    if (parent.isLeaf())
    {
      traceWriter.println(parent.toString());
    }
    else{
      for (int i=0;i<parent.getChildCount();i++)
      {
        printEachLine(traceWriter,(DefaultMutableTreeNode)parent.getChildAt(i));
      }
    }

  }

  /**
   * Returns the same root, now with no children, after reopening the reader.
   */
  public synchronized DefaultMutableTreeNode resetTraceFile(DefaultMutableTreeNode root, DefaultTreeModel treeModel, JTree traceTree){

    //clear tree
    try{

      // Spins until deletingFiles is cleared from outside. Because the method is synchronized, the
      // flag can only be cleared by a call to setDeletingFiles.
      while (deletingFiles){
        //not thread safe
        //do nothing here, a semaphore or something better is needed
      }

      traceReader.close();

      // Set before the tree is saved so that getNextRecord stops reading while the readers are
      // swapped.
      deletingFiles = true;

      if (traceInputFile.equals("TraceStream"))
      {
        createMemoryBuffer(root);
      }

      root.removeAllChildren();
      traceTree.updateUI();

    } catch (Exception e) { System.err.println(e);}

    // will need to sync here so that don't have the reader broken when opening file
    PipedOutputStream pos = new PipedOutputStream();
    PipedInputStream pin = new PipedInputStream();
    try{
      pos.connect(pin);
    }
    catch (IOException e) {
      System.err.println("Unable to connect to trace stream."+e);
    }

    InputStreamReader is = new InputStreamReader (pin);
    pipeReader = new BufferedReader(is);

    try{
      // In stream mode this opens the temporary file just written; in file mode it reopens the
      // same file from the start.
      FileInputStream fis = new FileInputStream (traceInputFile);
      is = new InputStreamReader(fis);
    }
    catch (FileNotFoundException e)
    {
      System.err.println("Trace File Doesn't Exist"+e);
    }

    Tracer tracer = Trace.getTracer();
    // Uses isFile rather than the name, because in stream mode the name now points at the
    // temporary file.
    if (!isFile && tracer instanceof PrintWriterTracer){
      PrintWriterTracer printWriter = (PrintWriterTracer) tracer;
      OutputStreamWriter osw = new OutputStreamWriter(pos);
      printWriter.setTraceWriter(new PrintWriter(osw));
    }

    // If the file could not be opened, is still wraps the new pipe, so traceReader reads the pipe
    // directly.
    traceReader = new BufferedReader(is);

    return root;

  }

  public void setDeletingFiles(boolean deletingFiles){
    this.deletingFiles = deletingFiles;
  }

  public synchronized void setTraceFile(String newValue){
    traceInputFile = newValue;
  }

}
