/*
 * Holds a data set name value as fourteen child slots, any of which may be null, with each present
 * child linked to this node as its parent. The class itself does not check which combinations of
 * slots are filled. The constructor sets parents and then calls initialize. The constructor,
 * getAllChildren, equals, hashCode and enter all use one fixed slot order, so a slot that is added
 * or moved has to be changed in all five places.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DsnameValue extends ASTNode implements IDsnameValue {
    /**
     * All fourteen slots are optional. Unlike the alphanumeric child in DsidValue, each one is
     * null-checked wherever it is used, so none of these methods dereferences a null slot.
     */
    private IDatasetname _Datasetname;
    private ASTNodeToken _LEFTPAREN;
    private IMembername _Membername;
    private ASTNodeToken _RIGHTPAREN;
    private IGenerationname _Generationname;
    private TemporaryDatasetname _TemporaryDatasetname;
    private TemporaryDatasetMembername _TemporaryDatasetMembername;
    private BackwardReference _BackwardReference;
    private ASTNodeToken _NULLFILE;
    private StringLiteral _StringLiteral;
    private Symbolic _Symbolic;
    /**
     * The sign tokens and the integer are stored in separate slots, so a caller reading a signed
     * number must check _PLUS and _MINUS alongside _IntegerLiteral.
     */
    private ASTNodeToken _PLUS;
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _MINUS;

    /**
     * Each getter returns the stored child as is, which is null when that slot was not filled.
     */
    public IDatasetname getDatasetname() { return _Datasetname; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public IMembername getMembername() { return _Membername; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public IGenerationname getGenerationname() { return _Generationname; }
    public TemporaryDatasetname getTemporaryDatasetname() { return _TemporaryDatasetname; }
    public TemporaryDatasetMembername getTemporaryDatasetMembername() { return _TemporaryDatasetMembername; }
    public BackwardReference getBackwardReference() { return _BackwardReference; }
    public ASTNodeToken getNULLFILE() { return _NULLFILE; }
    public StringLiteral getStringLiteral() { return _StringLiteral; }
    public Symbolic getSymbolic() { return _Symbolic; }
    public ASTNodeToken getPLUS() { return _PLUS; }
    public IntegerLiteral getIntegerLiteral() { return _IntegerLiteral; }
    public ASTNodeToken getMINUS() { return _MINUS; }

    public DsnameValue(IToken leftIToken, IToken rightIToken,
                       IDatasetname _Datasetname,
                       ASTNodeToken _LEFTPAREN,
                       IMembername _Membername,
                       ASTNodeToken _RIGHTPAREN,
                       IGenerationname _Generationname,
                       TemporaryDatasetname _TemporaryDatasetname,
                       TemporaryDatasetMembername _TemporaryDatasetMembername,
                       BackwardReference _BackwardReference,
                       ASTNodeToken _NULLFILE,
                       StringLiteral _StringLiteral,
                       Symbolic _Symbolic,
                       ASTNodeToken _PLUS,
                       IntegerLiteral _IntegerLiteral,
                       ASTNodeToken _MINUS) {
        // The span tokens go to the superclass before any child is stored.
        super(leftIToken, rightIToken);


        // Each slot is assigned even when null, but setParent runs only for non-null children.
        // They are cast to ASTNode because most parameters are interface-typed.
        this._Datasetname = _Datasetname;
        if (_Datasetname != null) ((ASTNode) _Datasetname).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._Membername = _Membername;
        if (_Membername != null) ((ASTNode) _Membername).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._Generationname = _Generationname;
        if (_Generationname != null) ((ASTNode) _Generationname).setParent(this);
        this._TemporaryDatasetname = _TemporaryDatasetname;
        if (_TemporaryDatasetname != null) ((ASTNode) _TemporaryDatasetname).setParent(this);
        this._TemporaryDatasetMembername = _TemporaryDatasetMembername;
        if (_TemporaryDatasetMembername != null) ((ASTNode) _TemporaryDatasetMembername).setParent(this);
        this._BackwardReference = _BackwardReference;
        if (_BackwardReference != null) ((ASTNode) _BackwardReference).setParent(this);
        this._NULLFILE = _NULLFILE;
        if (_NULLFILE != null) ((ASTNode) _NULLFILE).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null) ((ASTNode) _StringLiteral).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null) ((ASTNode) _Symbolic).setParent(this);
        this._PLUS = _PLUS;
        if (_PLUS != null) ((ASTNode) _PLUS).setParent(this);
        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null) ((ASTNode) _IntegerLiteral).setParent(this);
        this._MINUS = _MINUS;
        if (_MINUS != null) ((ASTNode) _MINUS).setParent(this);
        // initialize runs last, after every child that is present already points to this node as
        // its parent.
        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        // Every slot is added, null or not, so the list always holds fourteen entries. A child's
        // index therefore identifies its slot: for example, index 2 is always the member name and
        // index 13 the minus token.
        ArrayList list = new ArrayList();
        list.add(_Datasetname);
        list.add(_LEFTPAREN);
        list.add(_Membername);
        list.add(_RIGHTPAREN);
        list.add(_Generationname);
        list.add(_TemporaryDatasetname);
        list.add(_TemporaryDatasetMembername);
        list.add(_BackwardReference);
        list.add(_NULLFILE);
        list.add(_StringLiteral);
        list.add(_Symbolic);
        list.add(_PLUS);
        list.add(_IntegerLiteral);
        list.add(_MINUS);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DsnameValue)) return false;
        // Superclass equality must hold before any child is compared. Each slot must then match in
        // order: two nulls count as equal, a null against a non-null counts as different, and the
        // check stops at the first mismatch.
        if (!super.equals(o)) return false;
        DsnameValue other = (DsnameValue) o;
        if (_Datasetname == null) {
            if (other._Datasetname != null) return false;
        }
        else if (!_Datasetname.equals(other._Datasetname)) return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_Membername == null) {
            if (other._Membername != null) return false;
        }
        else if (!_Membername.equals(other._Membername)) return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_Generationname == null) {
            if (other._Generationname != null) return false;
        }
        else if (!_Generationname.equals(other._Generationname)) return false;
        if (_TemporaryDatasetname == null) {
            if (other._TemporaryDatasetname != null) return false;
        }
        else if (!_TemporaryDatasetname.equals(other._TemporaryDatasetname)) return false;
        if (_TemporaryDatasetMembername == null) {
            if (other._TemporaryDatasetMembername != null) return false;
        }
        else if (!_TemporaryDatasetMembername.equals(other._TemporaryDatasetMembername)) return false;
        if (_BackwardReference == null) {
            if (other._BackwardReference != null) return false;
        }
        else if (!_BackwardReference.equals(other._BackwardReference)) return false;
        if (_NULLFILE == null) {
            if (other._NULLFILE != null) return false;
        }
        else if (!_NULLFILE.equals(other._NULLFILE)) return false;
        if (_StringLiteral == null) {
            if (other._StringLiteral != null) return false;
        }
        else if (!_StringLiteral.equals(other._StringLiteral)) return false;
        if (_Symbolic == null) {
            if (other._Symbolic != null) return false;
        }
        else if (!_Symbolic.equals(other._Symbolic)) return false;
        if (_PLUS == null) {
            if (other._PLUS != null) return false;
        }
        else if (!_PLUS.equals(other._PLUS)) return false;
        if (_IntegerLiteral == null) {
            if (other._IntegerLiteral != null) return false;
        }
        else if (!_IntegerLiteral.equals(other._IntegerLiteral)) return false;
        if (_MINUS == null) {
            if (other._MINUS != null) return false;
        }
        else if (!_MINUS.equals(other._MINUS)) return false;
        // Reached only when all fourteen slots matched under the null rules above.
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Each absent slot adds 0 and each step multiplies by 31. For example, with a superclass
        // hash h and only the data set name present with hash d, the result is (h*31+d) multiplied
        // by 31 thirteen more times. That product overflows and wraps modulo 2^32, which is
        // harmless for hashing.
        hash = hash * 31 + (_Datasetname == null ? 0 : _Datasetname.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_Membername == null ? 0 : _Membername.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_Generationname == null ? 0 : _Generationname.hashCode());
        hash = hash * 31 + (_TemporaryDatasetname == null ? 0 : _TemporaryDatasetname.hashCode());
        hash = hash * 31 + (_TemporaryDatasetMembername == null ? 0 : _TemporaryDatasetMembername.hashCode());
        hash = hash * 31 + (_BackwardReference == null ? 0 : _BackwardReference.hashCode());
        hash = hash * 31 + (_NULLFILE == null ? 0 : _NULLFILE.hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        hash = hash * 31 + (_PLUS == null ? 0 : _PLUS.hashCode());
        hash = hash * 31 + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        hash = hash * 31 + (_MINUS == null ? 0 : _MINUS.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, neither enter nor postVisit runs. The cast throws
        // ClassCastException unless v is a Visitor.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // When visit returns false all fourteen children are skipped, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Present children are visited in the same order that getAllChildren lists them. Null
            // slots are passed over with no callback, so a visitor sees only the slots that were
            // filled.
            if (_Datasetname != null) _Datasetname.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_Membername != null) _Membername.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_Generationname != null) _Generationname.accept(v);
            if (_TemporaryDatasetname != null) _TemporaryDatasetname.accept(v);
            if (_TemporaryDatasetMembername != null) _TemporaryDatasetMembername.accept(v);
            if (_BackwardReference != null) _BackwardReference.accept(v);
            if (_NULLFILE != null) _NULLFILE.accept(v);
            if (_StringLiteral != null) _StringLiteral.accept(v);
            if (_Symbolic != null) _Symbolic.accept(v);
            if (_PLUS != null) _PLUS.accept(v);
            if (_IntegerLiteral != null) _IntegerLiteral.accept(v);
            if (_MINUS != null) _MINUS.accept(v);
        }
        // endVisit runs after every visited child has finished its own endVisit, so this node's
        // end callback always comes after its subtree's.
        v.endVisit(this);
    }
}
