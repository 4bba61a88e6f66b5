/*
 * Represents a syntax-tree node with three integer-valued children, named primary, secondary and
 * directory, plus parenthesis and comma tokens, any of which may be null. The constructor stores
 * each child and links it back to this node as its parent, then calls initialize. getAllChildren,
 * equals, hashCode and the visitor walk all handle the nine slots in one fixed order, the same as
 * the constructor's parameters. Each of them treats a null slot as absent.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpaceQuantity extends ASTNode implements ISpaceQuantity {
  private IJclIntegerValue _Primary;

  private ASTNodeToken _LEFTPAREN;

  private ASTNodeToken _RIGHTPAREN;

  private ASTNodeToken _COMMA;

  private IJclIntegerValue _Secondary;

  private ASTNodeToken _COMMA3;

  private IJclIntegerValue _Directory;

  private ASTNodeToken _COMMA4;

  private ASTNodeToken _COMMA5;

  public IJclIntegerValue getPrimary() {
    return _Primary;
  }

  public ASTNodeToken getLEFTPAREN() {
    return _LEFTPAREN;
  }

  public ASTNodeToken getRIGHTPAREN() {
    return _RIGHTPAREN;
  }

  public ASTNodeToken getCOMMA() {
    return _COMMA;
  }

  public IJclIntegerValue getSecondary() {
    return _Secondary;
  }

  public ASTNodeToken getCOMMA3() {
    return _COMMA3;
  }

  public IJclIntegerValue getDirectory() {
    return _Directory;
  }

  public ASTNodeToken getCOMMA4() {
    return _COMMA4;
  }

  public ASTNodeToken getCOMMA5() {
    return _COMMA5;
  }

  /**
   * leftIToken and rightIToken go to the ASTNode constructor, and the other nine arguments fill
   * the slots one-to-one.
   */
  public SpaceQuantity(IToken leftIToken, IToken rightIToken, IJclIntegerValue _Primary,
      ASTNodeToken _LEFTPAREN, ASTNodeToken _RIGHTPAREN, ASTNodeToken _COMMA,
      IJclIntegerValue _Secondary, ASTNodeToken _COMMA3, IJclIntegerValue _Directory,
      ASTNodeToken _COMMA4, ASTNodeToken _COMMA5) {
    super(leftIToken, rightIToken);

    this._Primary = _Primary;
    // Every non-null child gets this node as its parent; because of the cast, each child object
    // must be an ASTNode or a ClassCastException is thrown.
    if (_Primary != null)
      ((ASTNode) _Primary).setParent(this);
    this._LEFTPAREN = _LEFTPAREN;
    if (_LEFTPAREN != null)
      ((ASTNode) _LEFTPAREN).setParent(this);
    this._RIGHTPAREN = _RIGHTPAREN;
    if (_RIGHTPAREN != null)
      ((ASTNode) _RIGHTPAREN).setParent(this);
    this._COMMA = _COMMA;
    if (_COMMA != null)
      ((ASTNode) _COMMA).setParent(this);
    this._Secondary = _Secondary;
    if (_Secondary != null)
      ((ASTNode) _Secondary).setParent(this);
    this._COMMA3 = _COMMA3;
    if (_COMMA3 != null)
      ((ASTNode) _COMMA3).setParent(this);
    this._Directory = _Directory;
    if (_Directory != null)
      ((ASTNode) _Directory).setParent(this);
    this._COMMA4 = _COMMA4;
    if (_COMMA4 != null)
      ((ASTNode) _COMMA4).setParent(this);
    this._COMMA5 = _COMMA5;
    if (_COMMA5 != null)
      ((ASTNode) _COMMA5).setParent(this);
    // initialize runs last, after all nine slots are assigned and parented.
    initialize();
  }

  /**
   * Builds a new list on each call with exactly nine entries, nulls included, so position
   * identifies a slot: index 4 is always the secondary value, even when it is null.
   */
  public ArrayList getAllChildren() {
    ArrayList list = new ArrayList();
    list.add(_Primary);
    list.add(_LEFTPAREN);
    list.add(_RIGHTPAREN);
    list.add(_COMMA);
    list.add(_Secondary);
    list.add(_COMMA3);
    list.add(_Directory);
    list.add(_COMMA4);
    list.add(_COMMA5);
    return list;
  }

  /**
   * Two nodes are equal only if ASTNode's equality holds and every slot matches pairwise; two
   * nulls count as a match, and null against non-null counts as a mismatch. The first mismatch
   * returns false without checking later slots.
   */
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof SpaceQuantity))
      return false;
    if (!super.equals(o))
      return false;
    SpaceQuantity other = (SpaceQuantity) o;
    if (_Primary == null) {
      if (other._Primary != null)
        return false;
    } else if (!_Primary.equals(other._Primary))
      return false;
    if (_LEFTPAREN == null) {
      if (other._LEFTPAREN != null)
        return false;
    } else if (!_LEFTPAREN.equals(other._LEFTPAREN))
      return false;
    if (_RIGHTPAREN == null) {
      if (other._RIGHTPAREN != null)
        return false;
    } else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
      return false;
    if (_COMMA == null) {
      if (other._COMMA != null)
        return false;
    } else if (!_COMMA.equals(other._COMMA))
      return false;
    if (_Secondary == null) {
      if (other._Secondary != null)
        return false;
    } else if (!_Secondary.equals(other._Secondary))
      return false;
    if (_COMMA3 == null) {
      if (other._COMMA3 != null)
        return false;
    } else if (!_COMMA3.equals(other._COMMA3))
      return false;
    if (_Directory == null) {
      if (other._Directory != null)
        return false;
    } else if (!_Directory.equals(other._Directory))
      return false;
    if (_COMMA4 == null) {
      if (other._COMMA4 != null)
        return false;
    } else if (!_COMMA4.equals(other._COMMA4))
      return false;
    if (_COMMA5 == null) {
      if (other._COMMA5 != null)
        return false;
    } else if (!_COMMA5.equals(other._COMMA5))
      return false;
    return true;
  }

  /**
   * Folds each slot into ASTNode's hash by multiplying by 31 and adding the slot's hash, or 0 if
   * null. For example, with a base of 2 and only _Primary present with hash 5, the value is 67
   * after this step, then it is multiplied by 31 eight more times with int wrap-around.
   */
  public int hashCode() {
    int hash = super.hashCode();
    hash = hash * 31 + (_Primary == null ? 0 : _Primary.hashCode());
    hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
    hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
    hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
    hash = hash * 31 + (_Secondary == null ? 0 : _Secondary.hashCode());
    hash = hash * 31 + (_COMMA3 == null ? 0 : _COMMA3.hashCode());
    hash = hash * 31 + (_Directory == null ? 0 : _Directory.hashCode());
    hash = hash * 31 + (_COMMA4 == null ? 0 : _COMMA4.hashCode());
    hash = hash * 31 + (_COMMA5 == null ? 0 : _COMMA5.hashCode());
    return hash;
  }

  /**
   * A false preVisit skips enter and postVisit entirely; otherwise the cast requires the visitor
   * to be a Visitor.
   */
  public void accept(IAstVisitor v) {
    if (!v.preVisit(this))
      return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v) {
    // Children are walked only when visit returns true, but endVisit below runs in both cases.
    boolean checkChildren = v.visit(this);
    if (checkChildren) {
      if (_Primary != null)
        _Primary.accept(v);
      if (_LEFTPAREN != null)
        _LEFTPAREN.accept(v);
      if (_RIGHTPAREN != null)
        _RIGHTPAREN.accept(v);
      if (_COMMA != null)
        _COMMA.accept(v);
      if (_Secondary != null)
        _Secondary.accept(v);
      if (_COMMA3 != null)
        _COMMA3.accept(v);
      if (_Directory != null)
        _Directory.accept(v);
      if (_COMMA4 != null)
        _COMMA4.accept(v);
      if (_COMMA5 != null)
        _COMMA5.accept(v);
    }
    v.endVisit(this);
  }
}
