package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * AST node for one path part: a slash token and an alphanumeric segment. Both children are
 * required.
 */
public class PathPart extends ASTNode implements IPathPart
{
  private ASTNodeToken _SLASH;
  private IJclAlphanumericSegment _JclAlphanumericSegment;

  /**
   * The getSLASH() method returns the value of the '<em>SLASH</em>'
   * containment reference.
   * @return the value of the '<em>SLASH</em>' containment reference.
   */
  public ASTNodeToken getSLASH() { return _SLASH; }

  /**
   * The getJclAlphanumericSegment() method returns the value of the '<em>JclAlphanumericSegment</em>'
   * containment reference.
   * @return the value of the '<em>JclAlphanumericSegment</em>' containment reference.
   */
  public IJclAlphanumericSegment getJclAlphanumericSegment() { return _JclAlphanumericSegment; }

  public PathPart(IToken leftIToken, IToken rightIToken,
    ASTNodeToken _SLASH,
    IJclAlphanumericSegment _JclAlphanumericSegment)
  {
    super(leftIToken, rightIToken);

    // Both children are linked without null checks, so a null argument throws NullPointerException
    // here. equals, hashCode and enter dereference both unguarded.
    this._SLASH = _SLASH;
    ((ASTNode) _SLASH).setParent(this);
    this._JclAlphanumericSegment = _JclAlphanumericSegment;
    ((ASTNode) _JclAlphanumericSegment).setParent(this);
    initialize();
  }

  /**
   * A list of all children of this node, including the null ones.
   */
  public java.util.ArrayList getAllChildren()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_SLASH);
    list.add(_JclAlphanumericSegment);
    return list;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (! (o instanceof PathPart)) return false;
    if (! super.equals(o)) return false;
    PathPart other = (PathPart) o;
    if (! _SLASH.equals(other._SLASH))
      return false;
    if (! _JclAlphanumericSegment.equals(other._JclAlphanumericSegment))
      return false;
    return true;
  }

  public int hashCode()
  {
    int hash = super.hashCode();
    // For inherited hash h, slash hash s and segment hash g, the result is (h*31 + s)*31 + g, with
    // int overflow wrapping.
    hash = hash * 31 + _SLASH.hashCode();
    hash = hash * 31 + _JclAlphanumericSegment.hashCode();
    return hash;
  }

  public void accept(IAstVisitor v)
  {
    if (! v.preVisit(this)) return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v)
  {
    boolean checkChildren = v.visit(this);
    if (checkChildren)
    {
      // The slash is visited before the segment, matching getAllChildren order. endVisit runs
      // whether or not children were visited.
      _SLASH.accept(v);
      _JclAlphanumericSegment.accept(v);
    }
    v.endVisit(this);
  }    
}
