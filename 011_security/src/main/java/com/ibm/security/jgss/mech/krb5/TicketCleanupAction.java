/*
 * Replaces older Kerberos tickets in a Subject's private credentials with a given ticket, as a
 * privileged action. run locks the credential set and, unless the subject is read-only, removes
 * and destroys each KerberosTicket with the same client and server whose end time is no later than
 * the new ticket's. It then adds the new ticket while still holding the lock.
 */
package com.ibm.security.jgss.mech.krb5;

import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosTicket;

/**
 * The return type is Subject, but run returns null.
 */
class TicketCleanupAction implements PrivilegedAction<Subject> {  
   final Subject subject;
   final KerberosTicket ticket;
   final Krb5Context context;
   private static final String[] strings;

   // decodes the string table
   static {
      String[] table = new String[2];
      String[] target = table;
      int index = 0;
      String source = "";
      int state = -1;
      // Two-slot version of the same string-table fill, with masks 117, 40, 123, 93 and 100: state
      // -1 fills slot 0, and state 0 fills slot 1 and publishes the table.
      outer: while (true) {
         int current = state;
         char[] chars = source.toCharArray();
         int length = chars.length;
         int pos = 0;
         int end = length;
         char[] buffer = chars;
         int mode;
         if (length == 1) {
            mode = 0;
         } else {
            mode = 1;
         }
         while (true) {
            if (mode == 0) {
               char[] work = buffer;
               int at = pos;
               while (true) {
                  char ch = work[at];
                  int mask;
                  switch (pos % 5) {
                     case 0:
                        mask = 117;
                        break;
                     case 1:
                        mask = 40;
                        break;
                     case 2:
                        mask = 123;
                        break;
                     case 3:
                        mask = 93;
                        break;
                     default:
                        mask = 100;
                        break;
                  }
                  work[at] = (char) (ch ^ mask);
                  pos++;
                  if (end != 0) {
                     break;
                  }
                  work = buffer;
                  at = end;
               }
               mode = 1;
               continue;
            }
            if (end <= pos) {
               String decoded = new String(buffer).intern();
               switch (current) {
                  case 0:
                     target[index] = decoded;
                     strings = table;
                     break outer;
                  default:
                     target[index] = decoded;
                     target = table;
                     index = 1;
                     source = "";
                     state = 0;
                     continue outer;
               }
            }
            mode = 0;
         }
      }
   }

   /**
    * run dereferences both subject and ticket, so both must be non-null before the action runs.
    */
   TicketCleanupAction(Krb5Context context, Subject subject, 
                       KerberosTicket ticket) {
      this.context = context;
      this.subject = subject;
      this.ticket = ticket;
   }

   @Override
   public Subject run() {
      Set<Object> credentials = subject.getPrivateCredentials();
      // Locking the set itself keeps this scan and removal from interleaving with other code that
      // locks the same set.
      synchronized(credentials) {
         Iterator<Object> iter = credentials.iterator();

         while(iter.hasNext()) {
            Object iterObj = iter.next();

            // Other credential types in the set are left untouched.
            if(!(iterObj instanceof KerberosTicket)) {
               continue;
            }

            KerberosTicket iterTicket = (KerberosTicket) iterObj;

            // For example, with the new ticket ending at 2000 ms, a matching old ticket ending at
            // 1000 or exactly 2000 is removed, and one ending at 3000 is kept. A read-only subject
            // keeps every ticket.
            if(iterTicket.getClient().equals(ticket.getClient()) &&
               iterTicket.getServer().equals(ticket.getServer()) &&
               iterTicket.getEndTime().getTime() <= ticket.getEndTime().getTime() &&
               !subject.isReadOnly()) {
               // Removing through the iterator avoids the ConcurrentModificationException that
               // changing the set mid-loop would cause.
               iter.remove();

               try {
                  iterTicket.destroy();
               } catch(DestroyFailedException e) {
                  Krb5Context.getDebug().out(5,  strings[1] + e);
               }

               Krb5Context.getDebug().out(5,  strings[0]);
            }
         }

         // Added after the scan so that the loop never sees the new ticket.
         subject.getPrivateCredentials().add(ticket);
      }

      return null;
   }
}
