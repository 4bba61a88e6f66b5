package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * AST node for a path value, holding a string literal and a pathname. Each child may be null, and
 * nothing here requires exactly one of them.
 */
public class PathValue extends ASTNode implements IPathValue
{
  private StringLiteral _StringLiteral;
  private IPathname _Pathname;

  /**
   * The getStringLiteral() method returns the value of the '<em>StringLiteral</em>'
   * containment reference.
   * @return the value of the '<em>StringLiteral</em>' containment reference.
   */
  public StringLiteral getStringLiteral() { return _StringLiteral; }

  /**
   * The getPathname() method returns the value of the '<em>Pathname</em>'
   * containment reference.
   * @return the value of the '<em>Pathname</em>' containment reference.
   */
  public IPathname getPathname() { return _Pathname; }

  public PathValue(IToken leftIToken, IToken rightIToken,
    StringLiteral _StringLiteral,
    IPathname _Pathname)
  {
    super(leftIToken, rightIToken);

    // Null children are stored but get no parent link. getAllChildren still reports them as null
    // slots.
    this._StringLiteral = _StringLiteral;
    if (_StringLiteral != null) ((ASTNode) _StringLiteral).setParent(this);
    this._Pathname = _Pathname;
    if (_Pathname != null) ((ASTNode) _Pathname).setParent(this);
    initialize();
  }

  /**
   * A list of all children of this node, including the null ones.
   */
  public java.util.ArrayList getAllChildren()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_StringLiteral);
    list.add(_Pathname);
    return list;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (! (o instanceof PathValue)) return false;
    if (! super.equals(o)) return false;
    PathValue other = (PathValue) o;
    if (_StringLiteral == null)
    {
      if (other._StringLiteral != null)
        return false;
    }
    else if (! _StringLiteral.equals(other._StringLiteral))
      return false;
    if (_Pathname == null)
    {
      if (other._Pathname != null)
        return false;
    }
    else if (! _Pathname.equals(other._Pathname))
      return false;
    return true;
  }

  public int hashCode()
  {
    int hash = super.hashCode();
    // With a null literal and pathname hash p, the result is super.hashCode() * 961 + p.
    hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
    hash = hash * 31 + (_Pathname == null ? 0 : _Pathname.hashCode());
    return hash;
  }

  public void accept(IAstVisitor v)
  {
    if (! v.preVisit(this)) return;
    // A visitor that is not a Visitor fails this cast with ClassCastException.
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v)
  {
    // A false visit skips both children, but endVisit still runs. The literal is visited before
    // the pathname.
    boolean checkChildren = v.visit(this);
    if (checkChildren)
    {
      if (_StringLiteral != null) _StringLiteral.accept(v);
      if (_Pathname != null) _Pathname.accept(v);
    }
    v.endVisit(this);
  }    
}
