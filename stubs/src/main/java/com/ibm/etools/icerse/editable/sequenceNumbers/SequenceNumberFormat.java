// Stand-in for the remote-edit editor plug-in's sequence number format of a remote file,
// com.ibm.etools.icerse.editable.sequenceNumbers.SequenceNumberFormat, which is not served.
// Workspace files have no sequence numbers, so no member is used.
package com.ibm.etools.icerse.editable.sequenceNumbers;

public class SequenceNumberFormat
{
}
