/*
 * Represents a syntax-tree node made of a required left-parenthesis token followed by optional
 * children: an allocated-space part, a comma, a quantity part, an options part, a right
 * parenthesis and a Symbolic child. The constructor parents each supplied child to this node and
 * then calls initialize. getAllChildren, equals, hashCode and enter walk the seven slots in one
 * fixed order. The visitor descends into children only when its visit call returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpaceValue extends ASTNode implements ISpaceValue {
  /**
   * _LEFTPAREN must not be null: the constructor, equals, hashCode and enter all dereference it
   * without a check, so a null one throws NullPointerException.
   */
  private ASTNodeToken _LEFTPAREN;

  private ISpaceAllocated _SpaceAllocated;

  private ASTNodeToken _COMMA;

  private ISpaceQuantity _SpaceQuantity;

  private SpaceValueOptions _SpaceValueOptions;

  private ASTNodeToken _RIGHTPAREN;

  private Symbolic _Symbolic;

  public ASTNodeToken getLEFTPAREN() {
    return _LEFTPAREN;
  }

  public ISpaceAllocated getSpaceAllocated() {
    return _SpaceAllocated;
  }

  public ASTNodeToken getCOMMA() {
    return _COMMA;
  }

  public ISpaceQuantity getSpaceQuantity() {
    return _SpaceQuantity;
  }

  /**
   * The value returned by <b>getSpaceValueOptions</b> may be <b>null</b>
   */
  public SpaceValueOptions getSpaceValueOptions() {
    return _SpaceValueOptions;
  }

  public ASTNodeToken getRIGHTPAREN() {
    return _RIGHTPAREN;
  }

  public Symbolic getSymbolic() {
    return _Symbolic;
  }

  /**
   * The two IToken arguments go to the ASTNode constructor, and the remaining arguments map
   * one-to-one onto the seven slots.
   */
  public SpaceValue(IToken leftIToken, IToken rightIToken, ASTNodeToken _LEFTPAREN,
      ISpaceAllocated _SpaceAllocated, ASTNodeToken _COMMA, ISpaceQuantity _SpaceQuantity,
      SpaceValueOptions _SpaceValueOptions, ASTNodeToken _RIGHTPAREN, Symbolic _Symbolic) {
    super(leftIToken, rightIToken);

    this._LEFTPAREN = _LEFTPAREN;
    ((ASTNode) _LEFTPAREN).setParent(this);
    this._SpaceAllocated = _SpaceAllocated;
    if (_SpaceAllocated != null)
      ((ASTNode) _SpaceAllocated).setParent(this);
    this._COMMA = _COMMA;
    if (_COMMA != null)
      ((ASTNode) _COMMA).setParent(this);
    this._SpaceQuantity = _SpaceQuantity;
    if (_SpaceQuantity != null)
      ((ASTNode) _SpaceQuantity).setParent(this);
    this._SpaceValueOptions = _SpaceValueOptions;
    if (_SpaceValueOptions != null)
      ((ASTNode) _SpaceValueOptions).setParent(this);
    this._RIGHTPAREN = _RIGHTPAREN;
    if (_RIGHTPAREN != null)
      ((ASTNode) _RIGHTPAREN).setParent(this);
    this._Symbolic = _Symbolic;
    if (_Symbolic != null)
      ((ASTNode) _Symbolic).setParent(this);
    // initialize is called last, after every slot is assigned and parented.
    initialize();
  }

  /**
   * The returned list always has seven entries in slot order, nulls included, so index 3 is the
   * quantity part even when it is absent.
   */
  public ArrayList getAllChildren() {
    ArrayList list = new ArrayList();
    list.add(_LEFTPAREN);
    list.add(_SpaceAllocated);
    list.add(_COMMA);
    list.add(_SpaceQuantity);
    list.add(_SpaceValueOptions);
    list.add(_RIGHTPAREN);
    list.add(_Symbolic);
    return list;
  }

  /**
   * Equality needs ASTNode's equality plus a pairwise match of all seven slots. Only the left
   * parenthesis is compared directly; the rest are compared null-safely, where two nulls match.
   */
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof SpaceValue))
      return false;
    if (!super.equals(o))
      return false;
    SpaceValue other = (SpaceValue) o;
    if (!_LEFTPAREN.equals(other._LEFTPAREN))
      return false;
    if (_SpaceAllocated == null) {
      if (other._SpaceAllocated != null)
        return false;
    } else if (!_SpaceAllocated.equals(other._SpaceAllocated))
      return false;
    if (_COMMA == null) {
      if (other._COMMA != null)
        return false;
    } else if (!_COMMA.equals(other._COMMA))
      return false;
    if (_SpaceQuantity == null) {
      if (other._SpaceQuantity != null)
        return false;
    } else if (!_SpaceQuantity.equals(other._SpaceQuantity))
      return false;
    if (_SpaceValueOptions == null) {
      if (other._SpaceValueOptions != null)
        return false;
    } else if (!_SpaceValueOptions.equals(other._SpaceValueOptions))
      return false;
    if (_RIGHTPAREN == null) {
      if (other._RIGHTPAREN != null)
        return false;
    } else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
      return false;
    if (_Symbolic == null) {
      if (other._Symbolic != null)
        return false;
    } else if (!_Symbolic.equals(other._Symbolic))
      return false;
    return true;
  }

  /**
   * Uses the same slot order as equals: base hash times 31 plus each slot's hash, with null
   * counting as 0. Two equal nodes therefore give equal hashes as long as ASTNode's hash agrees
   * with its own equality.
   */
  public int hashCode() {
    int hash = super.hashCode();
    hash = hash * 31 + _LEFTPAREN.hashCode();
    hash = hash * 31 + (_SpaceAllocated == null ? 0 : _SpaceAllocated.hashCode());
    hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
    hash = hash * 31 + (_SpaceQuantity == null ? 0 : _SpaceQuantity.hashCode());
    hash = hash * 31 + (_SpaceValueOptions == null ? 0 : _SpaceValueOptions.hashCode());
    hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
    hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
    return hash;
  }

  /**
   * A false preVisit skips enter and postVisit; the cast requires the visitor to be a Visitor.
   */
  public void accept(IAstVisitor v) {
    if (!v.preVisit(this))
      return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v) {
    // When visit returns false no child is visited, but endVisit still runs.
    boolean checkChildren = v.visit(this);
    if (checkChildren) {
      // Visited without a guard because this slot is required.
      _LEFTPAREN.accept(v);
      if (_SpaceAllocated != null)
        _SpaceAllocated.accept(v);
      if (_COMMA != null)
        _COMMA.accept(v);
      if (_SpaceQuantity != null)
        _SpaceQuantity.accept(v);
      if (_SpaceValueOptions != null)
        _SpaceValueOptions.accept(v);
      if (_RIGHTPAREN != null)
        _RIGHTPAREN.accept(v);
      if (_Symbolic != null)
        _Symbolic.accept(v);
    }
    v.endVisit(this);
  }
}
