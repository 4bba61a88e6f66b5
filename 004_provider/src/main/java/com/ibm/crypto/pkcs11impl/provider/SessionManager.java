package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Session;
import com.ibm.pkcs11.PKCS11Slot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands out the provider's sessions on its token. Object sessions (getObjSession) create session
 * objects for keys: a session object lives only as long as its session, so such a session stays
 * with its key until the key's rm() closes it. Operation sessions (getOpSession) are borrowed for
 * one call and given back with releaseSession, which keeps them in a pool for reuse. Sessions idle
 * in the pool longer than Session.isAlive allows are closed.
 */
public class SessionManager {

    /** Lock for session bookkeeping (object counts, pool, key cleanup). */
    static final Object synchObj = new Object();

    /** Lock shared by opening and closing sessions. */
    static final Object objectUsedForOpenCloseSynchronization = new Object();

    // Trace-only counters, changed only while key-cleanup or object-count tracing is on.
    static int totalOpenHardwareSessions = 0;
    static int totalOpenHardwareSessions2 = 0;
    static int totalOpenHardwareSessions3 = 0;
    static int totalOpenHardwareSessions4 = 0;
    static int totalOpenHardwareSessionsExperimental = 0;
    /** Sessions opened while tracing was on and not yet closed. */
    static List<Session> openedSessionList = new ArrayList<Session>();

    private static Debug debugSessionObjectCount = Debug.getInstance("objectcount");
    private static Debug debugKeyCleanup = Debug.getInstance("keycleanup");

    private final Config config;
    private PKCS11Slot slot;
    private boolean loggedIn = false;
    private final LinkedList<Session> pool = new LinkedList<Session>();

    public SessionManager(Config config) {
        this.config = config;
    }

    /** Opens a new read/write session, logging the user in on the first one when a PIN is set. */
    private Session open() throws PKCS11Exception {
        synchronized (objectUsedForOpenCloseSynchronization) {
            if (slot == null) {
                slot = PKCS11Slot.getSlot(config.getLibrary(), config.getSlot(), config.getTokenLabel());
            }
            PKCS11Session sess = slot.openSession(true);
            Session session = new Session(this, sess, false);
            if (!loggedIn && config.getPin() != null) {
                try {
                    session.login(false, config.getPin());
                } catch (PKCS11Exception e) {
                    // 0x100 = CKR_USER_ALREADY_LOGGED_IN: another manager of this process did it.
                    if (e.getErrorCode() != 0x100) {
                        session.close();
                        throw e;
                    }
                }
                loggedIn = true;
            }
            if ((debugKeyCleanup != null) || (debugSessionObjectCount != null)) {
                totalOpenHardwareSessions++;
                totalOpenHardwareSessions2++;
                totalOpenHardwareSessions3++;
                openedSessionList.add(session);
            }
            return session;
        }
    }

    /** A pooled session that is still alive, else a new one. */
    private Session take() throws PKCS11Exception {
        long now = System.currentTimeMillis();
        synchronized (synchObj) {
            for (Iterator<Session> it = pool.iterator(); it.hasNext(); ) {
                Session s = it.next();
                it.remove();
                if (s.isAlive(now)) {
                    s.setAccessTime(now);
                    return s;
                }
                s.close();
            }
        }
        return open();
    }

    /** A session in which to create objects for a key. */
    public Session getObjSession() throws PKCS11Exception {
        Session s = take();
        s.setObjSession(true);
        return s;
    }

    /** A session for one operation; give it back with releaseSession. */
    public Session getOpSession() throws PKCS11Exception {
        Session s = take();
        s.setObjSession(false);
        return s;
    }

    /**
     * Gives a session back. One that holds objects stays with its keys; any other goes back to
     * the pool. A null session is ignored.
     */
    public void releaseSession(Session session) {
        if (session == null) {
            return;
        }
        synchronized (synchObj) {
            if (session.hasObjects() || session.getPKCS11Session() == null || pool.contains(session)) {
                return;
            }
            session.setObjSession(false);
            session.setAccessTime(System.currentTimeMillis());
            pool.addFirst(session);
        }
    }

    /** Called by a session whose last object is gone: it is an ordinary session again. */
    void demoteObjSession(Session session) {
        session.setObjSession(false);
    }

    /** Closes a session on the token (and drops it from the pool). */
    public void closeSession(Session session) throws PKCS11Exception {
        synchronized (synchObj) {
            pool.remove(session);
        }
        session.close();
    }
}
