/*
 * Receives remote method calls for a JMConnectionImp object and turns each into a local call on
 * it. dispatch first maps the incoming call to an index from 0 to 13, either from a per-method
 * hash or from an operation number checked against the interface hash. It then reads that method's
 * arguments from the call's input stream, releases the stream, invokes the matching method on the
 * implementation and writes its result to the call's result stream. The operations table, the hash
 * branch and the switch cases all use the same index order, so a change to one must be repeated in
 * the others. getOperations hands out a copy of that table.
 */
package com.ibm.rjm;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class JMConnectionImp_Skel
  implements Skeleton
{
  /**
   * Signatures indexed 0 to 13 in the same order as the switch cases in dispatch; the two submit
   * overloads sit at 11 (File) and 12 (String), so only their positions tell them apart.
   */
  private static final Operation[] operations = {
    new Operation("java.lang.String cancel(java.lang.String)"), 
    new Operation("java.lang.String connect(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
    new Operation("java.lang.String getHostVersion()"), 
    new Operation("java.lang.String getJESName()"), 
    new Operation("java.lang.String getOutputSDS(java.lang.String, java.lang.String)"), 
    new Operation("java.lang.String hold(java.lang.String)"), 
    new Operation("java.lang.String kill(java.lang.String)"), 
    new Operation("java.lang.String quit()"), 
    new Operation("java.lang.String release(java.lang.String)"), 
    new Operation("java.lang.String search(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
    new Operation("com.ibm.rjm.JMStatus stat(java.lang.String)"), 
    new Operation("java.lang.String submit(java.io.File)"), 
    new Operation("java.lang.String submit(java.lang.String)"), 
    new Operation("java.lang.String sysout(java.lang.String)") };
  
  /**
   * Checked against the caller's hash when a non-negative operation number is used; the literal in
   * dispatch repeats this value, so both must change together.
   */
  private static final long interfaceHash = -8355506632981263626L;
  
  /**
   * Throws UnmarshalException for an unknown hash or an index past 13 and
   * SkeletonMismatchException when the interface hash differs; any exception from the
   * implementation method passes straight out, an IOException or ClassNotFoundException while
   * reading arguments becomes UnmarshalException, and an IOException while writing the result
   * becomes MarshalException.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    int i;
    if (opnum < 0)
    {
      // A negative operation number means the method is identified by its hash
      if (hash == 3323632135674241442L)
      {
        // Index 0 runs cancel; each following branch gives the next index in the operations order,
        // ending at 13 for sysout.
        i = 0;
      }
      else if (hash == -3990672895047533788L)
      {
        i = 1;
      }
      else if (hash == 277036867987587712L)
      {
        i = 2;
      }
      else if (hash == -5569646185933337614L)
      {
        i = 3;
      }
      else if (hash == 1479428751137997927L)
      {
        i = 4;
      }
      else if (hash == -1192247951534715120L)
      {
        i = 5;
      }
      else if (hash == -6706209507754276442L)
      {
        i = 6;
      }
      else if (hash == 4363997742285202789L)
      {
        i = 7;
      }
      else if (hash == -8059359514277147264L)
      {
        i = 8;
      }
      else if (hash == -1556565871871598905L)
      {
        i = 9;
      }
      else if (hash == 6020411505393902206L)
      {
        i = 10;
      }
      else if (hash == 8590889469109074432L)
      {
        i = 11;
      }
      else if (hash == -6515576589837238883L)
      {
        i = 12;
      }
      else if (hash == 4531021602261972729L)
      {
        i = 13;
      }
      else
      {
        // No hash matched, so the call fails before anything is read from the stream.
        throw new UnmarshalException("invalid method hash");
      }
    }
    else
    {
      // Same value as interfaceHash; with a non-negative number the hash argument identifies the
      // whole interface, not one method.
      if (hash != -8355506632981263626L) {
        throw new SkeletonMismatchException("interface hash mismatch");
      }
      // The number is used directly as the index; values above 13 reach the default case and fail
      // there.
      i = opnum;
    }
    // A ClassCastException results if obj is not a JMConnectionImp; the cast happens before any
    // stream is touched.
    JMConnectionImp imp = (JMConnectionImp)obj;
    // Declared without values; each case assigns what it uses before using it, and every failed
    // read throws, so the compiler accepts the later uses.
    String result;
    String arg1;
    String arg2;
    String arg3;
    String arg4;
    String arg5;
    File file;
    ObjectInput in;
    ObjectOutput out;
    switch (i)
    {
    case 0: 
      try
      {
        in = call.getInputStream();
        // Arguments come off one stream in sequence, so they must be read in the order of the
        // method's parameters.
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // The finally releases the input stream on success and on failure, before the
        // implementation runs, so the stream is not held during the call.
        call.releaseInputStream();
      }
      String cancelResult = imp.cancel(arg1);
      try
      {
        // true marks a normal return; the result stream is requested only after all arguments are
        // read and the input released.
        out = call.getResultStream(true);
        out.writeObject(cancelResult);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
        arg2 = (String)in.readObject();
        arg3 = (String)in.readObject();
        // Four strings read in the order of connect's parameters; a change in count or order would
        // pair values with the wrong parameters or fail the read.
        arg4 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.connect(arg1, arg2, arg3, arg4);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2: 
      // No arguments, so the input stream is released without being read.
      call.releaseInputStream();
      result = imp.getHostVersion();
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 3: 
      call.releaseInputStream();
      result = imp.getJESName();
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 4: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
        arg2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String outputSDS = imp.getOutputSDS(arg1, arg2);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(outputSDS);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 5: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.hold(arg1);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 6: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.kill(arg1);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 7: 
      // Same pattern as the other no-argument cases: release the input first, then call.
      call.releaseInputStream();
      result = imp.quit();
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 8: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.release(arg1);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 9: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
        arg2 = (String)in.readObject();
        arg3 = (String)in.readObject();
        arg4 = (String)in.readObject();
        // Five strings for search, read in parameter order; a null sent by the client arrives as
        // null and is passed on unchanged.
        arg5 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.search(arg1, arg2, arg3, arg4, arg5);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 10: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      JMStatus status = imp.stat(arg1);
      try
      {
        out = call.getResultStream(true);
        // Unlike the other cases the result is a JMStatus object rather than a string; an
        // IOException while writing it, for instance if it can't be serialized, becomes
        // MarshalException.
        out.writeObject(status);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 11: 
      try
      {
        in = call.getInputStream();
        // The File object carries only a path from the client; this read does not transfer any
        // file contents.
        file = (File)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.submit(file);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 12: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The String overload of submit; index 12 keeps it apart from the File overload at 11.
      result = imp.submit(arg1);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 13: 
      try
      {
        in = call.getInputStream();
        arg1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = imp.sysout(arg1);
      try
      {
        out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default: 
      // Reached only for an operation number above 13, since negative numbers go through the hash
      // branch, which yields 0 to 13 or throws.
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    try
    {
      // clone gives a new array, so a caller rearranging it can't change the shared table; the
      // Operation objects inside are still shared.
      return operations.clone();
    }
    catch (Throwable t)
    {
      // rethrow throws t itself; the throw keyword here only satisfies the compiler, as the call
      // never returns.
      throw rethrow(t);
    }
  }
  
  // Rethrows any throwable without declaring it as a checked exception
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // The cast to T is erased at run time, so any Throwable, checked or not, is thrown as is
    // without a throws clause at the call site.
    throw (T)thrown;
  }
}
