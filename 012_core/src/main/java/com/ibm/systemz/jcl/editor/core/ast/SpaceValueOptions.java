/*
 * Represents a syntax-tree node for an options list that starts with a required comma token. It
 * may also hold tokens named RLSE and ROUND, a SpaceContigOption child and further commas. The
 * constructor parents each supplied child to this node and calls initialize once all eight slots
 * are set. getAllChildren, equals, hashCode and enter walk the slots in one fixed order, which
 * does not follow the comma numbering: _COMMA5 comes before _COMMA2 and _COMMA4.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpaceValueOptions extends ASTNode implements ISpaceValueOptions {
  /**
   * _COMMA is the only required slot: it is parented, compared, hashed and visited without a null
   * check, so passing null throws NullPointerException.
   */
  private ASTNodeToken _COMMA;

  private ASTNodeToken _RLSE;

  private ASTNodeToken _COMMA3;

  private SpaceContigOption _SpaceContigOption;

  private ASTNodeToken _COMMA5;

  private ASTNodeToken _ROUND;

  /**
   * Despite the numbering, _COMMA2 and _COMMA4 come last in every method's slot order, after
   * _ROUND.
   */
  private ASTNodeToken _COMMA2;

  private ASTNodeToken _COMMA4;

  public ASTNodeToken getCOMMA() {
    return _COMMA;
  }

  /**
   * The value returned by <b>getRLSE</b> may be <b>null</b>
   */
  public ASTNodeToken getRLSE() {
    return _RLSE;
  }

  /**
   * The value returned by <b>getCOMMA3</b> may be <b>null</b>
   */
  public ASTNodeToken getCOMMA3() {
    return _COMMA3;
  }

  /**
   * The value returned by <b>getSpaceContigOption</b> may be <b>null</b>
   */
  public SpaceContigOption getSpaceContigOption() {
    return _SpaceContigOption;
  }

  /**
   * The value returned by <b>getCOMMA5</b> may be <b>null</b>
   */
  public ASTNodeToken getCOMMA5() {
    return _COMMA5;
  }

  /**
   * The value returned by <b>getROUND</b> may be <b>null</b>
   */
  public ASTNodeToken getROUND() {
    return _ROUND;
  }

  /**
   * The value returned by <b>getCOMMA2</b> may be <b>null</b>
   */
  public ASTNodeToken getCOMMA2() {
    return _COMMA2;
  }

  /**
   * The value returned by <b>getCOMMA4</b> may be <b>null</b>
   */
  public ASTNodeToken getCOMMA4() {
    return _COMMA4;
  }

  /**
   * Arguments after the two tokens fill the slots in exactly this order, so a caller must pass
   * _COMMA5, _ROUND, _COMMA2 and _COMMA4 in that sequence rather than by their numbers.
   */
  public SpaceValueOptions(IToken leftIToken, IToken rightIToken, ASTNodeToken _COMMA,
      ASTNodeToken _RLSE, ASTNodeToken _COMMA3, SpaceContigOption _SpaceContigOption,
      ASTNodeToken _COMMA5, ASTNodeToken _ROUND, ASTNodeToken _COMMA2, ASTNodeToken _COMMA4) {
    super(leftIToken, rightIToken);

    this._COMMA = _COMMA;
    ((ASTNode) _COMMA).setParent(this);
    this._RLSE = _RLSE;
    if (_RLSE != null)
      ((ASTNode) _RLSE).setParent(this);
    this._COMMA3 = _COMMA3;
    if (_COMMA3 != null)
      ((ASTNode) _COMMA3).setParent(this);
    this._SpaceContigOption = _SpaceContigOption;
    if (_SpaceContigOption != null)
      ((ASTNode) _SpaceContigOption).setParent(this);
    this._COMMA5 = _COMMA5;
    if (_COMMA5 != null)
      ((ASTNode) _COMMA5).setParent(this);
    this._ROUND = _ROUND;
    if (_ROUND != null)
      ((ASTNode) _ROUND).setParent(this);
    this._COMMA2 = _COMMA2;
    if (_COMMA2 != null)
      ((ASTNode) _COMMA2).setParent(this);
    this._COMMA4 = _COMMA4;
    if (_COMMA4 != null)
      ((ASTNode) _COMMA4).setParent(this);
    // initialize runs only once every slot is assigned and parented.
    initialize();
  }

  /**
   * Always returns eight entries, nulls included. For example, a node with only the leading comma
   * and RLSE yields the comma, RLSE, then six nulls.
   */
  public ArrayList getAllChildren() {
    ArrayList list = new ArrayList();
    list.add(_COMMA);
    list.add(_RLSE);
    list.add(_COMMA3);
    list.add(_SpaceContigOption);
    list.add(_COMMA5);
    list.add(_ROUND);
    list.add(_COMMA2);
    list.add(_COMMA4);
    return list;
  }

  /**
   * Requires ASTNode equality, then a direct match of the leading comma, then a null-safe match of
   * the other seven slots; the first difference returns false.
   */
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof SpaceValueOptions))
      return false;
    if (!super.equals(o))
      return false;
    SpaceValueOptions other = (SpaceValueOptions) o;
    if (!_COMMA.equals(other._COMMA))
      return false;
    if (_RLSE == null) {
      if (other._RLSE != null)
        return false;
    } else if (!_RLSE.equals(other._RLSE))
      return false;
    if (_COMMA3 == null) {
      if (other._COMMA3 != null)
        return false;
    } else if (!_COMMA3.equals(other._COMMA3))
      return false;
    if (_SpaceContigOption == null) {
      if (other._SpaceContigOption != null)
        return false;
    } else if (!_SpaceContigOption.equals(other._SpaceContigOption))
      return false;
    if (_COMMA5 == null) {
      if (other._COMMA5 != null)
        return false;
    } else if (!_COMMA5.equals(other._COMMA5))
      return false;
    if (_ROUND == null) {
      if (other._ROUND != null)
        return false;
    } else if (!_ROUND.equals(other._ROUND))
      return false;
    if (_COMMA2 == null) {
      if (other._COMMA2 != null)
        return false;
    } else if (!_COMMA2.equals(other._COMMA2))
      return false;
    if (_COMMA4 == null) {
      if (other._COMMA4 != null)
        return false;
    } else if (!_COMMA4.equals(other._COMMA4))
      return false;
    return true;
  }

  /**
   * Folds each slot into ASTNode's hash in slot order, multiplying by 31 per step and adding 0 for
   * a null slot. Equal nodes therefore produce equal hashes when ASTNode's hash agrees with its
   * equality.
   */
  public int hashCode() {
    int hash = super.hashCode();
    hash = hash * 31 + _COMMA.hashCode();
    hash = hash * 31 + (_RLSE == null ? 0 : _RLSE.hashCode());
    hash = hash * 31 + (_COMMA3 == null ? 0 : _COMMA3.hashCode());
    hash = hash * 31 + (_SpaceContigOption == null ? 0 : _SpaceContigOption.hashCode());
    hash = hash * 31 + (_COMMA5 == null ? 0 : _COMMA5.hashCode());
    hash = hash * 31 + (_ROUND == null ? 0 : _ROUND.hashCode());
    hash = hash * 31 + (_COMMA2 == null ? 0 : _COMMA2.hashCode());
    hash = hash * 31 + (_COMMA4 == null ? 0 : _COMMA4.hashCode());
    return hash;
  }

  /**
   * If preVisit returns false, this node, its children and postVisit are all skipped; a
   * non-Visitor argument fails at the cast.
   */
  public void accept(IAstVisitor v) {
    if (!v.preVisit(this))
      return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v) {
    // endVisit runs whether or not visit lets the children be walked.
    boolean checkChildren = v.visit(this);
    if (checkChildren) {
      _COMMA.accept(v);
      if (_RLSE != null)
        _RLSE.accept(v);
      if (_COMMA3 != null)
        _COMMA3.accept(v);
      if (_SpaceContigOption != null)
        _SpaceContigOption.accept(v);
      if (_COMMA5 != null)
        _COMMA5.accept(v);
      if (_ROUND != null)
        _ROUND.accept(v);
      if (_COMMA2 != null)
        _COMMA2.accept(v);
      if (_COMMA4 != null)
        _COMMA4.accept(v);
    }
    v.endVisit(this);
  }
}
