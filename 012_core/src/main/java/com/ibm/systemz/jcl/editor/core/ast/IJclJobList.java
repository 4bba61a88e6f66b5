/*
 * Adds no members; lets a list of jobs be handled as a source deck.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclJobList extends IJclSourceDeck
{

}
