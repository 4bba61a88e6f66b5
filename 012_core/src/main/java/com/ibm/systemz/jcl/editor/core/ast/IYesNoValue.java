/*
 * Lets one token node stand wherever any of its seven supertypes is expected, adding no members.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IYesNoValue extends IBurstValue, IASTNodeToken,
                                     IAfpstatsValue, IDefaultValue,
                                     IDpagelblValue, ISysareaValue,
                                     ITrcValue
{
}
