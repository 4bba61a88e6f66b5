// Stand-in for the remote-edit editor plug-in's base type of the object providers,
// com.ibm.etools.icerse.editable.core.providers.IEditableObjectProvider, which is not served.
// No member of it is used.
package com.ibm.etools.icerse.editable.core.providers;

public interface IEditableObjectProvider
{
}
