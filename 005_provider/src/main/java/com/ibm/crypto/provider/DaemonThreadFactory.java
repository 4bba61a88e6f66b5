/*
 * Creates the background thread that runs a DefaultSeedGenerator, as a privileged action. It first
 * walks up from the current thread's group to the root group. It then makes a new named group
 * under that root and hands the group back to the caller through the first slot of the supplied
 * array. Finally it returns an unstarted, minimum-priority daemon thread in that group.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

class DaemonThreadFactory implements PrivilegedAction<Thread>
{
    final DefaultSeedGenerator task;
    /**
     * The caller passes an array whose first element is overwritten with the new thread group, so
     * the group can be read after run returns.
     */
    final ThreadGroup[] groups;
    
    DaemonThreadFactory(final DefaultSeedGenerator task, final ThreadGroup[] groups) {
        this.task = task;
        this.groups = groups;
    }
    
    @Override
    public Thread run() {
        ThreadGroup threadGroup;
        ThreadGroup group;
        // climb to the root thread group
        for (threadGroup = Thread.currentThread().getThreadGroup(); (group = threadGroup.getParent()) != null; threadGroup = group) {}
        // Because the group hangs under the root group rather than the caller's group, the thread
        // is not tied to whatever group requested it.
        this.groups[0] = new ThreadGroup(threadGroup, DaemonThreadFactory.strings[1]);
        // The seed generator is the thread's Runnable, so starting the thread runs it.
        final Thread thread = new Thread(this.groups[0], this.task, DaemonThreadFactory.strings[0]);
        // Priority 1 is Thread.MIN_PRIORITY, so seed gathering yields to other work.
        thread.setPriority(1);
        // As a daemon thread it does not keep the JVM alive at exit.
        thread.setDaemon(true);
        return thread;
    }
    
    private static final String[] strings;
    // decodes the string table
    static {
        final String[] array = new String[2];
        String s = "";
        int n = -1;
        final String[] array2 = array;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char[] array3 = charArray;
                final int n3 = i;
                array3[n3] ^= switch (i % 5) {
                    case 0 -> 90;
                    case 1 -> 76;
                    case 2 -> 3;
                    case 3 -> 19;
                    default -> 77;
                };
            }
            final String intern = new String(charArray).intern();
            // The default branch fills slot 0 and switches to case 0, which fills slot 1 and
            // stops.
            switch (n) {
                case 0: {
                    array2[n2] = intern;
                    break decode;
                }
                default: {
                    array2[n2] = intern;
                    s = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
        strings = array2;
    }
}
