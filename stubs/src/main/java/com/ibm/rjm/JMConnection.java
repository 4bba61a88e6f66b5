// Stand-in for the remote interface of the JES job manager (com.ibm.rjm), which is not served: the
// 14 operations that JMConnectionImp_Skel dispatches and JMConnectionImp_Stub calls.
package com.ibm.rjm;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface JMConnection extends Remote {
    String cancel(String jobId) throws RemoteException;
    String connect(String host, String port, String user, String password) throws RemoteException;
    String getHostVersion() throws RemoteException;
    String getJESName() throws RemoteException;
    String getOutputSDS(String jobId, String ddName) throws RemoteException;
    String hold(String jobId) throws RemoteException;
    String kill(String jobId) throws RemoteException;
    String quit() throws RemoteException;
    String release(String jobId) throws RemoteException;
    String search(String jobName, String owner, String jobId, String status, String jobClass) throws RemoteException;
    JMStatus stat(String jobId) throws RemoteException;
    String submit(File jclFile) throws RemoteException;
    String submit(String jcl) throws RemoteException;
    String sysout(String jobId) throws RemoteException;
}
