// Stand-in for the remote-edit editor plug-in's file properties (record length and the like) of a
// remote file, com.ibm.etools.icerse.editable.core.FileProperties, which is not served. The
// workspace save-as source has none, so no member is used.
package com.ibm.etools.icerse.editable.core;

public class FileProperties
{
}
