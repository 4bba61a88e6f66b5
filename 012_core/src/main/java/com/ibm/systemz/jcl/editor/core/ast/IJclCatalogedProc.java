/*
 * Adds no members; lets a cataloged procedure be handled as a source deck.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclCatalogedProc extends IJclSourceDeck
{

}
