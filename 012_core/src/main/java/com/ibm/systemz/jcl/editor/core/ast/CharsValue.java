/*
 * Parse-tree node with five children, each of which may be null: an IFontName, a _LEFTPAREN token,
 * a FontNameList, a _RIGHTPAREN token and a _STD token. The constructor stores each child, makes
 * this node the parent of every non-null one, and then calls initialize(). Equality, hashing and
 * visitor traversal all handle the children in that declaration order and skip the absent ones.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CharsValue extends ASTNode implements ICharsValue
{
    /**
     * Any of these five fields may be null, and every method below checks for null before using
     * one.
     */
    private IFontName _FontName;
    private ASTNodeToken _LEFTPAREN;
    private FontNameList _FontNameList;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _STD;

    public IFontName getFontName()
    {
        return _FontName;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public FontNameList getFontNameList()
    {
        return _FontNameList;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    public ASTNodeToken getSTD()
    {
        return _STD;
    }

    public CharsValue(IToken leftIToken, IToken rightIToken,
                      IFontName _FontName,
                      ASTNodeToken _LEFTPAREN,
                      FontNameList _FontNameList,
                      ASTNodeToken _RIGHTPAREN,
                      ASTNodeToken _STD)
    {
       super(leftIToken, rightIToken);
        
        this._FontName = _FontName;
        if (_FontName != null) ((ASTNode) _FontName).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._FontNameList = _FontNameList;
        if (_FontNameList != null) ((ASTNode) _FontNameList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._STD = _STD;
        if (_STD != null) ((ASTNode) _STD).setParent(this);
        // initialize() runs only after all children are stored and parented.
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // Null children are added as well, so the list always has five entries in a fixed order
        // and callers must skip the nulls themselves.
        ArrayList list = new ArrayList();
        list.add(_FontName);
        list.add(_LEFTPAREN);
        list.add(_FontNameList);
        list.add(_RIGHTPAREN);
        list.add(_STD);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CharsValue)) return false; 
        // The superclass check runs first, so two nodes with equal children can still be unequal.
        if (! super.equals(o)) return false;
        CharsValue other = (CharsValue) o;
        if (_FontName == null)
        {
            if (other._FontName != null) return false;
        }
        else if (!_FontName.equals(other._FontName)) return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_FontNameList == null)
        {
            if (other._FontNameList != null) return false;
        }
        else if (!_FontNameList.equals(other._FontNameList)) return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_STD == null)
        {
            if (other._STD != null) return false;
        }
        else if (!_STD.equals(other._STD)) return false;
        return true;
    }

    public int hashCode()
    {
        // Each step multiplies by 31 and adds the child's hash, or 0 for a null child, and int
        // overflow wraps around. With all five children null the result is the superclass hash
        // times 31^5 = 28629151.
        int hash = super.hashCode();
        hash = hash * 31 + (_FontName == null ? 0 : _FontName.hashCode()); 
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode()); 
        hash = hash * 31 + (_FontNameList == null ? 0 : _FontNameList.hashCode()); 
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode()); 
        hash = hash * 31 + (_STD == null ? 0 : _STD.hashCode()); 
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, neither enter nor postVisit runs. The cast throws
        // ClassCastException unless v is also a Visitor.
        if (! v.preVisit(this)) return;
        enter( (Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        // When visit returns false no child is visited, but endVisit below still runs.
        if (checkChildren)
        {
            if (_FontName != null) _FontName.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_FontNameList != null) _FontNameList.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_STD != null) _STD.accept(v);
        }
        v.endVisit(this);
    }
}
