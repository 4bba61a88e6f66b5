package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * AST node for a password value: a required PwValue plus optional parenthesis and comma tokens and
 * an optional second PwValue (_PwValue4).
 */
public class PasswordValue extends ASTNode implements IPasswordValue
{
  private IPwValue _PwValue;
  private ASTNodeToken _LEFTPAREN;
  private ASTNodeToken _RIGHTPAREN;
  private ASTNodeToken _COMMA;
  private IPwValue _PwValue4;

  /**
   * The getPwValue() method returns the value of the '<em>PwValue</em>'
   * containment reference.
   * @return the value of the '<em>PwValue</em>' containment reference.
   */
  public IPwValue getPwValue() { return _PwValue; }

  /**
   * The getLEFTPAREN() method returns the value of the '<em>LEFTPAREN</em>'
   * containment reference.
   * @return the value of the '<em>LEFTPAREN</em>' containment reference.
   */
  public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }

  /**
   * The getRIGHTPAREN() method returns the value of the '<em>RIGHTPAREN</em>'
   * containment reference.
   * @return the value of the '<em>RIGHTPAREN</em>' containment reference.
   */
  public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }

  /**
   * The getCOMMA() method returns the value of the '<em>COMMA</em>'
   * containment reference.
   * @return the value of the '<em>COMMA</em>' containment reference.
   */
  public ASTNodeToken getCOMMA() { return _COMMA; }

  /**
   * The getPwValue4() method returns the value of the '<em>PwValue</em>'
   * containment reference.
   * @return the value of the '<em>PwValue</em>' containment reference.
   */
  public IPwValue getPwValue4() { return _PwValue4; }

  public PasswordValue(IToken leftIToken, IToken rightIToken,
    IPwValue _PwValue,
    ASTNodeToken _LEFTPAREN,
    ASTNodeToken _RIGHTPAREN,
    ASTNodeToken _COMMA,
    IPwValue _PwValue4)
  {
    super(leftIToken, rightIToken);

    // _PwValue is required. It is linked without a null check, so a null argument throws
    // NullPointerException here. equals, hashCode and enter also dereference it unguarded.
    this._PwValue = _PwValue;
    ((ASTNode) _PwValue).setParent(this);
    this._LEFTPAREN = _LEFTPAREN;
    if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
    this._RIGHTPAREN = _RIGHTPAREN;
    if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
    this._COMMA = _COMMA;
    if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
    this._PwValue4 = _PwValue4;
    if (_PwValue4 != null) ((ASTNode) _PwValue4).setParent(this);
    initialize();
  }

  /**
   * A list of all children of this node, including the null ones.
   */
  public java.util.ArrayList getAllChildren()
  {
    // Slots keep a fixed order and nulls are kept, so a child's index always identifies its role.
    // _PwValue is at 0 and _PwValue4 is at 4.
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_PwValue);
    list.add(_LEFTPAREN);
    list.add(_RIGHTPAREN);
    list.add(_COMMA);
    list.add(_PwValue4);
    return list;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (! (o instanceof PasswordValue)) return false;
    if (! super.equals(o)) return false;
    PasswordValue other = (PasswordValue) o;
    // There is no null guard here. This relies on the constructor rule that _PwValue is never
    // null.
    if (! _PwValue.equals(other._PwValue))
      return false;
    if (_LEFTPAREN == null)
    {
      if (other._LEFTPAREN != null)
        return false;
    }
    else if (! _LEFTPAREN.equals(other._LEFTPAREN))
      return false;
    if (_RIGHTPAREN == null)
    {
      if (other._RIGHTPAREN != null)
        return false;
    }
    else if (! _RIGHTPAREN.equals(other._RIGHTPAREN))
      return false;
    if (_COMMA == null)
    {
      if (other._COMMA != null)
        return false;
    }
    else if (! _COMMA.equals(other._COMMA))
      return false;
    if (_PwValue4 == null)
    {
      if (other._PwValue4 != null)
        return false;
    }
    else if (! _PwValue4.equals(other._PwValue4))
      return false;
    return true;
  }

  public int hashCode()
  {
    int hash = super.hashCode();
    // _PwValue is folded in without a null check, for the same reason as in equals.
    hash = hash * 31 + _PwValue.hashCode();
    hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
    hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
    hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
    hash = hash * 31 + (_PwValue4 == null ? 0 : _PwValue4.hashCode());
    return hash;
  }

  public void accept(IAstVisitor v)
  {
    if (! v.preVisit(this)) return;
    // A false preVisit skips the node and postVisit. A visitor that is not a Visitor fails the
    // cast.
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v)
  {
    // endVisit runs even when visit returns false and the children are skipped. Children are
    // visited in getAllChildren order.
    boolean checkChildren = v.visit(this);
    if (checkChildren)
    {
      _PwValue.accept(v);
      if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
      if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
      if (_COMMA != null) _COMMA.accept(v);
      if (_PwValue4 != null) _PwValue4.accept(v);
    }
    v.endVisit(this);
  }    
}
