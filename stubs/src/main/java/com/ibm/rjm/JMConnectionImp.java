// Stand-in for the JES job manager host (com.ibm.rjm.JMConnectionImp, the z/OS side that
// JMConnectionImp_Skel dispatches to), which is not served: a plain job queue kept in memory on this
// machine. Jobs get the ids JOB00001, JOB00002 ... and keep the state set by hold/release/cancel;
// nothing runs them, so their only output is the JCL submitted.
package com.ibm.rjm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JMConnectionImp extends UnicastRemoteObject implements JMConnection {
    private static final Pattern JOB_CARD = Pattern.compile("^//(\\S+)\\s+JOB\\b(.*)$", Pattern.MULTILINE);
    private static final Pattern CLASS = Pattern.compile("\\bCLASS=(\\w)");

    private final Map<String, JMStatus> jobs = new LinkedHashMap<>();
    private final Map<String, String> jcl = new LinkedHashMap<>();
    private String user;
    private int nextJob = 1;

    public JMConnectionImp() throws RemoteException {
        super();
    }

    /**
     * Host, port and password are ignored and nothing is checked, unlike a real job manager
     * connection, which reaches the host; only the user is kept, as the owner of jobs submitted
     * later.
     */
    public synchronized String connect(String host, String port, String user, String password) {
        this.user = user;
        return user;
    }

    public synchronized String quit() {
        String was = user;
        user = null;
        return was;
    }

    /**
     * A fixed text in this stub, not a version reported by any host.
     */
    public String getHostVersion() {
        return "stand-in";
    }

    /**
     * Always JES2 in this stub, whatever the host runs.
     */
    public String getJESName() {
        return "JES2";
    }

    public synchronized String submit(String text) {
        Matcher card = JOB_CARD.matcher(text);
        if (!card.find()) {
            throw new IllegalArgumentException("no JOB statement");
        }
        Matcher cls = CLASS.matcher(card.group(2));
        String id = String.format("JOB%05d", nextJob++);
        jobs.put(id, new JMStatus(id, card.group(1), user, cls.find() ? cls.group(1) : "A", "INPUT"));
        jcl.put(id, text);
        return id;
    }

    public String submit(File jclFile) throws RemoteException {
        try {
            return submit(new String(Files.readAllBytes(jclFile.toPath())));
        } catch (IOException e) {
            throw new RemoteException("cannot read " + jclFile, e);
        }
    }

    public synchronized JMStatus stat(String jobId) {
        return job(jobId);
    }

    public synchronized String hold(String jobId) {
        return setStatus(jobId, "HELD");
    }

    public synchronized String release(String jobId) {
        return setStatus(jobId, "INPUT");
    }

    public synchronized String cancel(String jobId) {
        return setStatus(jobId, "CANCELLED");
    }

    public synchronized String kill(String jobId) {
        job(jobId);
        jobs.remove(jobId);
        jcl.remove(jobId);
        return "PURGED";
    }

    public synchronized String sysout(String jobId) {
        job(jobId);
        return jcl.get(jobId);
    }

    public synchronized String getOutputSDS(String jobId, String ddName) {
        JMStatus s = job(jobId);
        return s.getOwner() + "." + s.getJobName() + "." + jobId + "." + ddName;
    }

    public synchronized String search(String jobName, String owner, String jobId, String status, String jobClass) {
        StringBuilder found = new StringBuilder();
        for (JMStatus s : jobs.values()) {
            if (matches(jobName, s.getJobName()) && matches(owner, s.getOwner()) && matches(jobId, s.getJobId())
                    && matches(status, s.getStatus()) && matches(jobClass, s.getJobClass())) {
                found.append(found.length() == 0 ? "" : "\n").append(s.getJobId());
            }
        }
        return found.toString();
    }

    // null, "" and "*" match anything; a trailing "*" matches a prefix.
    private static boolean matches(String filter, String value) {
        if (filter == null || filter.isEmpty() || filter.equals("*")) {
            return true;
        }
        if (filter.endsWith("*")) {
            return value != null && value.startsWith(filter.substring(0, filter.length() - 1));
        }
        return filter.equals(value);
    }

    private JMStatus job(String jobId) {
        JMStatus s = jobs.get(jobId);
        if (s == null) {
            throw new IllegalArgumentException("no job " + jobId);
        }
        return s;
    }

    private String setStatus(String jobId, String status) {
        JMStatus s = job(jobId);
        jobs.put(jobId, new JMStatus(jobId, s.getJobName(), s.getOwner(), s.getJobClass(), status));
        return status;
    }
}
