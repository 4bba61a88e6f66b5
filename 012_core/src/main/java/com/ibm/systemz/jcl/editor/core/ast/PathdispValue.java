package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * AST node holding a normal and an abnormal disposition, parenthesis and comma tokens, and a
 * symbolic. Every child is optional.
 */
public class PathdispValue extends ASTNode implements IPathdispValue
{
  private Disposition _NormalDisposition;
  private ASTNodeToken _LEFTPAREN;
  private ASTNodeToken _RIGHTPAREN;
  private ASTNodeToken _COMMA;
  private Disposition _AbnormalDisposition;
  private Symbolic _Symbolic;

  /**
   * The getNormalDisposition() method returns the value of the '<em>NormalDisposition</em>'
   * containment reference.
   * @return the value of the '<em>NormalDisposition</em>' containment reference.
   */
  public Disposition getNormalDisposition() { return _NormalDisposition; }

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
   * The getAbnormalDisposition() method returns the value of the '<em>AbnormalDisposition</em>'
   * containment reference.
   * @return the value of the '<em>AbnormalDisposition</em>' containment reference.
   */
  public Disposition getAbnormalDisposition() { return _AbnormalDisposition; }

  /**
   * The getSymbolic() method returns the value of the '<em>Symbolic</em>'
   * containment reference.
   * @return the value of the '<em>Symbolic</em>' containment reference.
   */
  public Symbolic getSymbolic() { return _Symbolic; }

  public PathdispValue(IToken leftIToken, IToken rightIToken,
    Disposition _NormalDisposition,
    ASTNodeToken _LEFTPAREN,
    ASTNodeToken _RIGHTPAREN,
    ASTNodeToken _COMMA,
    Disposition _AbnormalDisposition,
    Symbolic _Symbolic)
  {
    super(leftIToken, rightIToken);

    // Only non-null children get this node as parent. Null ones are kept as empty slots.
    this._NormalDisposition = _NormalDisposition;
    if (_NormalDisposition != null) ((ASTNode) _NormalDisposition).setParent(this);
    this._LEFTPAREN = _LEFTPAREN;
    if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
    this._RIGHTPAREN = _RIGHTPAREN;
    if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
    this._COMMA = _COMMA;
    if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
    this._AbnormalDisposition = _AbnormalDisposition;
    if (_AbnormalDisposition != null) ((ASTNode) _AbnormalDisposition).setParent(this);
    this._Symbolic = _Symbolic;
    if (_Symbolic != null) ((ASTNode) _Symbolic).setParent(this);
    initialize();
  }

  /**
   * A list of all children of this node, including the null ones.
   */
  public java.util.ArrayList getAllChildren()
  {
    // Six slots in fixed order, nulls kept: normal disposition at 0, abnormal at 4, symbolic at 5.
    // Callers can tell the two Disposition children apart only by position.
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_NormalDisposition);
    list.add(_LEFTPAREN);
    list.add(_RIGHTPAREN);
    list.add(_COMMA);
    list.add(_AbnormalDisposition);
    list.add(_Symbolic);
    return list;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (! (o instanceof PathdispValue)) return false;
    if (! super.equals(o)) return false;
    PathdispValue other = (PathdispValue) o;
    // Both dispositions share the type Disposition, so they are compared slot by slot. The same
    // two dispositions in swapped slots make the nodes unequal.
    if (_NormalDisposition == null)
    {
      if (other._NormalDisposition != null)
        return false;
    }
    else if (! _NormalDisposition.equals(other._NormalDisposition))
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
    if (_AbnormalDisposition == null)
    {
      if (other._AbnormalDisposition != null)
        return false;
    }
    else if (! _AbnormalDisposition.equals(other._AbnormalDisposition))
      return false;
    if (_Symbolic == null)
    {
      if (other._Symbolic != null)
        return false;
    }
    else if (! _Symbolic.equals(other._Symbolic))
      return false;
    return true;
  }

  public int hashCode()
  {
    // Each step multiplies by 31, so the hash depends on slot order. With all six children null
    // the result is super.hashCode() * 887503681 (31^6), wrapping on int overflow.
    int hash = super.hashCode();
    hash = hash * 31 + (_NormalDisposition == null ? 0 : _NormalDisposition.hashCode());
    hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
    hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
    hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
    hash = hash * 31 + (_AbnormalDisposition == null ? 0 : _AbnormalDisposition.hashCode());
    hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
    return hash;
  }

  public void accept(IAstVisitor v)
  {
    // A false preVisit skips the node and postVisit. A visitor that is not a Visitor fails the
    // cast.
    if (! v.preVisit(this)) return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v)
  {
    // A false visit skips only the children, and endVisit still runs. Children are visited in
    // getAllChildren order, normal disposition first and symbolic last.
    boolean checkChildren = v.visit(this);
    if (checkChildren)
    {
      if (_NormalDisposition != null) _NormalDisposition.accept(v);
      if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
      if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
      if (_COMMA != null) _COMMA.accept(v);
      if (_AbnormalDisposition != null) _AbnormalDisposition.accept(v);
      if (_Symbolic != null) _Symbolic.accept(v);
    }
    v.endVisit(this);
  }    
}
