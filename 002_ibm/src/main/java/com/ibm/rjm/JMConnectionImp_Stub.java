/*
 * Forwards each JMConnection method to a remote JMConnectionImp over RMI. Every public method
 * packs its arguments into an array, calls the private call method with its fixed operation number
 * and casts the returned object to its own return type. The call method opens the remote call
 * through the RemoteRef, writes the arguments in order, invokes, reads one result object and then
 * releases the call with ref.done.
 */
package com.ibm.rjm;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client stub of JMConnectionImp, the counterpart of JMConnectionImp_Skel in the JDK 1.1
 * stub/skeleton protocol: each call sends its operation number and the interface hash, then its
 * arguments, and reads back the result. The JDK's RMI runtime uses JMConnectionImp_Skel to
 * dispatch calls only when this class exists next to it.
 */
public final class JMConnectionImp_Stub
  extends RemoteStub
  implements JMConnection
{
  /**
   * The index in this array is the operation number, running from cancel at 0 to sysout at 13. The
   * order must match the numbers used in the methods below and the skeleton's dispatch, or calls
   * reach the wrong method.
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
   * Passed to newCall with every call so that both sides can check they agree on the interface.
   */
  private static final long interfaceHash = -8355506632981263626L;
  
  /**
   * The RemoteRef given by the RMI runtime carries the connection used for every call.
   */
  public JMConnectionImp_Stub(RemoteRef ref)
  {
    super(ref);
  }
  
  public String cancel(String jobId) throws RemoteException
  {
    return (String)call(0, new Object[] { jobId });
  }
  
  public String connect(String host, String port, String user, String password) throws RemoteException
  {
    return (String)call(1, new Object[] { host, port, user, password });
  }
  
  public String getHostVersion() throws RemoteException
  {
    // Methods without arguments pass an empty array, so call writes nothing after the call header.
    return (String)call(2, new Object[0]);
  }
  
  public String getJESName() throws RemoteException
  {
    return (String)call(3, new Object[0]);
  }
  
  public String getOutputSDS(String jobId, String ddName) throws RemoteException
  {
    return (String)call(4, new Object[] { jobId, ddName });
  }
  
  public String hold(String jobId) throws RemoteException
  {
    return (String)call(5, new Object[] { jobId });
  }
  
  public String kill(String jobId) throws RemoteException
  {
    return (String)call(6, new Object[] { jobId });
  }
  
  public String quit() throws RemoteException
  {
    return (String)call(7, new Object[0]);
  }
  
  public String release(String jobId) throws RemoteException
  {
    return (String)call(8, new Object[] { jobId });
  }
  
  public String search(String jobName, String owner, String jobId, String status, String jobClass) throws RemoteException
  {
    return (String)call(9, new Object[] { jobName, owner, jobId, status, jobClass });
  }
  
  public JMStatus stat(String jobId) throws RemoteException
  {
    // stat is the only operation whose result is cast to JMStatus rather than String; a result of
    // another type would fail here with a ClassCastException.
    return (JMStatus)call(10, new Object[] { jobId });
  }
  
  public String submit(File jclFile) throws RemoteException
  {
    // The two submit overloads differ only by operation number: 11 sends the File object and 12
    // sends the JCL text.
    return (String)call(11, new Object[] { jclFile });
  }
  
  public String submit(String jcl) throws RemoteException
  {
    return (String)call(12, new Object[] { jcl });
  }
  
  public String sysout(String jobId) throws RemoteException
  {
    return (String)call(13, new Object[] { jobId });
  }
  
  // Makes one call of operation opnum: marshals args in order, waits for the result and
  // unmarshals it. Exceptions thrown by the remote object come back out of ref.invoke.
  private Object call(int opnum, Object[] args) throws RemoteException
  {
    try
    {
      RemoteCall call = ref.newCall(this, operations, opnum, interfaceHash);
      try
      {
        ObjectOutput out = call.getOutputStream();
        for (int i = 0; i < args.length; i++) {
          out.writeObject(args[i]);
        }
      }
      catch (IOException e)
      {
        // An argument that cannot be serialized fails here, before ref.invoke, so the remote
        // method never runs.
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        // Exactly one object is read back, the method's return value, which may be null.
        return in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // done releases the call whether the result was read or reading failed.
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // RuntimeExceptions and RemoteExceptions, including the Marshal and Unmarshal exceptions
      // above, pass through as they are; any other checked exception is wrapped, because these
      // methods declare only RemoteException.
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
