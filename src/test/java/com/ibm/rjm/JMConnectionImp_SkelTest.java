/*
 * Exports a JMConnectionImp and calls it through its RMI stub, so the connect, submit, hold and
 * stat calls go through JMConnectionImp_Skel. It then invokes getHostVersion by method hash
 * through the stub's RemoteRef, once with the hash the skeleton accepts and once with an unknown
 * hash.
 */
package com.ibm.rjm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.UnicastRemoteObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JMConnectionImp_SkelTest {

    @Test
    void callsReachHostThroughSkeleton(@TempDir Path dir) throws Exception {
        // Set to localhost only when unset, so the stub points at the local host and an existing
        // setting is kept.
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        // RemoteObject.toStub below only succeeds for exported objects, so constructing the host
        // exports it.
        JMConnectionImp host = new JMConnectionImp();
        try {
            // The runtime exports the host with JMConnectionImp_Stub, so JMConnectionImp_Skel dispatches its calls.
            JMConnection jm = (JMConnection) RemoteObject.toStub(host);
            assertInstanceOf(JMConnectionImp_Stub.class, jm);
            assertEquals("USER1", jm.connect("zos.example", "6715", "USER1", "secret"));
            File jcl = dir.resolve("job.jcl").toFile();
            // The job card names the job PAYROLL, which stat reports as the job name.
            Files.writeString(jcl.toPath(), "//PAYROLL JOB (ACCT),CLASS=B\n//STEP1 EXEC PGM=IEFBR14\n");
            String id = jm.submit(jcl);
            assertEquals("HELD", jm.hold(id));
            JMStatus status = jm.stat(id);
            assertEquals(id, status.getJobId());
            assertEquals("PAYROLL", status.getJobName());
            assertEquals("HELD", status.getStatus());
            // A call by method hash (the JDK 1.2 protocol) goes through the skeleton as well.
            RemoteRef ref = ((RemoteObject) jm).getRef();
            // The hash the skeleton recognises for getHostVersion, so the call returns that
            // method's result.
            assertEquals("stand-in", ref.invoke(jm, JMConnection.class.getMethod("getHostVersion"), null, 277036867987587712L));
            ServerException e = assertThrows(ServerException.class,
                    () -> ref.invoke(jm, JMConnection.class.getMethod("getHostVersion"), null, 1L));
            assertEquals("invalid method hash", ((UnmarshalException) e.getCause()).getMessage());
        } finally {
            // A forced unexport releases the export even if a call is still in progress.
            UnicastRemoteObject.unexportObject(host, true);
        }
    }
}
