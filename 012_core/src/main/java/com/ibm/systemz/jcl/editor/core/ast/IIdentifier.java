/*
 * Adds no members; one identifier node fits font, parameter, condition and word slots.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IIdentifier extends IFontName, IProcParmValue, IAbendConditionCodeValue, IJclWordValue, IASTNodeToken
{

}
