/*
 * Reads Java objects from a CORBA value stream with ObjectInputStream semantics, covering
 * Serializable, Externalizable, enum, array, remote and abstract-interface values.
 * simpleReadObject dispatches on the target class. Whenever the ORB stream returns
 * DataValueReader.PENDING_READ, the unfinished step is pushed on a PendingReadStack, and
 * simpleReadObjectLoop resumes it once the nested value has been read. Per-object state
 * (currentObject, currentClassDesc, currentFVD, currentEnclose, defaultWriteObject) is shared by
 * the methods that a class's readObject calls back into. setOrbStream must run before any read,
 * clearStream resets everything for reuse, and the depth, reference and byte counts feed
 * filterCheck.
 */
package com.ibm.rmi.io;

import com.ibm.CORBA.iiop.IOInputStream;
import com.ibm.CORBA.iiop.PartnerVersion;
import com.ibm.CORBA.ras.Trc;
import com.ibm.org.omg.CORBA.ValueDefPackage.FullValueDescription;
import com.ibm.org.omg.SendingContext.CodeBase;
import com.ibm.rmi.iiop.DataValueReader;
import com.ibm.rmi.iiop.EncoderInputStream;
import com.ibm.rmi.iiop.ORB;
import com.ibm.rmi.util.Interop;
import com.ibm.rmi.util.JVMVersionCheck;
import com.ibm.rmi.util.PartnerVersionUtil;
import com.ibm.rmi.util.RepositoryId;
import com.ibm.rmi.util.Utility;
import com.ibm.rmi.util.Version;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectInputValidation;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.Vector;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.ValueInputStream;
import org.omg.CORBA_2_3.portable.InputStream;

import sun.misc.ObjectInputFilter;

public class IIOPInputStream extends InputStreamHook implements IOInputStream {

    /**
     * Class name passed to every trace and ffdc call as the source class.
     */
    private static final String CLASS = IIOPInputStream.class.getName();

    /**
     * Enclosure states for custom-marshalled data. NONE means no nested value is involved. START
     * means a nested value is expected but not yet opened. END means it is open and must be closed
     * with end_value. EMPTY means the sender wrote no custom data, so startEnclosure fails any
     * primitive read.
     */
    private static final int ENCLOSE_NONE = 0;

    private static final int ENCLOSE_START = 1;

    private static final int ENCLOSE_END = 2;

    private static final int ENCLOSE_EMPTY = 3;

    /**
     * Value-cache position recorded by addToCache when an enum instance is cached;
     * simpleReadObjectLoop stores the converted enum again at this position.
     */
    private int enumValueIndirection;

    private static final SunSerializableFactory serializableFactory = SunSerializableFactory.INSTANCE;
    private static final SunOptionalDataExceptionFactory optionalDataExceptionFactory = SunOptionalDataExceptionFactory.INSTANCE;
    /**
     * Partner ORB version, taken from the stream when the stream implements PartnerVersion. Its
     * major and minor numbers select the wire formats for strings, chars, calendars, enums and
     * repository ids.
     */
    private PartnerVersion pv = PartnerVersion.UNKNOWN;

    /**
     * When set, reads follow the collocated fast path: objects come from markers and the source
     * object rather than being decoded from bytes, unless writeFields was used on the sending
     * side.
     */
    private boolean isCollocated;

    /**
     * Passed to every FastPathForCollocated.deepCopy call and to the ORB stream, so all copies
     * made during one collocated read share one map.
     */
    private Map deepCopyMap;

    /**
     * Objects written on the sending side in the collocated case. They are looked up by Integer
     * keys 1, 2, 3 and so on as readObjectOverride advances currPointer.
     */
    private HashMap markers;

    /**
     * Key of the last marker consumed. It starts at 0 and is incremented before each lookup, so
     * the first collocated readObject call reads key 1.
     */
    private int currPointer = 0;

    private byte[] customByteArray;

    /**
     * True when the collocated caller has already copied the fields into currentObject;
     * defaultReadObject and readClassFields then skip the field-by-field copy from srcObject.
     */
    private boolean areFieldsDeepCopied = false;

    /**
     * Sender-side object that serves as the copy source for writeNonStaticNonTransientFields in
     * the collocated path, paired with srcClzDesc below.
     */
    private Object srcObject = null;

    private ObjectStreamClass srcClzDesc = null;

    /**
     * Set when the sender used writeFields. The collocated shortcuts in readObjectOverride,
     * defaultReadObject and readClassFields are then bypassed and the ORB stream is read normally.
     */
    private boolean isWriteFieldsInvoked;

    /**
     * Fixed when the class loads. The LUDCL stack pushes and native frame marks around readObject
     * and readExternal happen only when it is true.
     */
    private static boolean isJ9VM = JVMVersionCheck.isIBMJ9VM;
    /**
     * Maps the cross-reference pointers carried by COLLOCATED_REF_VALUE markers to the objects
     * they stand for; setCrossReferenceMap replaces null with the shared empty map.
     */
    private HashMap crossReferenceMap;

    /**
     * When true, the collocated field-copy shortcut is skipped and fields are decoded from the
     * stream even though isCollocated is set.
     */
    private boolean usingORB;

    /**
     * Whether the sender wrote default field data that has not been read yet. While it is true,
     * every primitive read and readObject throws StreamCorruptedException, which forces
     * defaultReadObject or readFields first. Those calls clear it, so a second call fails.
     */
    private boolean defaultWriteObject = false;

    /**
     * Shared zero-entry map used when the collocated caller passes null markers or cross
     * references, so lookups return null instead of failing on a null map.
     */
    static private HashMap emptyMap = new HashMap(0, 1f);

    /**
     * Post-processes each value completed by simpleReadObjectLoop before it is returned or stored.
     */
    private static abstract class ValueConverter {

        abstract Object process(Object original);
    }

    private static final class PreJava5ValueConverter extends ValueConverter {

        static final ValueConverter instance = new PreJava5ValueConverter();

        Object process(Object original) {
            return original;
        }
    }

    private static final class Java5ValueConverter extends ValueConverter {

        static final ValueConverter instance = new Java5ValueConverter();

        /**
         * Replaces an enum instance with the constant looked up by name in its own class. For
         * example, a value whose name() is RED becomes the constant RED of that class. Non-enum
         * values and null pass through unchanged.
         */
        Object process(Object original) {

            Object converted = original;

            if (original != null && original.getClass().isEnum()) {

                String name = ((java.lang.Enum) original).name();

                converted = java.lang.Enum.valueOf((Class) original.getClass(), name);

            }

            return converted;
        }
    }

    /**
     * Chosen once when the class loads: the identity converter below SDK 1.5, where the language
     * has no enums, and the enum-resolving converter otherwise.
     */
    private static final ValueConverter valueConverter = Version.sdkVersionLowerThan(1, 5, 0) ? (ValueConverter) PreJava5ValueConverter.instance
            : (ValueConverter) Java5ValueConverter.instance;


    /**
     * Global switch checked in setOrbStream. When true, it drops the EncoderInputStream view and
     * the partner version, forcing the portable read_value and read_abstract_interface paths with
     * IndirectionException lookups in marshalledObjectTable.
     */
    public static boolean usePortableInterface = false;

    /**
     * Static test switch. When set, useFullValueDescription returns true for every class, forcing
     * the sender's FullValueDescription path even when repository ids match. It applies to all
     * streams in the JVM at once.
     */
    private static boolean useFVDOnly = false;

    public static void setTestFVDFlag(boolean useFVDOnly) {
        IIOPInputStream.useFVDOnly = useFVDOnly;
    }

    /**
     * Argument array reused for every reflective readObject call; it passes this stream as the
     * single ObjectInputStream argument.
     */
    private final Object readObjectArglist[] = new Object[] { this };

    /**
     * Created by setOrbStream and dropped by clearStream, so every read on this instance requires
     * setOrbStream to have run first.
     */
    private PendingReadStack pendingReadStack = null;

    /**
     * Holds the ValueMember currently being read or skipped through a FullValueDescription;
     * setOrbStream gives it the stream's class loader as the preferred loader for resolving member
     * types.
     */
    private ValueMemberWrapper wrapper = null;

    /**
     * Portable ORB stream that every primitive read goes through.
     */
    private InputStream orbStream;

    /**
     * The same stream viewed as EncoderInputStream, or null for other stream types or when
     * usePortableInterface is set. In every read helper, null selects the portable path with
     * IndirectionException handling and marshalledObjectTable.
     */
    private EncoderInputStream orbStream2;

    /**
     * Used to open and close the nested value holding custom data in stream format version 2;
     * setFormatVersion rejects version 2 when it is null.
     */
    private ValueInputStream vStream;

    /**
     * Format version from the last custom-marshalled header; 2 or more puts custom data in its own
     * nested value.
     */
    private byte formatVersion;

    /**
     * Portable-path cache from stream offset to object. addToCache fills it, and it is consulted
     * when the ORB stream reports an indirection to an earlier value.
     */
    protected Hashtable marshalledObjectTable = null;

    /**
     * Sender's CodeBase that supplies FullValueDescriptions; if it is unset, inputObjectFVD takes
     * it from the ORB stream.
     */
    private CodeBase cbSender;

    /**
     * Object whose class level is being read; defaultReadObject, readFields and registerValidation
     * act on it.
     */
    private Object currentObject = null;

    /**
     * Used in place of currentObject's class by the LUDCL helpers when currentObject is null.
     */
    private Class currentClass = null;

    /**
     * Local descriptor of the class level being read, paired with currentObject.
     */
    private ObjectStreamClass currentClassDesc = null;

    /**
     * Descriptor whose readResolve is applied to the value just finished. The field and object
     * readers set it and the array readers clear it, so it always refers to the most recently
     * completed value.
     */
    private ObjectStreamClass readResolveClassDesc = null;

    /**
     * Stream position of the value being read. It is the key for marshalledObjectTable and the
     * offset at which a readResolve replacement is cached.
     */
    private int currentOffset;

    /**
     * Sender's description used by defaultReadObject and readFields; null means the local class
     * descriptor drives field reading.
     */
    private FullValueDescription currentFVD = null;

    /**
     * One of the ENCLOSE_ states above, describing the custom-data value of the class level being
     * read.
     */
    private int currentEnclose = ENCLOSE_NONE;

    /**
     * ObjectValidation entries registered during the read. doValidation sorts them by descending
     * priority and runs them.
     */
    private Vector callbacks = null;

    /**
     * Marks that a read has begun on this stream; only the simpleReadObject call that sets it runs
     * the registered validations.
     */
    private boolean inUse = false;

    /**
     * Interoperability settings taken from the EncoderInputStream; readChar checks its omg4591
     * flag.
     */
    private Interop interop = Interop.NO_IBM_ORB;

    /**
     * Descriptor whose readObject or readExternal is running. The LUDCL helpers test its class
     * loader, so it must hold the same value when pushing and when popping.
     */
    private ObjectStreamClass readObjectOSC;

    public IIOPInputStream() throws IOException {
    }

    public void setDefaultWriteObject(boolean dwr) {
        this.defaultWriteObject = dwr;
    }

    /**
     * Binds a new ORB stream and derives everything that depends on it. streamBytes is taken from
     * available() once here and then passed unchanged to every filter check for this stream.
     */
    public final void setOrbStream(InputStream orbStream) {
        this.orbStream = orbStream;

        try {
            this.streamBytes = ((InputStream) this.orbStream).available();
        } catch (java.io.IOException ce) {
            throw new MARSHAL(
                    "Unexpected I/O error while querying the total available bytes on the ORB stream");
        }

        if (pendingReadStack == null) {
            pendingReadStack = new PendingReadStack();
        }

        if(null == wrapper){
            wrapper = new ValueMemberWrapper();
        }

        // A stream that does not report a partner version is treated as PartnerVersion.UNKNOWN.
        pv = ((orbStream instanceof PartnerVersion) ? (PartnerVersion) orbStream
                : PartnerVersion.UNKNOWN);

        // The fast path needs an EncoderInputStream, which is also cast to ValueInputStream and
        // supplies the interop settings and preferred class loader.
        if (orbStream instanceof EncoderInputStream) {
            orbStream2 = (EncoderInputStream) orbStream;
            vStream = (ValueInputStream) orbStream;
            interop = orbStream2.getInterop();

            wrapper.setPreferredCL(orbStream2.getClassLoader());
        } else if (orbStream instanceof ValueInputStream) {
            vStream = (ValueInputStream) orbStream;
        }
        // Applied last so it overrides what the instanceof checks set; vStream and interop keep
        // the values chosen above.
        if (usePortableInterface) {
            orbStream2 = null;
            pv = PartnerVersion.UNKNOWN;
        }
    }

    public final void setSender(CodeBase codeBase) {
        cbSender = codeBase;
    }

    /**
     * Accepts format versions up to 2. Version 2 also needs a ValueInputStream, because with
     * version 2 the custom data sits in a nested value that startEnclosure opens through vStream.
     */
    private void setFormatVersion(byte version) {
        if (1 == version) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER,
                        "This GIOP message has a custom format version 1",
                        CLASS, "setFormatVersion:368");
            }

        }

        formatVersion = version;

        if (version > 2) {
            throw new MARSHAL("Requested stream format not supported",
                    1330446343,
                    CompletionStatus.COMPLETED_MAYBE);
        }
        if (version > 1 && vStream == null) {
            throw new BAD_PARAM(
                    "ORB stream does not support format version",
                    1330446377,
                    CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /**
     * Backs readFields and returns a name-to-value map of the default field data. It uses the
     * sender's members when an FVD is active and the local descriptor's fields otherwise. The
     * enclosure is suspended so reading fields does not open the custom-data value, and
     * defaultWriteObject is cleared so later custom reads are allowed.
     */
    protected HashMap readClassFields() throws java.io.IOException,
            ClassNotFoundException {
        if (!defaultWriteObject) {
            throw new StreamCorruptedException(
                    "defaultWriteObject or writeFields not called on the sender's side");
        }

        int save = currentEnclose;
        currentEnclose = ENCLOSE_NONE;

        HashMap result = null;
        if (currentFVD != null)
            result = readClassFields(currentFVD.members);
        else
            result = readClassFields(currentClassDesc.getFieldsNoCopy());

        currentEnclose = save;
        defaultWriteObject = false;
        return result;
    }

    /**
     * Reads one object that the sender wrote with writeObject inside custom data, as an abstract
     * interface value. On the fast path, a PENDING_READ result is completed here by draining the
     * pending stack up to a recursion break, then post-processed and counted for the filter.
     */
    public final Object readObjectDelegate()
            throws java.io.IOException,
            ClassNotFoundException {
        Object v = null;
        int save = currentEnclose;
        try {
            // Schema-enabled streams end the current block before the nested object;
            // startEnclosure then opens the custom-data value if it is still pending.
            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                orbStream2.end_block();
            }
            // Throws the no-custom-data MARSHAL when currentEnclose is EMPTY; the catch below
            // turns it into an OptionalDataException.
            startEnclosure();
            save = currentEnclose;
            // Cleared while the nested object is read so that the object's own reads do not touch
            // the outer enclosure; restored afterwards.
            currentEnclose = ENCLOSE_NONE;
            if (orbStream2 == null) {

                try {
                    v = orbStream.read_abstract_interface();
                } catch (org.omg.CORBA.portable.IndirectionException e) {
                    // Portable path: an indirection to an earlier value is resolved from
                    // marshalledObjectTable using the offset carried by the exception.
                    Integer I = e.offset;
                    v = marshalledObjectTable.get(I);
                }
            } 
            else {
                if (isCollocated) {
                    orbStream2.setIsCollocated(isCollocated);
                }
                v = orbStream2.fast_read_abstract_interface();

                // In a collocated read, the stream may return a cross-reference marker instead of
                // a value; it is replaced by the referenced object.
                if (v instanceof DataValueReader.COLLOCATED_REF_VALUE) {
                    v = readValueFromCrossReferenceMap(v);
                }

                if (v == DataValueReader.PENDING_READ) {
                    boolean isChunked = orbStream2.getPrevIsChunked();
                    currentOffset = orbStream2.getValueIndirection();
                    int offset = currentOffset;
                    depth += 1;

                    // The break marks where this nested read's entries begin, so
                    // simpleReadObjectLoop returns once they are consumed and leaves the caller's
                    // entries on the stack.
                    if (!pendingReadStack.isEmpty())
                        pendingReadStack.addRecursionBreak();
                    v = simpleReadObjectLoop(v);
                    v = doPostReadProcessing(v, isChunked, offset);
                    depth -= 1;

                    if (v != null) {
                        totalObjectRefs += 1;
                    }
                }
            }
        } catch (MARSHAL ex) {
            // This is the minor code startEnclosure raises for missing custom data; a readObject
            // caller sees it as an OptionalDataException built by the factory with a true flag,
            // with the MARSHAL as cause.
            if (ex.minor == 1330446344) {
                currentEnclose = save;
                java.io.OptionalDataException ode = optionalDataExceptionFactory.createException(true);
                ode.initCause(ex);
                throw ode;
            } else {
                throw ex;
            }
        }
        currentEnclose = save;

        return v;
    }

    /**
     * Dispatches on the target class. A null class means the class is not known locally: sequences
     * are skipped as arrays and other values go through the sender's description. Otherwise
     * arrays, String, enums, Externalizable and Serializable are handled in that order. A
     * descriptor cached on a schema-enabled stream is reused only when it describes exactly this
     * class.
     */
    private Object simpleReadObjectInternal(Class clz, String repId)
            throws ClassNotFoundException, java.io.IOException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "simpleReadObjectInternal");
        }
        if (clz == null) {
            if (RepositoryId.get(repId).isSequence())
                return readArray(clz);
            return inputObjectFVD(null, repId, null);
        } else if (clz.isArray())
            return readArray(clz);
        ObjectStreamClass clzDesc = null;
        if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
            clzDesc = (ObjectStreamClass) orbStream2.getOSC();
            if (clzDesc != null) {
                if (clzDesc.getType() != clz)
                    clzDesc = null;
            }
        }
        if (null == clzDesc) {
            clzDesc = ObjectStreamClass.lookup(clz, pv.getPartnerMajor(),
                    pv.getPartnerMinor());
        }
        // On the fast path a String value is read directly with readUTF, and an enum is read
        // through readEnum with its descriptor kept for readResolve.
        if ((orbStream2 != null) && (clz.getName()).equals("java.lang.String"))
            return readUTF();
        else if (orbStream2 != null && java.lang.Enum.class.isAssignableFrom(clz)) {
            readResolveClassDesc = clzDesc;

            return readEnum(clz, repId);
        }

        if (clzDesc.isExternalizable()) {
            // Externalizable data carries no default-field section, so the flag is cleared before
            // readExternal runs.
            defaultWriteObject = false;

            return readExternalizable(clz, clzDesc, repId);
        } else if (clzDesc.isSerializable()) {

            return readSerializable(clz, clzDesc, repId);
        }
        throw new MARSHAL(clz.getName()
                + " is not Serializable and not Externalizable",
                1229125874, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Entry point used by the value reader for one value of a known class at a given stream
     * offset. It counts the reference, checks the class with the filter, reads the value and
     * drains its pending work, applies readResolve, checks array lengths, and runs validations
     * only in the outermost call. Checked exceptions become MARSHAL with COMPLETED_NO.
     */
    public final Object simpleReadObject(Class clz, String repId, int offset) {
        if (Trc.enabled(2)) {
            Trc.begin1(Trc.FINER, clz, CLASS, "simpleReadObject:659");
        }
        currentOffset = offset;
        Object v = null;
        boolean topLevel = false;
        if (!inUse) {
            topLevel = true;
            inUse = true;
        }

        try {
            depth += 1;
            ++totalObjectRefs;
            filterCheck(clz, -1);
            // A break isolates this value's pending entries from any entries already pushed by an
            // enclosing read.
            if (!pendingReadStack.isEmpty()) {
                pendingReadStack.addRecursionBreak();
            }

            v = simpleReadObjectInternal(clz, repId);
            v = simpleReadObjectLoop(v);

            if (readResolveClassDesc != null)
                v = readResolveClassDesc.readResolve(v);

            // An array's length is known only after it has been read, so arrays get a second
            // filter check with their real length. For example, an int[3] is checked with length
            // 3.
            if (v != null && v.getClass().isArray()) {
                filterCheck(v.getClass(), Array.getLength(v));
            }

            if (topLevel)
                doValidation();
        } catch (ClassNotFoundException cnf) {
            Trc.ffdc(cnf, CLASS, "simpleReadObject:696");
            throw new MARSHAL(cnf.getMessage(), 1229125808,
                    CompletionStatus.COMPLETED_NO);
        } catch (java.io.IOException ioe) {
            // filterCheck reports a rejection as InvalidClassException. In that case the depth and
            // reference counters are zeroed so they do not carry into a later read on this stream.
            if (ioe instanceof InvalidClassException) {
                this.depth = 0;
                this.totalObjectRefs = 0;
            }

            Trc.ffdc(ioe, CLASS, "simpleReadObject:705");
            MARSHAL m = new MARSHAL(ioe.getMessage(),
                    1229125809,
                    CompletionStatus.COMPLETED_NO);
            m.initCause(ioe);
            throw m;
        }
        if (Trc.enabled(2)) {
            Trc.complete(Trc.FINER, (v == null ? null : v.getClass()), CLASS,
                    "simpleReadObject:715");
        }
        depth -= 1;
        return v;
    }

    /**
     * Drives the pending-read stack. A PENDING_READ value means the stream is positioned at a
     * nested value whose class and repository id it reports; that value is read first. Otherwise
     * the top entry is popped and continued with the value just produced. The loop returns when
     * the stack is empty or a recursion break is popped, so each caller drains exactly the entries
     * pushed above its own break.
     */
    Object simpleReadObjectLoop(Object v) throws ClassNotFoundException, java.io.IOException {
        for (;;) {
            if (v == DataValueReader.PENDING_READ) {
                String repId = orbStream2.getRepositoryIDString();
                Class clz = orbStream2.getValueClass();
                filterCheck(clz, -1);
                v = simpleReadObjectInternal(clz, repId);
                continue;
            }
            PendingRead pending = pendingReadStack.getNextPendingRead();
            if (pending == null || pending.isRecursionBreak()) {
                return v;
            }

            // Enum results are made canonical and stored again at the indirection recorded by
            // addToCache, so later back references find the canonical constant.
            v = valueConverter.process(continueSimpleReadObject(v, pending));

            if (v != null && v.getClass().isEnum() && orbStream2 != null) {
                orbStream2.addToValueCache(enumValueIndirection, v);
            }

        }
    }

    /**
     * Resumes one popped entry. SUBCLASS reads one class level of obj; base levels are pushed last
     * and so are popped first. BEGIN_FIELDS starts field reading at index 0. RESUME_FIELDS stores
     * the completed nested value in the field at the saved index and continues with the next
     * field. RESUME_ARRAY stores it in the saved slot and continues with the next slot.
     */
    private final Object continueSimpleReadObject(Object v,
            PendingRead pending) throws java.io.IOException,
            ClassNotFoundException {
        Object obj = pending.obj;
        ObjectStreamClass clzDesc = pending.classDesc;
        FullValueDescription fvd = pending.fvd;

        if (pending.isSubclass()) {
            if (fvd == null) {
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    ObjectSerializer serializer = (ObjectSerializer) clzDesc.getSerializer();
                    if (serializer != null) {
                        return serializer.readFn(orbStream2, obj, clzDesc);
                    } else {
                        return inputObjectUsingClassDesc(obj, clzDesc);
                    }
                } else {
                    return inputObjectUsingClassDesc(obj, clzDesc);
                }
            } else {
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    return inputObjectUsingFVDWithSerializer(obj, fvd, clzDesc);
                } else
                    return inputObjectUsingFVD(obj, fvd, clzDesc);
            }
        } else if (pending.isBeginFields()) {

            filterCheck(clzDesc.forClass(), -1);

            if (fvd == null) {

                return inputClassFields(obj, clzDesc, 0);
            } else {
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {

                    return inputClassFieldsWithSerializerAndFVD(obj, clzDesc, fvd, 0);
                } else {

                    return inputClassFields(obj, clzDesc, fvd, 0);
                }
            }
        } else {
            // Only resume entries carry a nested value; it is finished (end of chunk, readResolve)
            // before being stored.
            v = doPostReadProcessing(v, pending.isChunked, pending.offset);
            int index = pending.index;
            if (pending.isResumeFields()) {
                // index is the local field index. For example, a read left pending at field 2
                // stores v into field 2, and reading continues from field 3.
                inputObjectField(obj, v, clzDesc.getFieldsNoCopy()[index]);
                if (fvd == null) {
                    if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                        ObjectSerializer serializer = (ObjectSerializer) clzDesc.getSerializer();
                        if (serializer != null) {
                            v = serializer.readReferenceFields(orbStream2, obj, clzDesc, ++index);
                            readResolveClassDesc = clzDesc;
                            return v;
                        } else {
                            index++;
                            return inputClassFields(obj, clzDesc, index);
                        }
                    } else {
                        index++;
                        return inputClassFields(obj, clzDesc, index);
                    }
                }

                // With an FVD, the loop position is the sender's member index fvdIndex, which can
                // differ from the local field index used for the store above.
                int fvdIndex = pending.fvdIndex;
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {

                    fvdIndex++;

                    v = inputClassFieldsWithSerializerAndFVD(obj, clzDesc, fvd, fvdIndex);
                } else {

                    fvdIndex++;

                    v = inputClassFields(obj, clzDesc, fvd, fvdIndex);
                }

                return v;
            } else if (pending.isResumeArray()) {
                Object[] obja = (Object[]) obj;
                if (obja != null) {
                    obja[index] = v;
                    index++;
                    return inputArray(obja, clzDesc, index);
                } else {
                    index--;
                    return inputArray(obja, clzDesc, index);
                }
            } else {
                throw new MARSHAL("Unknown PendingRead type",
                        1229125826, CompletionStatus.COMPLETED_NO);
            }
        }
    }

    /**
     * Replaces the callback list with the caller's list before running the validations.
     */
    public void doValidation(Vector<Object> callbacks) throws InvalidObjectException {
        this.callbacks = callbacks;
        doValidation();
    }

    public Vector<Object> getCallbacks() {
        return callbacks;
    }

    /**
     * Each ObjectValidation is also a Comparator whose compare looks only at its arguments, so the
     * first element serves as the comparator for the whole list. Sorting is by descending
     * priority; for example, priorities 1, 10 and 5 run as 10, 5, 1. The first failure stops the
     * run, and any throwable other than InvalidObjectException is wrapped as its cause.
     */
    private void doValidation() throws InvalidObjectException {
        if (callbacks != null && callbacks.size() > 0) {
            Comparator comparator = (Comparator) callbacks.firstElement();
            Collections.sort(callbacks, comparator);
            for (ObjectValidation ov : (Vector<ObjectValidation>) callbacks) {
                try {
                    ov.obj.validateObject();
                } catch (InvalidObjectException ive) {
                    throw ive;
                } catch (Throwable t) {
                    InvalidObjectException ive = new InvalidObjectException(
                            t.toString());
                    ive.initCause(t);
                    throw ive;
                }
            }
        }
    }

    /**
     * Handles readObject calls made from a class's readObject or readExternal. A collocated read
     * without writeFields takes the next marker: plain objects and null are deep-copied, while
     * Remote objects and Remote arrays are read from the stream. Otherwise the object is read from
     * the stream, with the LUDCL stack pushed before and popped after.
     */
    @Override
    protected final Object readObjectOverride() throws java.io.OptionalDataException, ClassNotFoundException,
            java.io.IOException {

        // The nested read replaces currentObject. It is restored before popCachedLUDCL so that the
        // pop tests the same class as the push.
        Object saved = currentObject;
        Object value = null;

        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");

        if (isCollocated && !isWriteFieldsInvoked) {

            currPointer++;

            // For example, with 2 markers the third call raises currPointer to 3, which exceeds
            // the size, and fails.
            if (markers.size() < currPointer) {
                throw new MARSHAL("No available data: "
                        + "Read beyond end of input stream ",
                        1229125786,
                        CompletionStatus.COMPLETED_NO);
            }

            Object obj = markers.get(currPointer);

            if (obj == null
                    || (!(obj instanceof Remote) && !((obj.getClass().isArray()) && (obj instanceof Remote[])))) {

                Class typeClz = (obj != null) ? obj.getClass() : null;
                value = FastPathForCollocated.deepCopy(obj, ((EncoderInputStream) orbStream2).getClassLoader(), orbStream
                        .orb(), deepCopyMap, typeClz, false);
            } else {
                value = readObjectDelegate();
            }
        } else {
            try {
                reComputeAndCacheLUDCL();
                value = readObjectDelegate();
            } finally {
                currentObject = saved;
                popCachedLUDCL(currentObject);
                defaultWriteObject = false;
            }
        }
        return value;
    }

    /**
     * Static entry that takes the caller's class. For this stream type it repeats the steps of
     * readObjectOverride but pushes the caller's class loader instead of recomputing one, and it
     * falls back to readObjectOverride when the caller is null. Any other ObjectInputStream is
     * simply asked for readObject.
     */
    private static Object redirectedReadObject(ObjectInputStream ois, Class caller)
            throws java.io.OptionalDataException, ClassNotFoundException,
            java.io.IOException {
        int counter = 0;
        if (ois instanceof IIOPInputStream) {
            IIOPInputStream stream = (IIOPInputStream) ois;
            if (Trc.enabled(5)) {
                Trc.begin1(Trc.FINER, "Context object: "
                        + (caller != null ? caller.getName() : "null"), CLASS,
                        "redirectedReadObject");
            }
            if (caller == null) {
                if (Trc.enabled()) {
                    Trc.warn("Caller class is null", CLASS,
                            "redirectedReadObject");

                }

                return stream.readObjectOverride();
            }
            // Same steps as readObjectOverride, but with the caller's class
            // loader pushed as the latest user-defined loader.
            Object saved = stream.currentObject;
            Object value = null;

            if (stream.defaultWriteObject)
                throw new StreamCorruptedException(
                        "Default data must be read first");

            if (stream.isCollocated && !stream.isWriteFieldsInvoked) {
                stream.currPointer++;

                if (stream.markers.size() < stream.currPointer) {
                    throw new MARSHAL("No available data: "
                            + "Read beyond end of input stream ",
                            1229125786,
                            CompletionStatus.COMPLETED_NO);
                }

                Object obj = stream.markers.get(stream.currPointer);

                if (!(obj instanceof Remote)
                        && !(obj instanceof Remote[])) {

                    Class typeClz = (obj != null) ? obj.getClass() : null;
                    value = FastPathForCollocated.deepCopy(obj, ((EncoderInputStream) stream.orbStream2).getClassLoader(),
                            stream.orbStream.orb(), stream.deepCopyMap, typeClz, false);
                } else {
                    value = stream.readObjectDelegate();
                }
            } else {
                try {
                    ClassLoader loader = caller.getClassLoader();
                    if (Trc.enabled(4)) {
                        Trc.info(Trc.FINER, "Classloader: "
                                + (loader != null ? loader : "null"), CLASS,
                                "redirectedReadObject");
                    }
                    if (loader != null) {
                        DataValueReader.pushLUDCL(loader, true);
                        // counter records whether a loader was pushed, so the finally block pops
                        // only in that case.
                        counter = 1;
                    }
                    value = stream.readObjectDelegate();
                } finally {
                    stream.currentObject = saved;
                    if (counter != 0) {
                        DataValueReader.popLUDCL();
                    }
                    stream.defaultWriteObject = false;
                }
            }
            return value;
        } else {
            if (Trc.enabled(4)) {
                Trc.info(Trc.FINER, "Not an ORB stream", CLASS,
                        "redirectedReadObject");
            }
            return ois.readObject();
        }
    }

    /**
     * Reads the default fields of currentObject for currentClassDesc. Collocated reads copy the
     * fields from srcObject unless they have already been copied. The portable path reads fields
     * inline. The fast path pushes a BEGIN_FIELDS entry and drains it, or uses the class's schema
     * serializer when there is no FVD. Every path clears the flag, so a second call fails.
     */
    public final void defaultReadObject() throws java.io.IOException,
            ClassNotFoundException, NotActiveException {
        if (!defaultWriteObject)
            throw new StreamCorruptedException(
                    "defaultWriteObject or writeFields not called on the sender's side");

        if (currentObject.getClass() != null) {
            if (isCollocated && !usingORB && !isWriteFieldsInvoked) {
                defaultWriteObject = false;

                if (!areFieldsDeepCopied) {
                    FastPathForCollocated.writeNonStaticNonTransientFields(srcObject, currentObject,
                            ((EncoderInputStream) orbStream2).getClassLoader(), orbStream2.orb(), deepCopyMap, currentObject
                                    .getClass(), srcClzDesc, currentClassDesc);
                }
            } else

            if (currentObject != null && currentClassDesc != null) {
                Object saved = currentObject;

                try {
                    int save = currentEnclose;
                    currentEnclose = ENCLOSE_NONE;
                    if (orbStream2 == null) {
                        if (currentFVD == null)
                            inputClassFields(currentObject, currentClassDesc, 0);
                        else
                            inputClassFields(currentObject, currentClassDesc, currentFVD, 0);
                    } else {
                        // Pushed here and popped in finally only when orbStream2 is set, which
                        // matches the condition guarding the pop.
                        reComputeAndCacheLUDCL();
                        // The break keeps the field read from consuming entries that belong to the
                        // enclosing read.
                        if (!pendingReadStack.isEmpty()) {
                            pendingReadStack.addRecursionBreak();
                        }
                        if (currentFVD == null &&
                                orbStream2.isSchemaEnabledForStream()) {
                            ObjectSerializer serializer = (ObjectSerializer) currentClassDesc.getSerializer();
                            if (serializer != null) {
                                Object obj;
                                // The serializer path bypasses createPendingRead, so depth,
                                // reference count and the filter check are applied here by hand
                                // and undone after the read.
                                depth += 1;
                                totalObjectRefs += 1;
                                filterCheck(currentClassDesc.forClass(), -1);
                                obj = serializer.readFields(orbStream2, currentObject, currentClassDesc);
                                depth -= 1;
                                simpleReadObjectLoop(obj);
                                currentEnclose = save;
                                return;
                            }
                        }
                        pendingReadStack.addBeginFields(currentObject, currentClassDesc, currentFVD);
                        simpleReadObjectLoop(currentObject);
                    }
                    currentEnclose = save;
                } finally {
                    if (null != orbStream2) {
                        currentObject = saved;
                        popCachedLUDCL(currentObject);
                    }
                    defaultWriteObject = false;
                }
            } else {
                throw new NotActiveException("defaultReadObject");
            }
        } else {
            throw new NotActiveException("defaultReadObject");
        }
    }
    /**
     * Always reports 0, whatever data remains in the ORB stream.
     */
    @Override
    public final int available() throws java.io.IOException {
        return 0;
    }

    /**
     * Does nothing; the ORB stream is left open.
     */
    @Override
    public final void close() throws java.io.IOException {
    }

    /**
     * Opens the custom-data value if it is pending, then reads one octet. The & 0xFF maps the
     * signed byte to 0..255, so an octet of -1 returns 255. The no-custom-data minor code maps to
     * -1, meaning end of stream.
     */
    @Override
    public final int read() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");

        try {
            startEnclosure();
            return (int) (orbStream.read_octet()) << 0 & 0xFF;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344)
                return -1;
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "read:1161");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Reads exactly len octets and returns len, or returns -1 for the no-custom-data minor code;
     * Errors from the ORB stream become IOException.
     */
    @Override
    public final int read(byte b[], int off, int len) throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");

        try {
            startEnclosure();
            orbStream.read_octet_array(b, off, len);
            return len;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344)
                return -1;
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "read:1180");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Every typed read follows the same pattern: refuse while default data is unread, open the
     * enclosure, read, map the no-custom-data minor code to EOFException with the MARSHAL as
     * cause, and wrap any Error in IOException.
     */
    @Override
    public final boolean readBoolean() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");

        try {
            startEnclosure();

            return orbStream.read_boolean();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readBoolean:1201");
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final byte readByte() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");

        try {
            startEnclosure();
            return orbStream.read_octet();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readByte:1221");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * When the omg4591 interop flag is in use, a char arrives as two octets, high byte first; for
     * example, 0x00 then 0x41 gives 'A'. Otherwise it is read as an IDL wchar.
     */
    @Override
    public final char readChar() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            if (interop.omg4591.inUse()) {
                return (char) (((int) (orbStream.read_octet()) << 8) | ((int) (orbStream.read_octet()) & 0xFF));
            } else {

                return orbStream.read_wchar();
            }
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }

            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readChar:1249");
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final double readDouble() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            return orbStream.read_double();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }

            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readDouble:1270");
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final float readFloat() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            return orbStream.read_float();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readFloat:1291");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Fills the whole array; delegates to the ranged form with offset 0.
     */
    @Override
    public final void readFully(byte b[]) throws java.io.IOException {
        readFully(b, 0, b.length);
    }

    @Override
    public final void readFully(byte b[], int off, int len) throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            orbStream.read_octet_array(b, off, len);
            return;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readFully:1319");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * A Java int travels as an IDL long (32 bits).
     */
    @Override
    public final int readInt() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            int result = orbStream.read_long();
            return result;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readInt:1340");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Not supported on this stream; every call throws.
     */
    @Override
    public final String readLine() throws java.io.IOException {
        throw new java.io.IOException("Method readLine not supported");
    }

    /**
     * A Java long travels as an IDL long long (64 bits).
     */
    @Override
    public final long readLong() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            return orbStream.read_longlong();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readLong:1365");
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final short readShort() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            return orbStream.read_short();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readShort:1386");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Left empty so that ObjectInputStream's header parsing never reads from the ORB stream.
     */
    @Override
    protected final void readStreamHeader() throws java.io.IOException,
            java.io.StreamCorruptedException {
    }

    @Override
    public final int readUnsignedByte() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            return (int) (orbStream.read_octet()) << 0 & 0xFF;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readUnsignedByte:1412");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * read_ushort yields a signed short; & 0xFFFF recovers 0..65535, so -1 becomes 65535.
     */
    @Override
    public final int readUnsignedShort() throws java.io.IOException {
        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");
        try {
            startEnclosure();
            return (int) (orbStream.read_ushort()) << 0 & 0xFFFF;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readUnsignedShort:1433");
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final String readUTF() throws java.io.IOException {

        if (defaultWriteObject)
            throw new StreamCorruptedException(
                    "Default data must be read first");

        try {
            startEnclosure();
            // Partners that send Java chars as IDL chars get a narrow string; all others get a
            // wide string.
            if (PartnerVersionUtil.sendJavaCharAsIDLChar
                    (pv.getPartnerMajor(),
                            pv.getPartnerMinor()))
                return orbStream.read_string();
            else
                return orbStream.read_wstring();
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "readUTF:1458");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Allowed only while a readObject is active, that is, while currentObject and currentClassDesc
     * are set. The callback runs in doValidation at the end of the outermost simpleReadObject.
     */
    @Override
    public final void registerValidation(ObjectInputValidation obj, int prio)
            throws NotActiveException, InvalidObjectException {
        if (currentObject == null || currentClassDesc == null) {
            throw new NotActiveException("registerValidation");
        }
        if (obj == null)
            throw new InvalidObjectException("object is null");
        if (callbacks == null) {
            callbacks = new Vector();
        }

        ObjectValidation ov = new ObjectValidation(obj, prio);

        callbacks.add(ov);

    }

    /**
     * These ObjectInputStream hooks are refused; classes come from the repository ids on the ORB
     * stream instead.
     */
    protected final Class resolveClass(ObjectStreamClass v)
            throws java.io.IOException, ClassNotFoundException {
        throw new IOException("Method resolveClass not supported");
    }

    @Override
    protected final Object resolveObject(Object obj) throws java.io.IOException {
        throw new IOException("Method resolveObject not supported");
    }

    /**
     * Skips by reading num octets into a scratch buffer and always returns num.
     */
    @Override
    public final int skipBytes(int num) throws java.io.IOException {
        try {
            startEnclosure();
            byte buf[] = new byte[num];
            orbStream.read_octet_array(buf, 0, num);
            return num;
        } catch (MARSHAL ex) {
            if (ex.minor == 1330446344) {
                java.io.EOFException eof = new java.io.EOFException();
                eof.initCause(ex);
                throw eof;
            }
            throw ex;
        } catch (Error e) {
            Trc.ffdc(e, CLASS, "skipBytes:1502");
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Creates the instance with its public no-arg constructor and caches it before readExternal so
     * back references resolve to it. When repository ids call for the sender's description, that
     * description must also mark the class Externalizable. The first byte is the stream format
     * version, which must be 1 or 2. The finally block restores currentObject, the LUDCL stack and
     * readObjectOSC.
     */
    Object readExternalizable(Class clz, ObjectStreamClass clzDesc,
            String repId) throws java.io.IOException,
            ClassNotFoundException {

        Object saved = null;
        boolean unmark = false;
        ObjectStreamClass previousOSC = null;

        try {
            if (isJ9VM) {
                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, CLASS, "readExternalizable:1522");
                }

                pushMarkedValue(LUDCLStackWalkOptimizer.LUDCLMarkFrame());
                unmark = true;
            }

            if (Trc.enabled(2)) {
                Trc.begin1(Trc.FINER, clz, CLASS,
                        "readExternalizable:1531");
            }
            Object v = allocateNewExternalizableObject(clz, clzDesc);
            addToCache(v);

            int save = currentEnclose;
            currentEnclose = ENCLOSE_NONE;

            saved = v;
            currentObject = v;

            previousOSC = readObjectOSC;
            readObjectOSC = clzDesc;
            // Pushed while readObjectOSC is clzDesc. The finally block pops before restoring
            // readObjectOSC, so both tests see the same descriptor.
            reComputeAndCacheLUDCL();

            if (useFullValueDescription(clzDesc, repId)) {
                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER,
                            "RepositoryID mismatch between sender and receiver",
                            CLASS, "readExternalizable");

                }

                FullValueDescription fvd = orbStream2.getFVDCodeBase().meta(
                        repId);
                if (!fvd.isExternalizable()) {
                    throw new IOException(clz.getName()
                            + " is incompatible between sender and receiver");

                }
            }

            byte protoVersion;

            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                // Schema streams read the version octet directly, bypassing readByte's enclosure
                // handling.
                protoVersion = (byte) orbStream2.read_octet();
            } else {
                protoVersion = readByte();
            }

            // For example, a version byte of 0 or 3 fails here with IOException.
            if (protoVersion < 1 || protoVersion > 2) {
                throw new IOException(
                        "Invalid stream format version - " + protoVersion);
            }
            ((Externalizable) v).readExternal(this);

            // On a schema stream the first read inside readExternal opens the enclosure, so it is
            // closed here once readExternal returns.
            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                if (currentEnclose != ENCLOSE_NONE) {
                    endEnclosure();
                }
            }

            currentEnclose = save;
            readResolveClassDesc = clzDesc;

            if (Trc.enabled(2)) {
                Trc.complete(Trc.FINER, (v == null ? null : v.getClass()),
                        CLASS, "readExternalizable:1589");
            }
            return v;
        } finally {
            currentObject = saved;
            popCachedLUDCL(currentObject);
            readObjectOSC = previousOSC;
            // The frame mark pushed at the start is popped and released; a failure to unmark is
            // only logged.
            if (isJ9VM && unmark) {
                try {
                    Long value = popMarkedValue();
                    if (Trc.enabled(2)) {
                        Trc.info(Trc.FINER, CLASS,
                                "readExternalizable:1599");
                    }
                    LUDCLStackWalkOptimizer.LUDCLUnmarkFrame(value);
                } catch (IllegalStateException ise) {
                    Trc.ffdc(ise, CLASS, "readExternalizable:1603");
                }
            }
        }
    }

    /**
     * Allocates the instance through the serializable factory and caches it before any field is
     * read. It then uses the schema serializer, the sender's FVD when repository ids call for it,
     * or the local descriptor.
     */
    private Object readSerializable(Class clz, ObjectStreamClass clzDesc,
            String repId) throws java.io.IOException,
            ClassNotFoundException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "readSerializable");
        }

        Object v = null;

        Serializable ser = serializableFactory.createSerializable(clz, clzDesc);
        addToCache(ser);

        if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()
                && clzDesc.getSerializer() != null) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, "clz = " + clz, CLASS,
                        "readSerializable:1628");
            }
            return readSerializableForSchema(clz, ser, clzDesc, repId);
        } else if (useFullValueDescription(clzDesc, repId)) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, "clz = " + clz, CLASS,
                        "readSerializable:1637");
            }
            v = inputObjectFVD(ser, repId, clzDesc);
        } else {
            v = inputObjectClassDesc(ser, clzDesc);
        }
        return v;
    }

    /**
     * The sender's description still takes precedence over the schema serializer when repository
     * ids call for it.
     */
    private Object readSerializableForSchema(Class clz, Object ser,
            ObjectStreamClass clzDesc,
            String repId) throws java.io.IOException,
            ClassNotFoundException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "readSerializableForSchema");
        }
        if (useFullValueDescription(clzDesc, repId)) {
            return inputObjectFVD(ser, repId, clzDesc);
        }

        Object retValue = clzDesc.getSerializer().read(this.orbStream2, ser,
                clzDesc);
        this.readResolveClassDesc = clzDesc;
        return retValue;
    }

    /**
     * Compares the serial version UID in the received repository id with the one computed for the
     * local class and fails on a mismatch. The constant's name is read as a value, with the value
     * indirection saved and restored around it. Partners not compliant with issue 10336 send an
     * extra long before the name and class data after it; both are consumed here.
     */
    private Object readEnum(Class clz, String repId) throws ClassNotFoundException,
            java.io.IOException, IllegalArgumentException {

        Object v = null;
        RepositoryId repKey = null;
        short partnerMajor = orbStream2.getPartnerMajor();
        short partnerMinor = orbStream2.getPartnerMinor();

        String repAny = RepositoryId.createForAnyType(clz, false, partnerMajor, partnerMinor);

        repKey = RepositoryId.get(repId);

        RepositoryId repAnyKey = RepositoryId.get(repAny);

        if(!repKey.getSerialVersionUID().equals(repAnyKey.getSerialVersionUID()))
        {
            throw new java.io.IOException(
                "Mismatched serialization UIDs : Source (RepId " + repAnyKey + ") = "
                + repAnyKey.getSerialVersionUID() + " whereas Target (RepId "
                + repId + ") = " + repKey.getSerialVersionUID());
        }

        boolean isCompliantWithIssue10336 = PartnerVersionUtil.isCompliantWithIssue10336(partnerMajor, partnerMinor);

        if (!isCompliantWithIssue10336) {
            orbStream2.read_long();
        }

        int savedPos = orbStream2.getValueIndirection();

        Serializable a = (Serializable) orbStream2.fast_read_value((Class) null);

        orbStream2.setValueIndirection(savedPos);

        // Throws IllegalArgumentException when the local enum has no constant with the received
        // name.
        v = Enum.valueOf(clz, (String) a);

        orbStream2.addToValueCache(v);

        if (!isCompliantWithIssue10336) {
            ObjectStreamClass clzDesc = ObjectStreamClass.lookup(clz, pv.getPartnerMajor(), pv.getPartnerMinor());
            // The old-format class data is consumed by pushing the enum's class levels after a
            // break and draining them with a null target object.
            pendingReadStack.addRecursionBreak();
            processClassHierarchy(null, clzDesc);
            simpleReadObjectLoop(null);
        }

        return v;
    }

    /**
     * The length comes first, as a varint on schema streams and a ulong otherwise, and is
     * filter-checked before any allocation; a 1,000,000-element array is checked with that length
     * before it is created. Unknown classes are skipped, primitive arrays are read in one call,
     * and object arrays are allocated, cached, then filled from index 0.
     */
    private Object readArray(Class clz) throws java.io.InvalidClassException {

        int len = 0;
        if (orbStream2 != null && (orbStream2.isSchemaEnabledForStream())) {
            len = orbStream2.read_longInVarint();
        } else {
            len = (orbStream.read_ulong());
        }

        filterCheck(clz, len);

        if (clz == null) {
            return inputArray(null, null, len);
        } else {
            Class arrType = clz.getComponentType();
            if (arrType.isPrimitive()) {
                Object a = readPrimArray(arrType, len);

                addToCache(a);

                readResolveClassDesc = null;
                return a;
            } else {
                Object[] array = (Object[]) Array
                        .newInstance(arrType, len);
                addToCache(array);
                ObjectStreamClass clzDesc = ObjectStreamClass.lookup
                        (arrType,
                        pv
                                .getPartnerMajor(), pv.getPartnerMinor());
                return inputArray(array, clzDesc, 0);
            }
        }
    }

    /**
     * Dispatches on the element kind. The descriptor is also set on the fast stream so nested
     * reads see the element type. A null array means skipping, with startInd as the number of
     * elements left.
     */
    private Object inputArray(Object[] array,
            ObjectStreamClass clzDesc,
            int startInd) throws java.io.InvalidClassException {

        if (orbStream2 != null) {
            orbStream2.setOSC(clzDesc);
        }

        if (array == null) {

            return skipArray(startInd);
        } else if (clzDesc.isValueType(orbStream2))
            return readValueArray(array, clzDesc, startInd);
        else if (clzDesc.isAny())
            return readObjectArray(array, clzDesc, startInd);
        else if (clzDesc.isRemoteInterface())
            return readRemoteInterfaceArray(array, clzDesc, startInd);
        else if (clzDesc.isAbstractInterface(orbStream2))
            return readAbstractInterfaceArray(array, clzDesc, startInd);
        else {
            throw new MARSHAL("Unknown array type "
                    + clzDesc.forClass().getName(),
                    1229125771,
                    CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * The portable path keys the object by currentOffset, which simpleReadObject sets to the
     * value's start. The fast path adds it to the stream's value cache and records the indirection
     * of an enum for later replacement.
     */
    private void addToCache(Object obj) {
        if (orbStream2 == null) {
            if (marshalledObjectTable == null) {
                marshalledObjectTable = new Hashtable();
            }
            Integer newKey = Integer.valueOf(currentOffset);
            marshalledObjectTable.put(newKey, obj);
        } else {
            orbStream2.addToValueCache(obj);

            if (obj instanceof java.lang.Enum) {
                this.enumValueIndirection = orbStream2.getValueIndirection();
            }
        }
    }

    /**
     * Reads and discards startInd elements, counting down; indirections to earlier values are
     * ignored. If an element is pending, a RESUME_ARRAY entry with a null array records how many
     * elements remain.
     */
    private Object skipArray(int startInd) throws java.io.InvalidClassException {

        Object obj = null;
        for (int i = startInd; i > 0; i--) {
            if (orbStream2 != null) {
                try {
                    if (isCollocated) {
                        orbStream2.setIsCollocated(isCollocated);
                    }
                    obj = readValueFromCrossReferenceMap(orbStream2.fast_read_value((Class) null));
                    
                    if (obj == DataValueReader.PENDING_READ) {
                        boolean isChunked = orbStream2.getPrevIsChunked();
                        pendingReadStack.addResumeArray(null, null, i, isChunked, -1);
                        return obj;
                    }
                } catch (org.omg.CORBA.portable.IndirectionException ie) {
                }
            } else {
                try {
                    obj = orbStream.read_value((Class) null);
                } catch (org.omg.CORBA.portable.IndirectionException ie) {
                }
            }
        }
        readResolveClassDesc = null;
        return null;
    }

    /**
     * Fills slots from startInd onward. On PENDING_READ it saves the slot index and stream
     * position and returns; continueSimpleReadObject later stores the finished value in that slot
     * and calls back with the next index.
     */
    private Object readValueArray(Object[] array,
            ObjectStreamClass clzDesc,
            int startInd) throws java.io.InvalidClassException {

        Class clz = clzDesc.forClass();
        Object obj = null;
        int i = startInd;
        for (; i < array.length; i++) {
            obj = readObjectField(clzDesc);
            if (obj == DataValueReader.PENDING_READ) {
                boolean isChunked = orbStream2.getPrevIsChunked();
                currentOffset = orbStream2.getValueIndirection();
                pendingReadStack.addResumeArray(array, clzDesc, i,
                        isChunked, currentOffset);
                return obj;
            }
            array[i] = obj;
        }
        readResolveClassDesc = null;
        return array;
    }

    /**
     * Elements are read as anys. Each non-null element counts as one reference and is
     * filter-checked against the array's element class.
     */
    private Object readObjectArray(Object[] array,
            ObjectStreamClass clzDesc,
            int startInd) throws java.io.InvalidClassException {
        Object obj = null;
        int i = startInd;
        for (; i < array.length; i++) {
            if (isCollocated) {
                orbStream2.setIsCollocated(isCollocated);
            }
            obj = readValueFromCrossReferenceMap(readAny());
            if (obj == DataValueReader.PENDING_READ) {
                boolean isChunked = orbStream2.getPrevIsChunked();
                currentOffset = orbStream2.getValueIndirection();
                pendingReadStack.addResumeArray(array, clzDesc, i,
                        isChunked, currentOffset);
                return obj;
            }
            if (obj != null) {
                totalObjectRefs += 1;
                filterCheck(clzDesc.forClass(), -1);
            }

            array[i] = obj;
        }
        readResolveClassDesc = null;
        return array;
    }

    /**
     * Same resume scheme as readValueArray, with each element read as an abstract interface
     * narrowed to the element class.
     */
    private Object readAbstractInterfaceArray(Object[] array,
            ObjectStreamClass clzDesc,
            int startInd) throws java.io.InvalidClassException {
        Class clz = clzDesc.forClass();
        Object obj = null;
        if (isCollocated) {
            orbStream2.setIsCollocated(isCollocated);
        }
        int i = startInd;
        for (; i < array.length; i++) {
            obj = readAbstractInterface(clz);
            if (obj == DataValueReader.PENDING_READ) {
                boolean isChunked = orbStream2.getPrevIsChunked();
                currentOffset = orbStream2.getValueIndirection();
                pendingReadStack.addResumeArray(array, clzDesc, i,
                        isChunked, currentOffset);
                return obj;
            }
            array[i] = obj;
        }
        readResolveClassDesc = null;
        return array;
    }

    /**
     * No pending check is made for remote elements, so the array is filled in one pass; the stub
     * class is looked up once for all elements.
     */
    private Object readRemoteInterfaceArray(Object[] array,
            ObjectStreamClass clzDesc,
            int startInd) {
        Class clz = clzDesc.forClass();
        Class stubClz = getStubClass(clz);
        Object obj = null;
        int i = startInd;
        for (; i < array.length; i++) {
            obj = readRemoteInterface(clz, stubClz);
            array[i] = obj;
        }
        readResolveClassDesc = null;
        return array;
    }

    /**
     * Reads len elements with the matching bulk IDL read. Char arrays use narrow chars for
     * partners flagged by useOldChar and wide chars otherwise. Any other component type is an
     * Error.
     */
    private Object readPrimArray(Class arrType, int len) {
        if (arrType == int.class) {
            int[] a = new int[len];
            orbStream.read_long_array(a, 0, len);
            return a;
        } else if (arrType == byte.class) {
            byte[] a = new byte[len];
            orbStream.read_octet_array(a, 0, len);
            return a;
        } else if (arrType == boolean.class) {
            boolean[] a = new boolean[len];
            orbStream.read_boolean_array(a, 0, len);
            return a;
        } else if (arrType == long.class) {
            long[] a = new long[len];
            orbStream.read_longlong_array(a, 0, len);
            return a;
        } else if (arrType == float.class) {
            float[] a = new float[len];
            orbStream.read_float_array(a, 0, len);
            return a;
        } else if (arrType == double.class) {
            double[] a = new double[len];
            orbStream.read_double_array(a, 0, len);
            return a;
        } else if (arrType == short.class) {
            short[] a = new short[len];
            orbStream.read_short_array(a, 0, len);
            return a;
        } else if (arrType == char.class) {
            char[] a = new char[len];
            if (PartnerVersionUtil.useOldChar(pv.getPartnerMajor(),
                    pv.getPartnerMinor())) {
                orbStream.read_char_array(a, 0, len);
            } else {
                orbStream.read_wchar_array(a, 0, len);
            }
            return a;
        } else {
            throw new Error("Invalid primitive type: " + arrType.getName());
        }
    }

    /**
     * Returns false when the local repository id, computed with the stream's old-SUID setting and
     * the partner version, equals the received one; otherwise RepositoryId decides. The test
     * switch forces true.
     */
    private boolean useFullValueDescription(ObjectStreamClass clzDesc, String repId)
            throws java.io.IOException {
        if (useFVDOnly) {
            return true;
        }
        String currentRepId = null;

        boolean exclVal = false;
        if (orbStream2 != null) {
            exclVal = orbStream2.getOldSUID();
        }

        currentRepId = clzDesc.getRepositoryId(exclVal,
                pv.getPartnerMajor(), pv.getPartnerMinor());

        if (currentRepId.equals(repId))
            return false;

        if (RepositoryId.useFullValueDescription(clzDesc.getType(), repId,
                exclVal, pv
                        .getPartnerMajor(), pv.getPartnerMinor())) {
            return true;
        }

        return false;
    }

    /**
     * Pushes a SUBCLASS entry for each level below the topmost serializable class and returns that
     * top class. For C extends B extends A, with only A, B and C serializable, it pushes C then B
     * and returns A. The loop then pops B before C, so reading goes from base to derived.
     */
    private ObjectStreamClass processClassHierarchy(Object obj,
            ObjectStreamClass currentClassDesc)
            throws java.io.InvalidClassException {
        ObjectStreamClass topClassDesc = currentClassDesc;
        ObjectStreamClass superClassDesc = currentClassDesc.getSuperclass();

        while (superClassDesc != null && superClassDesc.isSerializable()) {

            pendingReadStack.addSubclass(obj, topClassDesc, null);
            topClassDesc = superClassDesc;
            superClassDesc = superClassDesc.getSuperclass();
        }
        return topClassDesc;
    }

    /**
     * Queues the subclass levels, reads the topmost serializable level now, and leaves the rest to
     * simpleReadObjectLoop.
     */
    private Object inputObjectClassDesc(Object obj,
            ObjectStreamClass currentClassDesc) throws java.io.IOException,
            ClassNotFoundException {
        currentClassDesc = processClassHierarchy(obj, currentClassDesc);

        return inputObjectUsingClassDesc(obj, currentClassDesc);
    }

    /**
     * Reads one class level of obj using the local descriptor. A class with writeObject carries a
     * header: a format version and a flag telling whether default data follows. The class's
     * readObject then runs if it has one. Otherwise default fields are read inline, through the
     * schema serializer, or via a BEGIN_FIELDS entry when custom data sits in an enclosure, which
     * is closed at the end.
     */
    Object inputObjectUsingClassDesc(Object obj,
            ObjectStreamClass currentClassDesc) throws java.io.IOException,
            ClassNotFoundException {

        // Without a writeObject header, default data is assumed to be present.
        defaultWriteObject = true;
        currentEnclose = ENCLOSE_NONE;
        if (currentClassDesc.hasWriteObject()) {
            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                currentEnclose = ENCLOSE_START;
                setFormatVersion((byte) orbStream2.read_octet());
                defaultWriteObject = orbStream2.read_boolean();
            } 
            else {
                // Cleared first because readByte and readBoolean refuse to run while it is true.
                defaultWriteObject = false;
                setFormatVersion(readByte());
                defaultWriteObject = readBoolean();
            }
            // With version 2, custom data sits in its own nested value, which the first read
            // opens.
            if (formatVersion >= 2) {
                currentEnclose = ENCLOSE_START;
            }

            // With no readObject to consume custom data, a sender that wrote no default data
            // leaves nothing this level can read.
            if (!defaultWriteObject && currentClassDesc.readObjectMethod == null) {
                throw new StreamCorruptedException("No default data sent");
            }
        }

        currentFVD = null;
        currentObject = obj;
        this.currentClassDesc = currentClassDesc;
        if (invokeObjectReader(currentClassDesc, obj,
                currentClassDesc.hasWriteObject())) {
            readResolveClassDesc = currentClassDesc;
        } else if (orbStream2 != null
                && !defaultWriteObject
                && !PartnerVersionUtil.consumeDefaultFields(pv.getPartnerMajor(),
                        pv.getPartnerMinor())) {
            // Reached when the sender wrote no default data and the partner version does not call
            // for consuming default fields, so no field data is read for this level.
            readResolveClassDesc = currentClassDesc;
        } else if (currentEnclose != ENCLOSE_NONE) {
            // Custom data is enclosed but the local class has no readObject, so the default fields
            // are read inside the enclosure, isolated from the enclosing entries by a break.
            int save = currentEnclose;
            if (!pendingReadStack.isEmpty()) {
                pendingReadStack.addRecursionBreak();
            }

            if (orbStream2.isSchemaEnabledForStream()) {
                ObjectSerializer serializer = (ObjectSerializer) currentClassDesc.getSerializer();

                if (serializer != null) {
                    Object o = serializer.readFields(orbStream2, obj,
                            currentClassDesc);
                    o = simpleReadObjectLoop(o);
                    currentEnclose = save;

                    if (currentEnclose != ENCLOSE_NONE) {
                        endEnclosure();
                    }

                    readResolveClassDesc = currentClassDesc;
                    return o;
                }
            }
            pendingReadStack.addBeginFields(obj, currentClassDesc, null);
            simpleReadObjectLoop(obj);
            currentEnclose = save;
        } 
        else {
            // No enclosure: the fields follow directly in the stream and are read inline.
            int save = currentEnclose;

            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                ObjectSerializer serializer = (ObjectSerializer) currentClassDesc.getSerializer();
                if (serializer != null) {
                    Object o = serializer.readFields(orbStream2, obj, currentClassDesc);

                    o = simpleReadObjectLoop(o);

                    currentEnclose = save;
                    readResolveClassDesc = currentClassDesc;
                    return o;
                }
            }

            obj = inputClassFields(obj, currentClassDesc, 0);
            currentEnclose = save;
        }

        // Closes the custom-data value, opening it first if nothing was read from it.
        if (currentEnclose != ENCLOSE_NONE) {
            endEnclosure();
        }

        return obj;
    }

    /**
     * Reads a value using the sender's FullValueDescription chain from the sending context. Each
     * description is matched by class name against clzDesc and its serializable superclasses; a
     * level with no match gets a null descriptor and is skipped. Derived levels are pushed as
     * SUBCLASS entries while the loop moves to base_value, so the most-base level is read first
     * and the others are popped from base to derived. An unknown class is accepted only when it is
     * truncatable.
     */
    private Object inputObjectFVD(Object obj,
            String repId,
            ObjectStreamClass clzDesc)
            throws java.io.IOException,
            ClassNotFoundException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "inputObjectFVD");
        }

        if (cbSender == null) {
            if (orbStream2 != null) {
                cbSender = (CodeBase) orbStream2.getFVDCodeBase();
            }

            if (cbSender == null) {
                IOException ioe = new IOException("No sending context");
                if (Trc.enabled()) {
                    Trc.warn(ioe.toString() + " " + repId + " " + clzDesc.getName(),
                            ioe, CLASS, "inputObjectFVD:2153");
                }

                throw ioe;
            }
        }

        // A collocated FVDCodeBaseImpl is given the partner version before meta is called.
        if ((orbStream2.getIsCollocated()) && (cbSender instanceof FVDCodeBaseImpl)) {

            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, "Set PartnerVersion for FVDCodeBaseImpl", CLASS, "inputObjectFVD:2161");
            }

            ((FVDCodeBaseImpl) cbSender).setPartnerVersion(orbStream2.getPartnerMajor(), orbStream2.getPartnerMinor(), orbStream2
                    .getPartnerExtended());
        }
        FullValueDescription fvd = cbSender.meta(repId);
        FullValueDescription saveFVD = null;

        if (clzDesc == null && !fvd.is_truncatable) {
            String exceptionString = "The sender's class " + repId
                    + " is not present on the local classpath, "
                    + "and the class is not marked as truncatable, "
                    + "so it cannot be unmarshaled.";

            throw new org.omg.CORBA.NO_IMPLEMENT(exceptionString,
                    1330446337,
                    CompletionStatus.COMPLETED_NO);
        }

        for (;;) {

            saveFVD = fvd;
            RepositoryId repKey = RepositoryId.get(fvd.id);

            ObjectStreamClass cd = clzDesc;
            while (cd != null) {
                if (!cd.isSerializable()) {
                    cd = null;
                    break;
                }

                // For a sender chain C then B against local C extends B, C matches first, and the
                // next pass starts its search from C.
                if (cd.forClass().getName().equals(repKey.getClassName())) {
                    clzDesc = cd;
                    break;
                }

                cd = cd.getSuperclass();
            }

            // A custom-marshalled level has no field list that could be skipped without its local
            // class, so it cannot be read.
            if (cd == null && fvd.is_custom) {
                String exceptionString = "The sender's class " + repId
                        + " is not present on the local classpath, "
                        + "and the class is marked as custom marshalled, "
                        + "so it cannot be unmarshaled.";

                throw new org.omg.CORBA.NO_IMPLEMENT(exceptionString,
                        1330446337,
                        CompletionStatus.COMPLETED_NO);
            }

            // Stops at the description that has no base_value, or whose base the sending context
            // cannot describe, and reads that level now.
            if ((fvd.base_value == null || fvd.base_value.length() == 0)|| (fvd = (FullValueDescription) cbSender.meta(fvd.base_value))==null) {
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    if (Trc.enabled(2)) {
                        Trc.info(Trc.FINER, CLASS, "inputObjectFVD:2227");
                    }
                    return inputObjectUsingFVDWithSerializer(obj, saveFVD, cd);
                } 
                else {
                    if (Trc.enabled(2)) {
                        Trc.info(Trc.FINER, CLASS, "inputObjectFVD:2232");
                    }
                    return inputObjectUsingFVD(obj, saveFVD, cd);
                }
            }
            pendingReadStack.addSubclass(obj, cd, saveFVD);
        }
    }

    /**
     * Reads one level described by fvd into obj; with no local descriptor, the level's members are
     * read and discarded. A custom level carries the version and flag header, and a remote
     * Externalizable class is incompatible here. Fields are matched to the local class member by
     * member.
     */
    private Object inputObjectUsingFVD(Object obj, FullValueDescription fvd,
            ObjectStreamClass clzDesc) throws java.io.IOException,
            ClassNotFoundException {

        if (clzDesc == null) {
            skipFields(fvd.members);
            return obj;
        }
        defaultWriteObject = true;
        currentEnclose = ENCLOSE_NONE;
        if (fvd.is_custom) {

            if (fvd.isExternalizable()) {
                throw new StreamCorruptedException(clzDesc.getType()
                        .getName()+
                        " is incompatible between sender and receiver");
            }
            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                setFormatVersion((byte) orbStream2.read_octet());
                defaultWriteObject = orbStream2.read_boolean();
            } 
            else {
                defaultWriteObject = false;
                setFormatVersion(readByte());
                defaultWriteObject = readBoolean();
            }
            if (formatVersion >= 2) {
                currentEnclose = ENCLOSE_START;
            }
            if (!defaultWriteObject && clzDesc.readObjectMethod == null) {
                throw new StreamCorruptedException("No default data sent");
            }
        }

        currentFVD = fvd;
        currentObject = obj;
        currentClassDesc = (clzDesc);
        if (invokeObjectReader(clzDesc, obj, fvd.is_custom)) {
            readResolveClassDesc = clzDesc;
        } 
        else {
            // The remote class had writeObject but the local one has no readObject, so only the
            // default data can be used, and it must be present.
            if (fvd.is_custom) {

                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, "Local class for "
                            + RepositoryId.get(fvd.id)
                            + " not custom marshal capable whereas remote class is.",
                            CLASS, "inputObjectUsingFVD:2299");
                }
                if (!defaultWriteObject) {
                    throw new StreamCorruptedException(
                            "defaultWriteObject or writeFields not called on the sender's side");
                }
            }
            if (currentEnclose != ENCLOSE_NONE) {
                int save = currentEnclose;
                if (!pendingReadStack.isEmpty()) {
                    pendingReadStack.addRecursionBreak();
                }

                pendingReadStack.addBeginFields(obj, clzDesc, currentFVD);
                simpleReadObjectLoop(obj);

                currentEnclose = save;
            } else {
                obj = inputClassFields(obj, clzDesc, fvd, 0);
            }
        }
        if (currentEnclose != ENCLOSE_NONE) {
            endEnclosure();
        }

        return obj;
    }

    /**
     * Same steps as inputObjectUsingFVD, with skipping and field reading done through the schema
     * serializer.
     */
    private Object inputObjectUsingFVDWithSerializer(Object obj,
            FullValueDescription fvd,
            ObjectStreamClass clzDesc)
            throws java.io.IOException,
            ClassNotFoundException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "inputObjectUsingFVDWithSerializer");
        }

        if (clzDesc == null) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, CLASS,
                        "inputObjectUsingFVDWithSerializer:2337");
            }
            skipFieldsWithSerializer(fvd.members);
            return obj;
        }

        defaultWriteObject = true;
        currentEnclose = ENCLOSE_NONE;

        if (fvd.is_custom) {

            if (fvd.isExternalizable()) {
                throw new StreamCorruptedException(
                        clzDesc.getType().getName()
                                +
                                " is incompatible between sender and receiver");
            }

            if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                setFormatVersion((byte) orbStream2.read_octet());
                defaultWriteObject = orbStream2.read_boolean();
            } 
            else {
                defaultWriteObject = false;
                setFormatVersion(readByte());
                defaultWriteObject = readBoolean();
            }

            if (formatVersion >= 2) {
                currentEnclose = ENCLOSE_START;
            }
            if (!defaultWriteObject && clzDesc.readObjectMethod == null) {
                throw new StreamCorruptedException("No default data sent");
            }
        }

        currentFVD = fvd;
        currentObject = obj;
        currentClassDesc = (clzDesc);
        if (invokeObjectReader(clzDesc, obj, fvd.is_custom)) {

            readResolveClassDesc = clzDesc;
        } else {
            if (fvd.is_custom) {

                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, "Local class for "
                            + RepositoryId.get(fvd.id)
                            + " not custom marshal capable whereas remote class is.",
                            CLASS, "inputObjectUsingFVDWithSerializer:2391");
                }
                if (!defaultWriteObject) {
                    throw new StreamCorruptedException(
                            "defaultWriteObject or writeFields not called on the sender's side");
                }
            }
            if (currentEnclose != ENCLOSE_NONE) {
                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, CLASS,
                            "inputObjectUsingFVDWithSerializer:2403");
                }
                int save = currentEnclose;
                if (!pendingReadStack.isEmpty()) {
                    pendingReadStack.addRecursionBreak();
                }

                pendingReadStack.addBeginFields(obj, clzDesc, currentFVD);
                simpleReadObjectLoop(obj);

                currentEnclose = save;
            } else {

                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, CLASS,
                            "inputObjectUsingFVDWithSerializer:2414");
                }

                obj = inputClassFieldsWithSerializerAndFVD(obj, clzDesc, fvd, 0);
            }
        }
        if (currentEnclose != ENCLOSE_NONE) {
            endEnclosure();
        }

        return obj;
    }

    /**
     * Per-thread stack of native frame marks. The marks are pushed before readObject or
     * readExternal runs and popped in finally; popping an empty stack yields null.
     */
    private static ThreadLocal<java.util.Stack<Long>> threadLocalMarkReturnValues = new ThreadLocal<java.util.Stack<Long>>() {

        @Override
        protected java.util.Stack<Long> initialValue() {
            return new Stack<Long>();
        }
    };

    private void pushMarkedValue(Long val) {
        threadLocalMarkReturnValues.get().push(val);
    }

    private Long popMarkedValue() {
        java.util.Stack<Long> stack = threadLocalMarkReturnValues.get();
        Long value = null;

        if (!stack.empty()) {
            value = stack.pop();
        }

        return value;
    }

    /**
     * Runs the class's private readObject on obj and returns whether it ran. It returns false when
     * the class has none, or when the reflective call is refused. Exceptions thrown by readObject
     * are rethrown unwrapped, keeping their checked type.
     */
    boolean invokeObjectReader(ObjectStreamClass clzDesc, Object obj,
            boolean is_custom) throws ClassNotFoundException,
            java.io.IOException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "invokeObjectReader");
        }
        boolean unmark = false;
        if (clzDesc.readObjectMethod == null) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, CLASS, "invokeObjectReader:2465");
            }
            return false;
        } else {
            try {
                if (!is_custom) {
                    // Data written without a custom header has no enclosure, so any primitive read
                    // in readObject fails with the no-data minor code and surfaces as EOFException
                    // or -1.
                    currentEnclose = ENCLOSE_EMPTY;
                }
                // For old partner versions only the default fields of java.util.Calendar are read,
                // and its readObject is not run.
                if (clzDesc.getName().equals("java.util.Calendar")
                        && orbStream != null) {
                    short major = pv.getPartnerMajor();
                    short minor = pv.getPartnerMinor();

                    if (PartnerVersionUtil.needAnOldCalendar(major,
                            minor)) {
                        if (Trc.enabled(2)) {
                            Trc.info(Trc.FINER,
                                    "WARNING: IBM partner version major="
                                            + major
                                            + " and minor="
                                            + minor
                                            + ": Only default fields of java.util.Calendar were read",
                                    CLASS, "invokeObjectReader:2497");
                        }

                        defaultReadObject();

                        return true;
                    }
                }

                if (isJ9VM) {

                    pushMarkedValue(LUDCLStackWalkOptimizer.LUDCLMarkFrame());
                    unmark = true;
                }
                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, CLASS, "invokeObjectReader:2510");
                }
                ObjectStreamClass previousOSC = readObjectOSC;
                readObjectOSC = clzDesc;

                // readObjectOSC names this class while its readObject runs, so nested LUDCL pushes
                // and pops test its class loader; it is restored on normal return.
                clzDesc.readObjectMethod.invoke(obj,
                        readObjectArglist);
                readObjectOSC = previousOSC;
                return true;
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (Trc.enabled()) {
                    Trc.warn(e, CLASS, "invokeObjectReader:2519");
                }

                // The target exception is rethrown as its own type when it is checked as declared,
                // unchecked or an Error; anything else becomes an internal Error.
                Throwable t = e.getTargetException();
                if (t instanceof ClassNotFoundException)
                    throw (ClassNotFoundException) t;
                else if (t instanceof IOException)
                    throw (IOException) t;
                else if (t instanceof RuntimeException)
                    throw (RuntimeException) t;
                else if (t instanceof Error)
                    throw (Error) t;
                else
                    throw new Error("internal error");
            } catch (IllegalAccessException e) {
                Trc.ffdc(e, CLASS, "invokeObjectReader:2533");
                return false;
            } finally {
                if (isJ9VM && unmark) {
                    try {
                        LUDCLStackWalkOptimizer.LUDCLUnmarkFrame(popMarkedValue());
                    } catch (IllegalStateException ise) {
                        Trc.ffdc(ise, CLASS, "invokeObjectReader:2541");
                    }
                }
            }
        }
    }

    /**
     * Returns the stream to its unbound state so the instance can be reused. setOrbStream must be
     * called again before the next read because the pending stack and wrapper are dropped.
     */
    protected void clearStream() {

        this.depth = 0;
        this.totalObjectRefs = 0;
        this.streamBytes = 0;

        pendingReadStack = null;
        wrapper = null;
        orbStream = null;
        orbStream2 = null;
        pv = PartnerVersion.UNKNOWN;
        // The partner version cached per thread by ValueHandlerImpl is also cleared.
        ValueHandlerImpl.THREAD_LOCAL_PV.remove();
        vStream = null;
        formatVersion = 0;
        marshalledObjectTable = null;
        cbSender = null;
        currentObject = null;
        currentClass = null;
        currentClassDesc = null;
        readObjectOSC = null;
        readResolveClassDesc = null;
        currentOffset = 0;
        currentFVD = null;
        currentEnclose = ENCLOSE_NONE;
        callbacks = null;
        inUse = false;
        interop = Interop.NO_IBM_ORB;
        deepCopyMap = null;
        srcObject = null;
        srcClzDesc = null;
        crossReferenceMap = null;
        customByteArray = null;
        currPointer = 0;
        enumValueIndirection = 0;
        isCollocated = false;
        areFieldsDeepCopied = false;
        isWriteFieldsInvoked = false;
        usingORB = false;
        defaultWriteObject = false;
    }

    /**
     * Reads one primitive by its type code and returns it boxed. It fills readFields maps and
     * consumes values for fields that have no reflect field. Schema streams encode int and long as
     * varints.
     */
    Object readPrimGetField(ObjectStreamField field) throws java.io.IOException {

        int ch = field.getTypeCode();
        Object value;

        switch (ch) {
            case 'Z':
                value = orbStream.read_boolean();
                break;
            case 'B':
                value = orbStream.read_octet();
                break;
            case 'C':
                value = orbStream.read_wchar();
                break;
            case 'S':
                value = orbStream.read_short();
                break;
            case 'I':

                int ivalue = 0;
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    ivalue = orbStream2.read_longInVarint();
                } else {
                    ivalue = orbStream.read_long();
                }
                value = Integer.valueOf(ivalue);
                break;

            case 'J':
                long lvalue = 0;
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    lvalue = orbStream2.read_longlongInVarint();
                } else {
                    lvalue = orbStream.read_longlong();
                }
                value = Long.valueOf(lvalue);
                break;

            case 'F':
                value = Float.valueOf(orbStream.read_float());
                break;
            case 'D':
                value = Double.valueOf(orbStream.read_double());
                break;
            default:
                throw new InvalidClassException(field.getObjectStreamClass()
                        .getName());
        }
        return value;
    }

    /**
     * Builds the readFields map from local field descriptors. In the collocated case, values are
     * taken from currentObject after the copy from srcObject rather than from the stream.
     * Otherwise each primitive is read by type code and each object through readObjectField,
     * draining a pending nested value in place.
     */
    private HashMap readClassFields(ObjectStreamField[] fieldsNoCopy)
            throws IOException,
            ClassNotFoundException {

        HashMap fieldsData = new HashMap(fieldsNoCopy.length, 1.0f);
        Object o = null;

        // Collocated path: once the fields are copied, each non-static, non-transient value is
        // moved into the map.
        if (isCollocated && !usingORB && !isWriteFieldsInvoked) {

            if (!areFieldsDeepCopied) {
                FastPathForCollocated.writeNonStaticNonTransientFields(srcObject, currentObject,
                        ((EncoderInputStream) orbStream2).getClassLoader(), orbStream2.orb(), deepCopyMap, currentObject
                                .getClass(), srcClzDesc, currentClassDesc);
            }

            for (int fieldIndex = 0; fieldIndex < fieldsNoCopy.length; fieldIndex++) {

                Field f = fieldsNoCopy[fieldIndex].getField();

                if (f != null) {
                    int modifiers = f.getModifiers();

                    if (!Modifier.isStatic(modifiers)
                            && !Modifier.isTransient(modifiers)) {

                        if (!Modifier.isPublic(modifiers)) {
                            setAccessible(f);
                        }
                        try {
                            o = f.get(currentObject);
                            fieldsData.put(f.getName(), o);
                            // The field is reset to 0, false or null after its value is taken,
                            // leaving the object as if that field had not been assigned.
                            setDefaultValues(currentObject, f);
                        } catch (java.lang.IllegalAccessException e) {
                            IOException exc = new IOException(
                                    "Illegal Access of field " + f.getName());
                            exc.initCause(e);
                            throw exc;
                        }
                    }
                }
            }
            return fieldsData;
        }

        for (int i = 0; i < fieldsNoCopy.length; i++) {
            ObjectStreamField field = fieldsNoCopy[i];
            Object value = null;
            if (field.isPrimitive()) {
                value = readPrimGetField(field);
            } else {
                // A pending nested value is completed in place, with depth raised for its
                // duration, because the map must hold the finished value before returning.
                value = readObjectField(field.getObjectStreamClass());
                if (value == DataValueReader.PENDING_READ) {
                    depth += 1;
                    boolean isChunked = orbStream2.getPrevIsChunked();
                    currentOffset = orbStream2.getValueIndirection();
                    int offset = currentOffset;
                    if (!pendingReadStack.isEmpty()) {
                        pendingReadStack.addRecursionBreak();
                    }

                    value = simpleReadObjectLoop(value);
                    value = doPostReadProcessing(value, isChunked, offset);
                    depth -= 1;
                }
            }
            fieldsData.put(field.getName(), value);
        }
        return fieldsData;
    }

    /**
     * Builds the readFields map from the sender's members. Members with no local field are read
     * and discarded, so the map holds only local field names.
     */
    private HashMap readClassFields(ValueMember members[])
            throws java.io.IOException,
            ClassNotFoundException {

        HashMap fieldsData = new HashMap(members.length, 1.0f);
        ObjectStreamClass clzDesc = currentClassDesc;

        Object value = null;

        for (int i = 0; i < members.length; i++) {
            ValueMember member = members[i];
            ObjectStreamField field = clzDesc.getField(member);
            if (field == null) {
                skipField(member);
            } else {
                if (field.isPrimitive()) {
                    value = readPrimGetField(field);
                } else {
                    wrapper.setValueMember(member);
                    value = readObjectField(field.getObjectStreamClass());
                    if (value == DataValueReader.PENDING_READ) {
                        boolean isChunked = orbStream2.getPrevIsChunked();
                        currentOffset = orbStream2.getValueIndirection();
                        int offset = currentOffset;
                        if (!pendingReadStack.isEmpty()) {
                            pendingReadStack.addRecursionBreak();
                        }

                        value = simpleReadObjectLoop(value);
                        value = doPostReadProcessing(value, isChunked, offset);
                    }
                }
                fieldsData.put(field.getName(), value);
            }
        }
        return fieldsData;
    }

    /**
     * Reads local fields from index start into obj. Primitives are set by reflection. When an
     * object field is pending, a RESUME_FIELDS entry with the field index and stream position is
     * pushed and PENDING_READ is returned; continueSimpleReadObject later stores the value and
     * calls back with the next index.
     */
    private Object inputClassFields(Object obj,
            ObjectStreamClass currentClassDesc,
            int start) throws java.io.InvalidClassException,
            java.io.StreamCorruptedException,
            ClassNotFoundException,
            IOException {

        ObjectStreamField[] fields = currentClassDesc.getFieldsNoCopy();

        for (int fieldIndex = start; fieldIndex < fields.length; fieldIndex++) {
            ObjectStreamField f = fields[fieldIndex];
            if (f.isPrimitive()) {
                inputPrimitiveField(obj, f);
            } else {
                ObjectStreamClass clzDesc = f.getObjectStreamClass();
                Object value = null;
                value = readObjectField(clzDesc);
                if (value == DataValueReader.PENDING_READ) {
                    boolean isChunked = orbStream2.getPrevIsChunked();
                    currentOffset = orbStream2.getValueIndirection();
                    pendingReadStack.addResumeFields(obj,
                            currentClassDesc,
                            fieldIndex,
                            isChunked,
                            currentOffset);
                    return value;
                }
                inputObjectField(obj, value, f);
            }
        }
        readResolveClassDesc = currentClassDesc;
        return obj;
    }

    /**
     * Nothing is stored when the target, the reflect field or the value is null, so the field
     * keeps its current content. Any reflection failure becomes InvalidClassException naming the
     * value's class and the field.
     */
    private void inputObjectField(Object to, Object value, ObjectStreamField field)
            throws java.io.InvalidClassException {

        ReflectField rf = field.getReflectField();

        if (to == null || rf == null || value == null)
            return;

        try {
            rf.set(to, value);
        } catch (Exception e) {

            Trc.ffdc(e, CLASS, "inputObjectField:2827");
            InvalidClassException cce = new InvalidClassException(value
                    .getClass()
                    .getName(),
                    "Assigning instance to field "
                            + field.getField().getName()
                            + " of type " + field.getType().getName());
            cce.initCause(e);
            throw cce;
        }

    }

    /**
     * Same as the local-field version, but it walks the sender's members from start. Members with
     * no local field are skipped, and a pending entry records both the local field index and the
     * member index.
     */
    private Object inputClassFields(Object obj,
            ObjectStreamClass currentClassDesc,
            FullValueDescription fvd,
            int start)
            throws java.io.InvalidClassException,
            java.io.StreamCorruptedException,
            ClassNotFoundException,
            IOException {

        ValueMember members[] = fvd.members;
        Object value = null;

        for (int i = start; i < members.length; i++) {
            ValueMember member = members[i];
            ObjectStreamField field = currentClassDesc.getField(member);
            if (field == null) {
                skipField(member);
            } else {

                if (field.isPrimitive()) {
                    inputPrimitiveField(obj, field);
                } else {
                    wrapper.setValueMember(member);
                    value = readObjectField(field.getObjectStreamClass());
                    if (value == DataValueReader.PENDING_READ) {
                        boolean isChunked = orbStream2.getPrevIsChunked();
                        int fieldIndex = getFieldOffset(currentClassDesc, field);
                        currentOffset = orbStream2.getValueIndirection();
                        pendingReadStack.addResumeFields(obj,
                                currentClassDesc,
                                fieldIndex,
                                fvd,
                                i,
                                isChunked,
                                currentOffset);
                        return value;
                    }
                    // A value the local field cannot hold is dropped; for example, a String
                    // arriving for an Integer field leaves the field untouched.
                    if (value != null) {
                        if (field.getType().isAssignableFrom(value.getClass())) {

                            inputObjectField(obj,
                                    value,
                                    field);
                        } else {

                            value = null;
                        }
                    }
                }
            }
        }
        readResolveClassDesc = currentClassDesc;
        return obj;
    }

    /**
     * Walks the sender's members using the schema serializer's readFieldForMeta for object fields.
     * A MARSHAL raised while decoding a field causes it to be skipped using the sender's TypeCode
     * instead of failing the whole value.
     */
    private Object inputClassFieldsWithSerializerAndFVD(Object obj,
            ObjectStreamClass currentClassDesc,
            FullValueDescription fvd,
            int start)
            throws java.io.InvalidClassException,
            java.io.StreamCorruptedException,
            ClassNotFoundException,
            IOException {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS,
                    "inputClassFieldsWithSerializerAndFVD");
        }

        ValueMember members[] = fvd.members;
        Object value = null;

        for (int fieldIndex = start; fieldIndex < members.length; fieldIndex++) {
            ValueMember member = members[fieldIndex];

            ObjectStreamField field = currentClassDesc.getField(member);

            if (field == null) {
                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, CLASS,
                            "inputClassFieldsWithSerializerAndFVD:2911");
                }

                try {

                    skipFieldWithSerializer(member);
                } catch (MARSHAL e) {
                    // This minor code from skipping is tolerated; any other MARSHAL propagates.
                    if (e.minor != 1229125877) {
                        throw e;
                    }
                }
            } else {
                if (field.isPrimitive()) {
                    inputPrimitiveField(obj, field);
                } else {

                    try {

                        wrapper.setValueMember(member);
                        field.getType();

                        ObjectStreamClass clzDesc = field.getObjectStreamClass();

                        value = ((ObjectSerializer) currentClassDesc.getSerializer()).readFieldForMeta(orbStream2, clzDesc);

                        if (value == DataValueReader.PENDING_READ) {
                            boolean isChunked = orbStream2.getPrevIsChunked();
                            int fieldFVDIndex = getFieldOffset(currentClassDesc, field);
                            this.currentOffset = orbStream2.getValueIndirection();
                            pendingReadStack.addResumeFields(obj,
                                    currentClassDesc,
                                    fieldFVDIndex,
                                    fvd,
                                    fieldIndex,
                                    isChunked,
                                    currentOffset);
                            return value;
                        }
                        if (value != null) {
                            if (field.getType().isAssignableFrom(
                                    value.getClass())) {
                                inputObjectField(obj,
                                    value,
                                    field);
                            } else {
                                value = null;
                            }
                        }
                    } catch (MARSHAL ex) {
                        // The undecodable field is skipped with the enclosure suspended, and the
                        // value read is closed with post_fast_read_value2 and the chunking flag
                        // saved before the skip.
                        boolean isChunked = orbStream2.getPrevIsChunked();

                        int saveEnclose = currentEnclose;
                        currentEnclose = ENCLOSE_NONE;

                        if (Trc.enabled(2)) {
                            Trc.info(Trc.FINER, "About to skip field "
                                    + member.type, CLASS,
                                    "inputClassFieldsWithSerializerAndFVD");
                        }

                        try {
                            (orbStream2).skipFieldsUsingTypeCode(ex, member.type);

                        } catch (MARSHAL e) {
                            if (e.minor != 1229125877) {
                                throw e;
                            }
                        }

                        currentEnclose = saveEnclose;
                        (orbStream2)
                                .post_fast_read_value2(isChunked);
                    }
                }
            }
        }
        readResolveClassDesc = currentClassDesc;
        return obj;
    }

    /**
     * Identity search of the descriptor's fields, so f must come from the same descriptor; returns
     * -1 when it is not found.
     */
    private int getFieldOffset(ObjectStreamClass clzDesc, ObjectStreamField f) {
        ObjectStreamField[] fields = clzDesc.getFieldsNoCopy();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == f)
                return i;
        }
        return -1;

    }

    /**
     * Finishes a nested value: it closes the value's read on the stream with the chunking flag
     * saved when the read began, then applies readResolve. A replaced result is stored in the
     * value cache at the value's offset so later indirections return the replacement.
     */
    Object doPostReadProcessing(Object value, boolean isChunked, int offset) {
        orbStream2.post_fast_read_value(isChunked);
        if (readResolveClassDesc != null) {
            Object newValue = value;
            value = readResolveClassDesc.readResolve(newValue);
            if (value != newValue) {
                orbStream2.addToValueCache(offset, value);
            }
        }
        return value;
    }

    /**
     * Reads and discards every member in order, so the stream advances past a level that has no
     * local class.
     */
    private void skipFields(ValueMember[] members)
            throws java.io.InvalidClassException,
            java.io.StreamCorruptedException,
            ClassNotFoundException,
            IOException {

        for (int i = 0; i < members.length; i++) {
            skipField(members[i]);
        }
    }

    /**
     * Like skipField, but a member whose type resolves locally is read through that type's schema
     * serializer; a MARSHAL while reading is answered by skipping with the member's TypeCode.
     */
    private void skipFieldWithSerializer(ValueMember member)
            throws java.io.IOException,
            ClassNotFoundException {
        wrapper.setValueMember(member);

        Object value = null;

        if (wrapper.isPrimitive()) {
            skipPrimField(member);
        } else {
            try {
                Class clz = wrapper.getType();
                if (clz != null) {
                    ObjectStreamClass clzDesc = ObjectStreamClass.lookup(clz, true);
                    value = ((ObjectSerializer) clzDesc.getSerializer()).readFieldForMeta(orbStream2, clzDesc);
                } else {
                    value = readObjectField(wrapper);
                }
                if (value == DataValueReader.PENDING_READ) {
                    boolean isChunked = orbStream2.getPrevIsChunked();
                    this.currentOffset = orbStream2.getValueIndirection();
                    int offset = currentOffset;
                    if (!pendingReadStack.isEmpty()) {
                        pendingReadStack.addRecursionBreak();
                    }

                    int saveEnclose = currentEnclose;
                    currentEnclose = ENCLOSE_NONE;

                    value = doPostReadProcessing(simpleReadObjectLoop(value), isChunked, offset);

                    currentEnclose = saveEnclose;
                }
            } catch (MARSHAL ex) {
                boolean isChunked = orbStream2.getPrevIsChunked();

                int saveEnclose = currentEnclose;
                currentEnclose = ENCLOSE_NONE;

                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, "About to skip field "
                            + member.type, CLASS,
                            "skipFieldWithSerializer");
                }

                (orbStream2).skipFieldsUsingTypeCode(ex, member.type);

                currentEnclose = saveEnclose;
                (orbStream2)
                        .post_fast_read_value2(isChunked);
            }
        }
    }

    /**
     * Reads and discards one sender member. Primitives are skipped by TypeCode kind. Other values
     * are read through a local descriptor when the member's type resolves, or through the wrapper
     * otherwise, and a pending nested value is drained with the enclosure suspended.
     */
    private void skipField(ValueMember member)
            throws java.io.IOException,
            ClassNotFoundException {
        wrapper.setValueMember(member);

        if (wrapper.isPrimitive()) {
            skipPrimField(member);
        } else {
            Object value = null;

            Class clz = wrapper.getType();

            if (clz != null) {
                value = readObjectField(ObjectStreamClass.lookup(clz, false));
            } else {
                value = readObjectField(wrapper);
            }
            if (value == DataValueReader.PENDING_READ) {
                boolean isChunked = orbStream2.getPrevIsChunked();
                this.currentOffset = orbStream2.getValueIndirection();
                int offset = currentOffset;
                if (!pendingReadStack.isEmpty()) {
                    pendingReadStack.addRecursionBreak();
                }

                int saveEnclose = currentEnclose;
                currentEnclose = ENCLOSE_NONE;

                value = doPostReadProcessing(simpleReadObjectLoop(value), isChunked, offset);

                currentEnclose = saveEnclose;
            }
        }
    }

    /**
     * Loop form of the serializer-based skip for a whole level; a pending nested value is drained
     * and post-processed before the next member.
     */
    private void skipFieldsWithSerializer(ValueMember[] members)
            throws java.io.InvalidClassException,
            java.io.StreamCorruptedException,
            ClassNotFoundException,
            IOException {
        Object value = null;

        for (int i = 0; i < members.length; i++) {
            ValueMember member = members[i];

            wrapper.setValueMember(member);

            if (wrapper.isPrimitive()) {
                skipPrimField(member);
            } else {
                Class clz = wrapper.getType();
                if (clz != null) {
                    ObjectStreamClass clzDesc = ObjectStreamClass.lookup(clz, true);
                    value = ((ObjectSerializer) clzDesc.getSerializer()).readFieldForMeta(orbStream2, clzDesc);
                } else {
                    value = readObjectField(wrapper);
                }
                if (value == DataValueReader.PENDING_READ) {
                    boolean isChunked = orbStream2.getPrevIsChunked();
                    this.currentOffset = orbStream2.getValueIndirection();
                    int offset = currentOffset;
                    if (!pendingReadStack.isEmpty()) {
                        pendingReadStack.addRecursionBreak();
                    }

                    int saveEnclose = currentEnclose;
                    currentEnclose = ENCLOSE_NONE;

                    value = doPostReadProcessing(simpleReadObjectLoop(value), isChunked, offset);

                    currentEnclose = saveEnclose;
                }
            }
        }
    }

    /**
     * Consumes one primitive according to its TypeCode kind. char and wchar are both read as
     * wchar, long and long long use varints on schema streams, and kinds not listed consume
     * nothing.
     */
    private void skipPrimField(ValueMember member) {
        switch (member.type.kind().value()) {
            case TCKind._tk_short:
                orbStream.read_short();
                break;
            case TCKind._tk_long:
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    orbStream2.read_longInVarint();
                } else {
                    orbStream.read_long();
                }
                break;
            case TCKind._tk_float:
                orbStream.read_float();
                break;
            case TCKind._tk_double:
                orbStream.read_double();
                break;
            case TCKind._tk_boolean:
                orbStream.read_boolean();
                break;
            case TCKind._tk_char:
            case TCKind._tk_wchar:
                orbStream.read_wchar();
                break;
            case TCKind._tk_octet:
                orbStream.read_octet();
                break;
            case TCKind._tk_longlong:
                if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                    orbStream2.read_longlongInVarint();
                } else {
                    orbStream.read_longlong();
                }
                break;
        }
    }

    /**
     * Reads one primitive from the stream and sets it on the target by reflection according to the
     * field's type code. Schema streams send int and long as varints. Access or type failures
     * become InvalidClassException naming the class and field.
     */
    private void inputPrimitiveField(Object to, ObjectStreamField field)
            throws java.io.InvalidClassException,
            IOException {
        ReflectField rf = field.getReflectField();

        // The value is still read so the stream stays aligned for the next field.
        if (rf == null) {
            readPrimGetField(field);
            return;
        }

        try {
            int ch = field.getTypeCode();
            switch (ch) {
                case 'Z':
                    rf.setBoolean(to, orbStream.read_boolean());
                    break;
                case 'B':
                    rf.setByte(to, orbStream.read_octet());
                    break;
                case 'C':
                    rf.setChar(to, orbStream.read_wchar());
                    break;
                case 'S':
                    rf.setShort(to, orbStream.read_short());
                    break;
                case 'I':
                    int ivalue = 0;
                    if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                        ivalue = orbStream2.read_longInVarint();
                    } else {
                        ivalue = orbStream.read_long();
                    }
                    rf.setInt(to, ivalue);
                    break;
                case 'J':
                    long lvalue = 0;
                    if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {
                        lvalue = orbStream2.read_longlongInVarint();
                   } else {
                        lvalue = orbStream.read_longlong();
                    }
                    rf.setLong(to, lvalue);
                    break;
                case 'F':
                    rf.setFloat(to, orbStream.read_float());
                    break;
                case 'D':
                    rf.setDouble(to, orbStream.read_double());
                    break;
                default:
                    throw new IllegalArgumentException("field is not a primitive");
            }
        } catch (IllegalAccessException e) {
            Trc.ffdc(e, CLASS, "inputPrimitiveField:3308");
            throw new InvalidClassException(field.getClazz().getName(), "IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Trc.ffdc(e, CLASS, "inputPrimitiveField:3315");
            throw new InvalidClassException(field.getClazz().getName(), "Assigning instance of class " + field.getType().getName()
                    + " to field " + field.getField().getName());
        }
    }

    /**
     * Reads one non-primitive according to how the descriptor classifies its type: value type,
     * remote interface, abstract interface or any. Only a plain ObjectStreamClass is handed to the
     * stream as the current descriptor. Value-type and any results pass through the collocated
     * cross-reference lookup.
     */
    private Object readObjectField(ClassDescription fvdMember) {

        Object value = null;

        if (isCollocated) {
            orbStream2.setIsCollocated(isCollocated);
        }

        if (orbStream2 != null && fvdMember.getClass() == ObjectStreamClass.class) {
            orbStream2.setOSC((ObjectStreamClass) fvdMember);
        }

        Class clz = fvdMember.getType();

        if (fvdMember.isValueType(orbStream2)) {

            value = readValueType(clz);
            value = readValueFromCrossReferenceMap(value);
        } else if (fvdMember.isRemoteInterface()) {
            Class stubClz = getStubClass(clz);
            value = readRemoteInterface(clz, stubClz);
        } else if (fvdMember.isAbstractInterface(orbStream2)) {
            value = readAbstractInterface(clz);
        } else if (fvdMember.isAny()) {
            value = readAny();
            value = readValueFromCrossReferenceMap(value)	;
        } else {
            throw new MARSHAL("Unknown field type " + clz.getName(),
                    1229125815,
                    CompletionStatus.COMPLETED_NO);
        }
        return value;
    }

    /**
     * The portable path resolves indirections from marshalledObjectTable; the fast path may return
     * PENDING_READ for the caller to handle.
     */
    private Object readValueType(Class clz) {

        Object v = null;
        if (orbStream2 == null) {
            try {
                v = orbStream.read_value(clz);
            } catch (org.omg.CORBA.portable.IndirectionException e) {
                Integer I = e.offset;
                v = marshalledObjectTable.get(I);
            }
        } else {
            v = orbStream2.fast_read_value(clz);
        }
        return v;
    }

    /**
     * Same split as readValueType, but for values sent as an IDL any.
     */
    private Object readAny() {
        Object v = null;
        if (orbStream2 == null) {
            try {
                v = Util.readAny(orbStream);
            } catch (org.omg.CORBA.portable.IndirectionException e) {
                Integer I = e.offset;
                v = marshalledObjectTable.get(I);
            }
        } else {
            v = orbStream2.fast_readAnyOpt();
        }
        return v;
    }

    /**
     * Reads an abstract interface and narrows non-null results to clz. Cross-reference markers are
     * resolved and returned without narrowing, and PENDING_READ is passed through for the caller.
     */
    Object readAbstractInterface(Class clz) {
        Object v = null;
        if (orbStream2 == null) {
            try {
                v = com.ibm.rmi.util.Utility.readAbstractAndNarrow(orbStream,
                        clz);
            } catch (org.omg.CORBA.portable.IndirectionException e) {
                Integer I = e.offset;
                v = marshalledObjectTable.get(I);
            }
        } else {
            v = orbStream2.fast_read_abstract_interface();

            if (v instanceof DataValueReader.COLLOCATED_REF_VALUE) {

                return readValueFromCrossReferenceMap(v);
            }

            if (v != null && v != DataValueReader.PENDING_READ) {
                v = javax.rmi.PortableRemoteObject.narrow(v, clz);
            }
        }
        return v;
    }


    /**
     * With a known stub class the reference is read as that stub; otherwise it is read generically
     * and narrowed to clz.
     */
    Object readRemoteInterface(Class clz, Class stubClz) {
        Object v = null;

        if (stubClz == null)
            v = Utility.readObjectAndNarrow(orbStream, clz);
        else
            v = orbStream.read_Object(stubClz);

        return v;
    }

    /**
     * Builds the repository id and codebase for clz and asks Utility.loadStubClass for a stub,
     * preferring the stream's class loader only when its reader is a CDR or IDR input stream. A
     * missing stub yields null, which readRemoteInterface handles by narrowing.
     */
    Class getStubClass(Class clz) {
        Class cl = null;
        try {

            String codebase = javax.rmi.CORBA.Util.getCodebase(clz);

            String repId = RepositoryId.createForAnyType(clz,
                    false,
                    pv.getPartnerMajor(),
                    pv.
                            getPartnerMinor());

            ClassLoader preferredCL = null;
            if (orbStream instanceof EncoderInputStream &&
                    (((EncoderInputStream) orbStream).getReader() instanceof com.ibm.rmi.iiop.CDRInputStream ||
                    ((EncoderInputStream) orbStream).getReader() instanceof com.ibm.rmi.iiop.IDRInputStream)) {
                preferredCL = ((EncoderInputStream) orbStream).getClassLoader();
            }

            cl = Utility.loadStubClass(repId, codebase, clz, preferredCL);
        } catch (java.lang.ClassNotFoundException e) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, e.toString(), CLASS,
                        "getStubClass:3440");
            }
        }
        return cl;
    }

    /**
     * The creation action is cached on the descriptor: the first call builds it from the public
     * no-arg constructor, and later calls reuse it. Failures inside the action surface as
     * InvalidClassException, keeping the original as cause when it is not one already.
     */
    private static Object allocateNewExternalizableObject(final Class clz,
            final ObjectStreamClass clzDesc)
            throws InvalidClassException {

        try {
            PrivilegedExceptionAction action = (PrivilegedExceptionAction) clzDesc.getSerializableFactoryData();
            if (null == action) {
                action = (PrivilegedExceptionAction) clzDesc
                        .getSerializableFactoryData(getNewExternalizableAction(clz));
            }
            return java.security.AccessController.doPrivileged(action);
        }

        catch (PrivilegedActionException pae) {
            Throwable th = pae.getCause();
            InvalidClassException ive;
            if (th instanceof InvalidClassException) {
                ive = (InvalidClassException) th;
            } else {
                ive = new InvalidClassException(clz.getName(), th.getMessage());
                ive.initCause(th);
            }
            Trc.ffdc(ive, CLASS, "allocateNewExternalizableObject:3473");
            throw ive;

        } catch (InvalidClassException ce) {
            Trc.ffdc(ce, CLASS, "allocateNewExternalizableObject:3476");
            throw ce;
        }
    }

    /**
     * For example, a class whose no-arg constructor is protected is rejected here, before any
     * instance is made.
     */
    private static PrivilegedExceptionAction getNewExternalizableAction(final Class clz)
            throws InvalidClassException {
        try {
            Constructor cons = (Constructor) AccessController.doPrivileged(new GetNoArgConstructorAction(clz));
            if ((cons.getModifiers() & Modifier.PUBLIC) == 0) {
                throw new InvalidClassException(clz.getName(),
                        "Default constructor of Externalizable should be public");
            }
            return new NoArgNewInstanceAction(cons);
        } catch (PrivilegedActionException pe) {
            throw (InvalidClassException) pe.getCause();
        }
    }

    /**
     * Called before every primitive or object read in custom data. EMPTY fails with the no-data
     * minor code. A schema stream opens a nested value each time. Otherwise a START enclosure is
     * opened once and becomes END, so later reads in the same level do not open it again.
     */
    private void startEnclosure() throws StreamCorruptedException {
        if (currentEnclose == ENCLOSE_EMPTY) {
            throw new MARSHAL("No custom marshaled data present",
                    1330446344,
                    CompletionStatus.COMPLETED_MAYBE);
        }

        if (orbStream2 != null && orbStream2.isSchemaEnabledForStream()) {

            currentEnclose = ENCLOSE_END;
            vStream.start_value();
        } else if (currentEnclose == ENCLOSE_START) {
            vStream.start_value();
            currentEnclose = ENCLOSE_END;
        }
    }

    /**
     * Closes the custom-data value, first opening it if readObject read nothing, so start_value
     * and end_value stay paired; the no-data minor code is ignored in that case. NONE and EMPTY
     * close nothing.
     */
    private void endEnclosure() throws StreamCorruptedException {
        if (currentEnclose == ENCLOSE_START) {
            try {
                startEnclosure();
            } catch (MARSHAL ex) {
                if (ex.minor != 1330446344) {
                    throw ex;
                }
            }
        }

        if (currentEnclose == ENCLOSE_END) {
            vStream.end_value();
        }
    }

    public void setIsCollocated(boolean isCollocated) {
        this.isCollocated = isCollocated;
    }

    /**
     * Lets the collocated caller set the object and descriptor that defaultReadObject and
     * registerValidation act on.
     */
    public void setCurrentObjectAndClassDesc(Object obj, ObjectStreamClass clzDesc) {
        this.currentObject = obj;
        this.currentClassDesc = clzDesc;
    }

    /**
     * A null map is replaced by the shared empty map so that size and lookups work.
     */
    public void setMapOfMarkers(HashMap markers) {
        this.markers = markers;

        if (null == this.markers) {
            this.markers = emptyMap;
        }
    }

    public final void setByteArray(byte[] customByteArray) {
        this.customByteArray = customByteArray;
    }

    /**
     * Needs orbStream2, so it must follow setOrbStream with an EncoderInputStream.
     */
    public final void setDeepCopyMap(Map deepCopyMap) {
        this.deepCopyMap = deepCopyMap;
        orbStream2.setDeepCopyMap(deepCopyMap);
    }

    /**
     * Also needs orbStream2; the table is passed straight to the ORB stream.
     */
    public void setSerializedFieldsInfo(HashMap serializedFieldsTable) {
        orbStream2.setSerializedFieldsInfo(serializedFieldsTable);
    }

    public final void setIsWriteFieldsInvoked(boolean isWriteFields){
        this.isWriteFieldsInvoked = isWriteFields;
    }

    public final void setSrcObjectAndClassDesc(Object obj, ObjectStreamClass clzDesc){
        this.srcObject = obj;
        this.srcClzDesc = clzDesc;
    }

    /**
     * Only when isJ9VM is set, the current class has a non-null loader, and the active readObject
     * descriptor's class also has a non-null loader (or there is none): it pushes the loader found
     * by DataValueReader.latestUserDefinedLoader, or bumps the recursive call counter when that
     * returns null. popCachedLUDCL tests the same condition, so callers restore currentObject and
     * readObjectOSC before popping.
     */
    protected Object reComputeAndCacheLUDCL() {
        Class c = (currentObject == null) ? currentClass : currentObject.getClass();

        if (isJ9VM && (c.getClassLoader() !=null) &&
                (readObjectOSC == null || readObjectOSC.getType().getClassLoader() != null)) {

            ClassLoader cl = DataValueReader.latestUserDefinedLoader();

            if (cl != null) {

                DataValueReader.pushLUDCL(cl, true);

            } else {

                DataValueReader.incrementRecursiveCallCounter();
            }
        }
        return currentObject;

    }

    /**
     * Pops only under the same test as the push; saved must be the object that was current when
     * reComputeAndCacheLUDCL ran.
     */
    protected void popCachedLUDCL(Object saved) {
        Class c = saved == null ? currentClass : saved.getClass();

        if (isJ9VM && (c.getClassLoader() !=null) &&
                (readObjectOSC == null || readObjectOSC.getType().getClassLoader() != null)) {

            DataValueReader.popLUDCL();
        }
    }

    /**
     * Makes a non-public field accessible inside a privileged block; it does nothing when the
     * field is already accessible.
     */
    private static void setAccessible(final AccessibleObject member) {
        if (member != null) {
            if (!member.isAccessible()) {

                java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {

                    public Object run() {
                        member.setAccessible(true);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Resets the field to its type's default: 0 of the right width for numbers and char, false for
     * boolean, null for references.
     */
    private void setDefaultValues(Object obj, Field f) throws IllegalAccessException {
        Class type = f.getType();
        if (type.isPrimitive()) {
            if (type == int.class) {
                f.set(obj, 0);
            } else if (type == long.class) {
                f.set(obj, (long) 0);
            } else if (type == float.class) {
                f.set(obj, (float) 0.0);
            } else if (type == double.class) {
                f.set(obj, (double) 0.0);
            } else if (type == char.class) {
                f.set(obj, (char) 0);
            } else if (type == byte.class) {
                f.set(obj, (byte) 0);
            } else if (type == short.class) {
                f.set(obj, (short) 0);
            } else if (type == boolean.class) {
                f.set(obj, (boolean) false);
            }
        } else {
            f.set(obj, null);
        }
    }

    /**
     * A null map is replaced by the shared empty map so pointer lookups return null.
     */
    public final void setCrossReferenceMap(HashMap crossReferenceMap) {
        this.crossReferenceMap = crossReferenceMap;

        if (this.crossReferenceMap == null) {
            this.crossReferenceMap = emptyMap;
        }
    }

    /**
     * Only collocated reads change values here. A COLLOCATED_REF_VALUE is replaced by the object
     * stored under its pointer, deep-copied first when that object is also one of the markers.
     * Everything else is returned unchanged.
     */
    Object readValueFromCrossReferenceMap(Object value) {
        if (Trc.enabled(2)) {
            Trc.begin(Trc.FINER, CLASS, "readValueFromCrossReferenceMap:3659");
        }

        if (isCollocated) {
            if (Trc.enabled(2)) {
                Trc.info(Trc.FINER, CLASS,
                        "readValueFromCrossReferenceMap:3663");
            }

            if (value instanceof DataValueReader.COLLOCATED_REF_VALUE) {

                Object obj = null;
                int crossRefPtr = ((DataValueReader.COLLOCATED_REF_VALUE) value).getCrossRefPointer();

                obj = crossReferenceMap.get(crossRefPtr);

                if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER, "crossRefPtr = " + crossRefPtr, CLASS,
                            "readValueFromCrossReferenceMap:3674");
                }

                if (markers.containsValue(obj)) {
                    ClassLoader loader = ((EncoderInputStream) orbStream2).getClassLoader();
                    ORB orb = orbStream2.getOrb();
                    Class typeClz = (obj != null) ? obj.getClass() : null;
                    obj = FastPathForCollocated.deepCopy(obj, loader, orb, deepCopyMap, typeClz, false);
                }

                if (Trc.enabled(2)) {
                    Trc.complete(Trc.FINER, CLASS,
                            "readValueFromCrossReferenceMap:3688");
                }
                return obj;
            } else {
                if (Trc.enabled(2)) {
                    Trc.complete(Trc.FINER, CLASS,
                            "readValueFromCrossReferenceMap:3699");
                }
                return value;
            }
        } else {
            if (Trc.enabled(2)) {
                Trc.complete(Trc.FINER, CLASS,
                        "readValueFromCrossReferenceMap:3694");
            }
        }
        return value;
    }

    public final void setFieldsAreDeepCopied(boolean areFieldsDeepCopied) {
        this.areFieldsDeepCopied = areFieldsDeepCopied;
    }

    public final void setUsingORB(boolean usingORB) {
        this.usingORB = usingORB;
    }

    /**
     * Package-level hooks that let serializers push entries onto this stream's pending stack.
     */
    final void addRecursionBreak()
    {
        pendingReadStack.addRecursionBreak() ;
    }

    final void addPendingSubClass(Object obj,
                           ObjectStreamClass classDesc,
                           FullValueDescription fvd)
               throws java.io.InvalidClassException {

        pendingReadStack.addSubclass(obj, classDesc, fvd) ;
    }

    final void addPendingResumeFields(Object obj,
                         ObjectStreamClass classDesc,
                         int index,
                         boolean isChunked,
                         int offset) throws java.io.InvalidClassException
    {
        pendingReadStack.addResumeFields(obj, classDesc, index, isChunked,
                                         offset) ;
    }

    /**
     * Validation callback with a priority. compare orders higher priorities first, and equals and
     * hashCode use only the priority, consistent with compare.
     */
    private static class ObjectValidation implements java.util.Comparator {

        int priority;
        ObjectInputValidation obj;

        public ObjectValidation(ObjectInputValidation obj, int priority) {
            this.obj = obj;
            this.priority = priority;
        }

        public int compare(Object o1, Object o2) {
            ObjectValidation v1 = (ObjectValidation) o1;
            ObjectValidation v2 = (ObjectValidation) o2;
            if (v1.priority == v2.priority)
                return 0;

            if (v1.priority < v2.priority)
                return 1;

            return -1;
        }

        @Override
        public boolean equals(Object anObject) {
            if (anObject != null) {
                // if it's an ObjectValidation then a property comparison is done
                if (anObject instanceof ObjectValidation) {
                    return this.priority == ((ObjectValidation) anObject).priority;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return priority;
        }
    }

    /**
     * Growable array of PendingRead entries with a LIFO discipline, plus the high-water mark used
     * by reset. Pushing an entry with a descriptor runs the filter check and, for reference types,
     * increments depth and the reference count.
     */
    private class PendingReadStack {
        private static final int INIT_SIZE = 8;
        private final static int BUMP_SIZE = 50;

        private PendingRead pendingReads[] = new PendingRead[INIT_SIZE] ;
        private int size = 0 ;
        private int maxDepth = 0 ;

        /**
         * Clears the slots used up to the deepest point, shrinks the array back to 8 entries if it
         * grew, and zeroes the stream's depth and reference counters.
         */
        protected void reset()
        {
            if(Trc.enabled(2))
                Trc.info(Trc.FINER,"max recursion was "+maxDepth,CLASS,
                   "reset:3777");

            for(int i = 0; i < maxDepth; i++)
                pendingReads[i].reset() ;
            if(maxDepth > INIT_SIZE) {
                PendingRead tmp[] = pendingReads;
                pendingReads = new PendingRead[INIT_SIZE] ;
                System.arraycopy(tmp, 0, pendingReads, 0, INIT_SIZE) ;
            }

            size = 0 ;
            maxDepth = 0;
            depth = 0;
            totalObjectRefs = 0;
        }

        protected boolean isEmpty()
        {
            return size == 0 ;
        }

        /**
         * A null descriptor skips the filter check, so createPendingRead cannot throw here and the
         * catch is empty.
         */
        protected void addRecursionBreak()
        {
            try {
                PendingRead pr = createPendingRead(null, false) ;
                pr.reset() ;
                pr.type = PendingRead.RECURSION_BREAK ;
            } catch (InvalidClassException ice) {
            }
        }

        protected void addSubclass(Object obj,
                                 ObjectStreamClass classDesc,
                                 FullValueDescription fvd)
                                   throws java.io.InvalidClassException
        {
            PendingRead pr = createPendingRead(classDesc, false) ;
            pr.type = PendingRead.SUBCLASS ;
            pr.obj = obj ;
            pr.classDesc = classDesc ;
            pr.fvd = fvd ;
        }

        protected void addBeginFields(Object obj,
                                 ObjectStreamClass classDesc,
                                 FullValueDescription fvd)
                                   throws java.io.InvalidClassException
        {
            PendingRead pr = createPendingRead(classDesc, true) ;
            pr.type = PendingRead.BEGIN_FIELDS ;
            pr.obj = obj ;
            pr.classDesc = classDesc ;
            pr.fvd = fvd ;
        }

        protected void addResumeFields(Object obj,
                                 ObjectStreamClass classDesc,
                                 int index,
                                 boolean isChunked,
                                 int offset) throws java.io.InvalidClassException
        {
            PendingRead pr = createPendingRead(classDesc, true) ;
            pr.type = PendingRead.RESUME_FIELDS ;
            pr.obj = obj ;
            pr.classDesc = classDesc ;
            pr.index = index ;
            pr.fvd = null ;
            pr.isChunked = isChunked ;
            pr.offset = offset ;
        }

        protected void addResumeFields(Object obj,
                                 ObjectStreamClass classDesc,
                                 int index,
                                 FullValueDescription fvd,
                                 int fvdIndex,
                                 boolean isChunked,
                                 int offset)
                                 throws java.io.InvalidClassException
        {
            PendingRead pr = createPendingRead(classDesc, true) ;
            pr.type = PendingRead.RESUME_FIELDS ;
            pr.obj = obj ;
            pr.classDesc = classDesc ;
            pr.index = index ;
            pr.fvd = fvd ;
            pr.fvdIndex = (short) fvdIndex ;
            pr.isChunked = isChunked ;
            pr.offset = offset ;
        }

        protected void addResumeArray(Object obj,
                                ObjectStreamClass classDesc,
                                int index,
                                boolean isChunked,
                                int offset) throws java.io.InvalidClassException
        {
            PendingRead pr = createPendingRead(classDesc, true) ;
            pr.type = PendingRead.RESUME_ARRAY ;
            pr.obj = obj ;
            pr.classDesc = classDesc ;
            pr.index = index ;
            pr.fvd = null ;
            pr.isChunked = isChunked ;
            pr.offset = offset ;
        }

        /**
         * Doubles the array while it is small and then grows it by 50: 8, 16, 32, 64, then 114 (64
         * plus 50 is less than 128), then 164. The new entry captures the current depth before
         * depth is incremented.
         */
        private PendingRead createPendingRead(ObjectStreamClass clzDesc, boolean isReferenceType)
                                              throws java.io.InvalidClassException
        {
            if(size == pendingReads.length) {
                int oldLength = pendingReads.length ;
                int newLength = Math.min(oldLength * 2, oldLength + BUMP_SIZE) ;
                PendingRead tmp[] = pendingReads;
                pendingReads = new PendingRead[newLength] ;
                System.arraycopy(tmp, 0, pendingReads, 0, oldLength) ;
                if(Trc.enabled(2))
                    Trc.info(Trc.FINER,"grew from "+oldLength+" to "+newLength,
                                     CLASS, "createPendingRead:3880");

            }
            PendingRead pr = new PendingRead() ;
            pendingReads[size] = pr ;
            size++ ;
            if (clzDesc != null) {
                if (isReferenceType) {
                    depth += 1;
                    totalObjectRefs += 1;
                }

                // Each pushed class level or resumed read is filter-checked, so a rejected class
                // stops the read before it is continued.
                filterCheck(clzDesc.forClass(), -1);
            }

            if (size > maxDepth) {
                maxDepth = size;
            }

            return pr ;
        }

        /**
         * Pops the top entry and restores depth to the value captured when that entry was created.
         * For example, at depth 3 a field entry is pushed (depth becomes 4), and popping it gives
         * 3.
         */
        protected PendingRead getNextPendingRead()
        {
            if(size == 0)
                return null ;
            PendingRead result = pendingReads[--size] ;
            depth = result.prDepth;

            return result ;
        }
    }

    /**
     * One unit of deferred work. type selects the kind; obj, classDesc and fvd identify the
     * target; index and fvdIndex give the resume position; isChunked and offset finish the nested
     * value when it arrives.
     */
    private class PendingRead {
        protected static final byte RECURSION_BREAK = 0 ;
        protected static final byte SUBCLASS = 1 ;
        protected static final byte BEGIN_FIELDS = 2 ;
        protected static final byte RESUME_FIELDS = 3 ;
        protected static final byte RESUME_ARRAY = 4 ;

        protected byte type ;
        protected Object obj ;
        protected ObjectStreamClass classDesc ;
        protected int index ;
        protected FullValueDescription fvd ;
        protected short fvdIndex ;
        protected boolean isChunked ;
        protected int offset ;

        /**
         * Captured from the stream's depth during construction, which createPendingRead performs
         * before incrementing depth.
         */
        private final long prDepth = depth;

        protected boolean isRecursionBreak()
        {
            return type == RECURSION_BREAK ;
        }

        protected boolean isSubclass()
        {
            return type == SUBCLASS ;
        }

        protected boolean isBeginFields()
        {
            return type == BEGIN_FIELDS ;
        }

        protected boolean isResumeFields()
        {
            return type == RESUME_FIELDS ;
        }

        protected boolean isResumeArray()
        {
            return type == RESUME_ARRAY ;
        }

        /**
         * Drops references to objects and descriptors; the type and indices are overwritten on the
         * next use.
         */
        protected void reset()
        {
            obj = null;
            classDesc = null;
            fvd = null;
        }
    }

    /**
     * Native frame marking used when isJ9VM is set. A failed unmark is reported as
     * IllegalStateException, which callers log and ignore.
     */
    private static class LUDCLStackWalkOptimizer {

        public static native long LUDCLMarkFrame();
        public static void LUDCLUnmarkFrame(long marked) throws IllegalStateException {
            if (!LUDCLUnmarkFrameImpl(marked)) {
                throw new IllegalStateException();
            }
        }
        private static native boolean LUDCLUnmarkFrameImpl(long marked);

    }

    /**
     * Process-wide filter captured when the stream is constructed; null disables filterCheck.
     */
    private final ObjectInputFilter serialFilter =  ObjectInputFilter.Config.getSerialFilter();

    /**
     * Nesting level passed to the filter. It is raised for each nested object and restored from
     * pending entries as they are popped.
     */
    private long depth;

    /**
     * Number of objects counted so far in the current read, as passed to the filter.
     */
    private long totalObjectRefs;

    /**
     * Byte count taken from the ORB stream's available() in setOrbStream and passed unchanged to
     * every filter check.
     */
    private long streamBytes;

    /**
     * Builds a snapshot of the counters and asks the filter; an exception from the filter counts
     * as REJECTED. Only REJECTED or a null status throws InvalidClassException, with the filter's
     * exception as cause; ALLOWED and UNDECIDED pass. arrayLength is -1 for checks that are not
     * about an array.
     */
    public void filterCheck(Class<?> clazz, int arrayLength)
            throws InvalidClassException {
        if (serialFilter != null) {
            ObjectInputFilter.Status status;
            Exception ex = null;
            FilterValues values = new FilterValues(clazz, arrayLength,
                    totalObjectRefs, depth, streamBytes);
            try {
                status = serialFilter.checkInput(values);
            } catch (RuntimeException e) {
                status = ObjectInputFilter.Status.REJECTED;
                ex = e;
            } catch (Exception ee) {
                status = ObjectInputFilter.Status.REJECTED;
                ex = ee;
            }
            if (Trc.enabled(2)) {
                    Trc.info(Trc.FINER,
                            "ObjectInputFilter " + status + ": " + clazz +
                             ", array length: " + arrayLength + ", nRefs: " +
                             totalObjectRefs + ", depth: " + depth + ", bytes: " + streamBytes +
                             ", ex: " + Objects.toString(ex, "n/a"),
                            CLASS, "filterCheck");
            }


            if (status == null ||
                status == ObjectInputFilter.Status.REJECTED) {
                if (Trc.enabled(2)) {
                    Trc.ffdc(ex, CLASS, "filterCheck");
                }

                InvalidClassException ice = new InvalidClassException("filter status: " + status);
                ice.initCause(ex);
                throw ice;
            }
        }
    }

    /**
     * Immutable snapshot handed to ObjectInputFilter.checkInput. The values are copied at
     * construction, so later counter changes do not affect a check in progress.
     */
    public static class FilterValues implements ObjectInputFilter.FilterInfo {
        final Class<?> clazz;
        final long arrayLength;
        final long totalObjectRefs;
        final long depth;
        final long streamBytes;

        public FilterValues(Class<?> clazz, long arrayLength,
                            long totalObjectRefs, long depth, long streamBytes)
        {
            this.clazz = clazz;
            this.arrayLength = arrayLength;
            this.totalObjectRefs = totalObjectRefs;
            this.depth = depth;
            this.streamBytes = streamBytes;
        }

        @Override
        public Class<?> serialClass() {
            return clazz;
        }


        @Override
        public long arrayLength() {
            return arrayLength;
        }

        @Override
        public long references() {
            return totalObjectRefs;
        }

        @Override
        public long depth() {
            return depth;
        }

        @Override
        public long streamBytes() {
            return streamBytes;
        }
    }

}
