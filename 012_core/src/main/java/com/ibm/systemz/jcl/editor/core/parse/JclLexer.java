/*
 * Decides, for each grammar rule the character-level lexer reduces by, what happens to the matched
 * text. The text becomes a token of a fixed kind, a comment of a fixed kind, or is skipped, or it
 * is handed to checkForKeyWord. ruleAction is the only entry point and is called with a rule
 * number. It keeps no state of its own and acts only through the inherited makeToken, makeComment,
 * skipToken and checkForKeyWord.
 */
package com.ibm.systemz.jcl.editor.core.parse;

import com.ibm.systemz.common.editor.parse.ILexer;
import com.ibm.systemz.common.editor.parse.SectionedLexer;

import lpg.runtime.RuleAction;

/**
 * Implementing lpg's RuleAction is what lets the lpg runtime call ruleAction with each reduced
 * rule number. The two symbol interfaces make their constants usable unqualified.
 */
public abstract class JclLexer extends SectionedLexer
implements JclParsersym, JclLexersym, RuleAction, ILexer {

    /**
     * Runs exactly one case per call, and every case ends in break, so one rule never falls
     * through into the next one's action.
     */
    public void ruleAction(int ruleNumber)
    {
        switch(ruleNumber)
        {
            case 1: { 
            
                                     // Rule 1 is the only case that does not fix a kind here; the
                                     // kind is left to checkForKeyWord.
                                     checkForKeyWord();
                               
                break;
            }
            //
            // Begin Code Section
            //
            case 2: { 
                  // Kinds are passed as bare numbers, and one kind can serve several rules: rules
                  // 3 and 4 both emit 4, and rules 5 to 8 all emit 222. A token's kind alone
                  // therefore does not tell which rule produced it.
                  makeToken(475); 
                break;
            }
            case 3: { 
                  makeToken(4); 
                break;
            }
            case 4: { 
                  makeToken(4); 
                break;
            }
            case 5: { 
                  makeToken(222); 
              
                break;
            }
            case 6: { 
                  makeToken(222); 
                break;
            }
            case 7: { 
                  makeToken(222); 
                break;
            }
            case 8: { 
                  makeToken(222); 
                break;
            }
            case 9: { 
                  makeToken(225); 
                break;
            }
            case 10: { 
                  makeToken(479); 
                break;
            }
            case 11: { 
                  makeToken(484); 
                break;
            }
            case 12: { 
                  makeToken(502); 
                break;
            }
            case 13: { 
                  makeToken(220); 
                break;
            }
            case 14: { 
                  makeToken(221); 
                break;
            }
            case 15: { 
                  makeToken(504); 
                break;
            }
            case 16: { 
                  makeToken(505); 
                break;
            }
            case 17: { 
                  // Rules 17, 18, 19 and 21 call makeComment instead of makeToken, each with its
                  // own kind, so their matches are reported as comments, not ordinary tokens.
                  makeComment(519); 
                break;
            }
            case 18: { 
                  makeComment(521); 
                break;
            }
            case 19: { 
                  makeComment(522); 
                break;
            }
            case 20: { 
                  // Rule 20 lies among the comment rules but emits an ordinary token.
                  makeToken(224); 
              
                break;
            }
            case 21: { 
                  makeComment(523); 
                break;
            }
            case 22: { 
                  makeToken(474); 
                break;
            }
            case 23: { 
              makeToken(470); 
                break;
            }
            case 24: { 
                  makeToken(232); 
                break;
            }
            case 25: { 
                  makeToken(233); 
                break;
            }
            case 26: { 
                  makeToken(234); 
                break;
            }
            case 27: { 
                  makeToken(235); 
                break;
            }
            case 28: { 
                  makeToken(507); 
                break;
            }
            case 29: { 
                  makeToken(491); 
                break;
            }
            case 30: { 
                  makeToken(481); 
                break;
            }
            case 31: { 
                  makeToken(492); 
                break;
            }
            case 32: { 
                  makeToken(517); 
                break;
            }
            case 33: { 
                  makeToken(495); 
                break;
            }
            case 34: { 
                  makeToken(486); 
                break;
            }
            case 35: { 
                  makeToken(2); 
                break;
            }
            case 36: { 
                  makeToken(485); 
                break;
            }
            case 37: { 
                  makeToken(476); 
                break;
            }
            case 38: { 
                  makeToken(490); 
                break;
            }
            case 39: { 
                  makeToken(1); 
                break;
            }
            case 40: { 
                  makeToken(510); 
                break;
            }
            case 41: { 
                  makeToken(488); 
                break;
            }
            case 42: { 
                  makeToken(497); 
                break;
            }
            case 43: { 
                  makeToken(499); 
                break;
            }
            case 44: { 
                  makeToken(223); 
                break;
            }
            case 45: { 
                  makeToken(511); 
                break;
            }
            case 46: { 
                  makeToken(487); 
                break;
            }
            case 47: { 
                  makeToken(477); 
                break;
            }
            case 48: { 
                  makeToken(506); 
                break;
            }
            case 49: { 
                  makeToken(512); 
                break;
            }
            case 50: { 
                  makeToken(513); 
                break;
            }
            case 51: { 
                  makeToken(514); 
                break;
            }
            case 52: { 
                  makeToken(489); 
                break;
            }
            case 53: { 
                  makeToken(482); 
                break;
            }
            case 54: { 
                  makeToken(501); 
                break;
            }
            case 55: { 
                  makeToken(498); 
                break;
            }
            case 56: { 
                  makeToken(500); 
                break;
            }
            case 57: { 
            
                               makeToken(3);
                          
                break;
            }
            case 58: { 
                  makeToken(496); 
                break;
            }
            case 59: { 
                  makeToken(494); 
                break;
            }
            case 60: { 
                  makeToken(478); 
                break;
            }
            case 61: { 
                  makeToken(472); 
                break;
            }
            case 62: { 
                  makeToken(518); 
                break;
            }
            case 63: { 
                  makeToken(493); 
                break;
            }
            case 64: { 
                  makeToken(503); 
                break;
            }
            case 65: { 
                  makeToken(483); 
                break;
            }
            case 66: { // Whitespace
                // This is the only case that calls skipToken, so its match becomes neither a token
                // nor a comment.
                skipToken()
            ;
                break;
            }
            case 67: { 
                  // Rule 67 is the highest rule handled. A grammar that adds rules needs matching
                  // cases here, or their text reaches default.
                  makeToken(520); 
                break;
            }
            // Any rule number without a case, including 0 and numbers above 67, ends up here, and
            // nothing is emitted or skipped for that match.
            default:
                break;
        }
    }
}
