/*
 * Classifies a span of characters as a keyword token kind or as the identifier kind. lexer steps a
 * table-driven automaton (tAction) one character class at a time, and getKind supplies each class.
 * getKind reads the static tokenKind table, which gives an upper-case letter and its lower-case
 * form the same class. When the automaton reduces by a rule after consuming the whole span, that
 * rule number indexes keywordKind, which the constructor fills. An error, or a reduction that
 * stops before the end of the span, yields keywordKind[0], the identifierKind given to the
 * constructor. The spans passed to lexer are indices into inputChars, the array last given to the
 * constructor or to setInputChars.
 */
package com.ibm.systemz.jcl.editor.core.parse;

public class JclKWLexer extends JclKWLexerprs {
    
    /**
     * Holds the array that lexer's span indices point into. Only the reference is stored, so
     * changes the caller makes to this array are seen by the next lexer call.
     */
    private char []inputChars;
    /**
     * Maps a rule number from 1 to 456 to the token kind returned for that rule. Slot 0 holds the
     * identifier kind used when no keyword rule covers the whole span, which is why the array has
     * 457 entries.
     */
    private final int keywordKind[] = new int[457];

    /**
     * Returns the field itself, not a copy, so writes made through the result change what lexer
     * returns.
     */
    public int[] getKeywordKinds() {
        return keywordKind;
    }
    
    /**
     * curtok and lasttok are inclusive bounds into inputChars. For a span from 10 to 12, three
     * transitions move curtok to 13, so the next class is Char_EOF, and a reduction by rule r at
     * that point returns keywordKind[r].
     */
    public int lexer(int curtok, int lasttok) {
        // The first character is read with no bound or EOF check, so callers must pass a span of
        // at least one character whose curtok is a valid index.
        int current_kind = getKind(inputChars[curtok]),
            act;

        // 457: start state, 456: number of rules, 1485: accept action, 1486: error action
        for (act = tAction(457, current_kind);
             act > 456 && act < 1485;
             act = tAction(act, current_kind))
        {
            // An action in the open range above the rule count and below the accept action is a
            // plain move to another state, so each pass of the loop consumes exactly one
            // character.
            curtok++;
            // Past the end of the span the automaton is fed Char_EOF instead of the next buffer
            // character, so text after lasttok never affects the result.
            current_kind = (curtok > lasttok
                                   ? Char_EOF
                                   : getKind(inputChars[curtok]));
        }

        // Actions above the error action are a shift and a reduce combined: one more character is
        // consumed, and the remainder is the rule number. For example, 1498 consumes a character
        // and reduces by rule 12.
        if (act > 1486)
        {
            // This increment counts the character used by the shift half of the action, so the
            // curtok <= lasttok test on the return line sees it as consumed.
            curtok++;
            act -= 1486;
        }

        // A rule's kind is returned only when the action is not the error action and every
        // character through lasttok was consumed. Take a four-letter span whose first three
        // letters form a keyword. If the automaton reduces while curtok still points at the fourth
        // letter, curtok <= lasttok holds, so slot 0 and the identifier kind come back.
        return keywordKind[act == 1486  || curtok <= lasttok ? 0 : act];
    }


    /**
     * Swaps the buffer used by later lexer calls and leaves keywordKind as it is, so one instance
     * can classify spans from several arrays.
     */
    public void setInputChars(char[] inputChars) {
        this.inputChars = inputChars;
    }
    
    /**
     * Class table indexed directly by character code, which is why getKind checks that the code is
     * below 128 before indexing.
     */
    static final int tokenKind[] = new int[128];
    static {
        // Dollar sign, percent, underscore and the digits 0 to 4 (which keywords such as KEYENCD1
        // and P240 contain) are the non-letters mapped; every other symbol is classified as kind 0.
        tokenKind['$'] = Char_DollarSign;
        tokenKind['%'] = Char_Percent;
        tokenKind['_'] = Char__;
        tokenKind['0'] = Char_0;
        tokenKind['1'] = Char_1;
        tokenKind['2'] = Char_2;
        tokenKind['3'] = Char_3;
        tokenKind['4'] = Char_4;
        // Only lower-case letters have their own class constants.
        tokenKind['a'] = Char_a;
        tokenKind['b'] = Char_b;
        tokenKind['c'] = Char_c;
        tokenKind['d'] = Char_d;
        tokenKind['e'] = Char_e;
        tokenKind['f'] = Char_f;
        tokenKind['g'] = Char_g;
        tokenKind['h'] = Char_h;
        tokenKind['i'] = Char_i;
        tokenKind['j'] = Char_j;
        tokenKind['k'] = Char_k;
        tokenKind['l'] = Char_l;
        tokenKind['m'] = Char_m;
        tokenKind['n'] = Char_n;
        tokenKind['o'] = Char_o;
        tokenKind['p'] = Char_p;
        tokenKind['q'] = Char_q;
        tokenKind['r'] = Char_r;
        tokenKind['s'] = Char_s;
        tokenKind['t'] = Char_t;
        tokenKind['u'] = Char_u;
        tokenKind['v'] = Char_v;
        tokenKind['w'] = Char_w;
        tokenKind['x'] = Char_x;
        tokenKind['y'] = Char_y;
        tokenKind['z'] = Char_z;
        // Upper-case letters reuse the lower-case classes, so 'J' and 'j' both become Char_j and
        // keyword matching ignores case.
        tokenKind['A'] = Char_a;
        tokenKind['B'] = Char_b;
        tokenKind['C'] = Char_c;
        tokenKind['D'] = Char_d;
        tokenKind['E'] = Char_e;
        tokenKind['F'] = Char_f;
        tokenKind['G'] = Char_g;
        tokenKind['H'] = Char_h;
        tokenKind['I'] = Char_i;
        tokenKind['J'] = Char_j;
        tokenKind['K'] = Char_k;
        tokenKind['L'] = Char_l;
        tokenKind['M'] = Char_m;
        tokenKind['N'] = Char_n;
        tokenKind['O'] = Char_o;
        tokenKind['P'] = Char_p;
        tokenKind['Q'] = Char_q;
        tokenKind['R'] = Char_r;
        tokenKind['S'] = Char_s;
        tokenKind['T'] = Char_t;
        tokenKind['U'] = Char_u;
        tokenKind['V'] = Char_v;
        tokenKind['W'] = Char_w;
        tokenKind['X'] = Char_x;
        tokenKind['Y'] = Char_y;
        tokenKind['Z'] = Char_z;
    };
    
    /**
     * Masking off the low seven bits leaves zero only for codes 0 to 127. A non-ASCII character
     * such as code 233 therefore gets kind 0 instead of indexing past the 128-entry table.
     */
    final int getKind(char c)
    {
        return ((c & 0xFFFFFF80) == 0 /* 0 <= c < 128? */ ? tokenKind[c] : 0);
    }
    /**
     * identifierKind is the result for any span that is not a complete keyword. The constructor
     * also stores the buffer, so setInputChars is only needed to switch to another array.
     */
    public JclKWLexer(char[] inputChars, int identifierKind) {
        this.inputChars = inputChars;
        // Rule numbers start at 1, so slot 0 is free to serve as the no-match result that lexer
        // falls back to.
        keywordKind[0] = identifierKind;
        // From here on, the slot index is the rule number that lexer reduces by. Each entry must
        // stay aligned with the rule numbering behind tAction, or a matched keyword will report
        // another rule's kind.
        keywordKind[1] = (379);
        keywordKind[2] = (274);
        keywordKind[3] = (275);
        keywordKind[4] = (245);
        keywordKind[5] = (380);
        keywordKind[6] = (276);
        keywordKind[7] = (277);
        keywordKind[8] = (278);
        keywordKind[9] = (381);
        keywordKind[10] = (246);
        keywordKind[11] = (382);
        keywordKind[12] = (279);
        keywordKind[13] = (383);
        keywordKind[14] = (384);
        keywordKind[15] = (385);
        keywordKind[16] = (386);
        keywordKind[17] = (387);
        keywordKind[18] = (388);
        keywordKind[19] = (389);
        keywordKind[20] = (390);
        keywordKind[21] = (391);
        keywordKind[22] = (392);
        keywordKind[23] = (393);
        keywordKind[24] = (280);
        keywordKind[25] = (281);
        keywordKind[26] = (282);
        keywordKind[27] = (283);
        keywordKind[28] = (247);
        keywordKind[29] = (284);
        keywordKind[30] = (394);
        keywordKind[31] = (285);
        keywordKind[32] = (286);
        keywordKind[33] = (287);
        keywordKind[34] = (248);
        keywordKind[35] = (236);
        keywordKind[36] = (288);
        keywordKind[37] = (237);
        keywordKind[38] = (289);
        keywordKind[39] = (290);
        keywordKind[40] = (291);
        keywordKind[41] = (249);
        keywordKind[42] = (292);
        keywordKind[43] = (293);
        keywordKind[44] = (294);
        keywordKind[45] = (395);
        keywordKind[46] = (396);
        keywordKind[47] = (397);
        keywordKind[48] = (295);
        keywordKind[49] = (398);
        keywordKind[50] = (399);
        keywordKind[51] = (238);
        keywordKind[52] = (400);
        keywordKind[53] = (58);
        keywordKind[54] = (401);
        keywordKind[55] = (296);
        keywordKind[56] = (250);
        keywordKind[57] = (402);
        keywordKind[58] = (403);
        keywordKind[59] = (297);
        keywordKind[60] = (298);
        keywordKind[61] = (404);
        keywordKind[62] = (405);
        keywordKind[63] = (209);
        keywordKind[64] = (406);
        keywordKind[65] = (407);
        keywordKind[66] = (408);
        keywordKind[67] = (409);
        keywordKind[68] = (299);
        keywordKind[69] = (410);
        keywordKind[70] = (300);
        keywordKind[71] = (411);
        keywordKind[72] = (301);
        keywordKind[73] = (412);
        keywordKind[74] = (302);
        keywordKind[75] = (251);
        keywordKind[76] = (303);
        keywordKind[77] = (413);
        keywordKind[78] = (304);
        keywordKind[79] = (239);
        keywordKind[80] = (226);
        keywordKind[81] = (252);
        keywordKind[82] = (305);
        keywordKind[83] = (414);
        keywordKind[84] = (306);
        keywordKind[85] = (307);
        keywordKind[86] = (308);
        keywordKind[87] = (309);
        keywordKind[88] = (415);
        keywordKind[89] = (310);
        keywordKind[90] = (416);
        keywordKind[91] = (253);
        keywordKind[92] = (417);
        keywordKind[93] = (254);
        keywordKind[94] = (311);
        keywordKind[95] = (240);
        keywordKind[96] = (228);
        keywordKind[97] = (312);
        keywordKind[98] = (313);
        keywordKind[99] = (418);
        keywordKind[100] = (419);
        keywordKind[101] = (241);
        keywordKind[102] = (314);
        keywordKind[103] = (315);
        keywordKind[104] = (316);
        keywordKind[105] = (317);
        keywordKind[106] = (12);
        keywordKind[107] = (242);
        keywordKind[108] = (420);
        keywordKind[109] = (421);
        keywordKind[110] = (422);
        keywordKind[111] = (423);
        keywordKind[112] = (424);
        keywordKind[113] = (425);
        keywordKind[114] = (426);
        keywordKind[115] = (427);
        keywordKind[116] = (428);
        keywordKind[117] = (429);
        keywordKind[118] = (318);
        keywordKind[119] = (319);
        keywordKind[120] = (320);
        keywordKind[121] = (430);
        keywordKind[122] = (321);
        keywordKind[123] = (322);
        keywordKind[124] = (323);
        keywordKind[125] = (324);
        keywordKind[126] = (325);
        keywordKind[127] = (431);
        keywordKind[128] = (99);
        keywordKind[129] = (255);
        keywordKind[130] = (432);
        keywordKind[131] = (433);
        keywordKind[132] = (326);
        keywordKind[133] = (434);
        keywordKind[134] = (327);
        keywordKind[135] = (328);
        keywordKind[136] = (435);
        keywordKind[137] = (229);
        keywordKind[138] = (436);
        keywordKind[139] = (256);
        keywordKind[140] = (257);
        keywordKind[141] = (437);
        keywordKind[142] = (329);
        keywordKind[143] = (330);
        keywordKind[144] = (331);
        keywordKind[145] = (332);
        keywordKind[146] = (333);
        keywordKind[147] = (438);
        keywordKind[148] = (258);
        keywordKind[149] = (334);
        keywordKind[150] = (335);
        keywordKind[151] = (336);
        keywordKind[152] = (439);
        keywordKind[153] = (337);
        keywordKind[154] = (338);
        keywordKind[155] = (339);
        keywordKind[156] = (340);
        keywordKind[157] = (341);
        keywordKind[158] = (342);
        keywordKind[159] = (343);
        keywordKind[160] = (344);
        keywordKind[161] = (345);
        keywordKind[162] = (243);
        keywordKind[163] = (210);
        keywordKind[164] = (440);
        keywordKind[165] = (441);
        keywordKind[166] = (442);
        keywordKind[167] = (443);
        keywordKind[168] = (259);
        keywordKind[169] = (260);
        keywordKind[170] = (346);
        keywordKind[171] = (347);
        keywordKind[172] = (348);
        keywordKind[173] = (349);
        keywordKind[174] = (230);
        keywordKind[175] = (444);
        keywordKind[176] = (445);
        keywordKind[177] = (350);
        keywordKind[178] = (351);
        keywordKind[179] = (352);
        keywordKind[180] = (353);
        keywordKind[181] = (446);
        keywordKind[182] = (261);
        keywordKind[183] = (447);
        keywordKind[184] = (262);
        keywordKind[185] = (448);
        keywordKind[186] = (449);
        keywordKind[187] = (263);
        keywordKind[188] = (450);
        keywordKind[189] = (264);
        keywordKind[190] = (354);
        keywordKind[191] = (265);
        keywordKind[192] = (355);
        keywordKind[193] = (451);
        keywordKind[194] = (356);
        keywordKind[195] = (357);
        keywordKind[196] = (358);
        keywordKind[197] = (359);
        keywordKind[198] = (227);
        keywordKind[199] = (360);
        keywordKind[200] = (361);
        keywordKind[201] = (452);
        keywordKind[202] = (453);
        keywordKind[203] = (362);
        keywordKind[204] = (363);
        keywordKind[205] = (231);
        keywordKind[206] = (364);
        keywordKind[207] = (266);
        keywordKind[208] = (454);
        keywordKind[209] = (455);
        keywordKind[210] = (456);
        keywordKind[211] = (267);
        keywordKind[212] = (268);
        keywordKind[213] = (269);
        keywordKind[214] = (457);
        keywordKind[215] = (458);
        keywordKind[216] = (459);
        keywordKind[217] = (460);
        keywordKind[218] = (461);
        keywordKind[219] = (365);
        keywordKind[220] = (211);
        keywordKind[221] = (462);
        keywordKind[222] = (270);
        keywordKind[223] = (271);
        keywordKind[224] = (366);
        keywordKind[225] = (463);
        keywordKind[226] = (367);
        keywordKind[227] = (464);
        keywordKind[228] = (272);
        keywordKind[229] = (465);
        keywordKind[230] = (368);
        keywordKind[231] = (273);
        keywordKind[232] = (369);
        keywordKind[233] = (370);
        keywordKind[234] = (466);
        keywordKind[235] = (371);
        keywordKind[236] = (372);
        keywordKind[237] = (373);
        keywordKind[238] = (374);
        keywordKind[239] = (467);
        keywordKind[240] = (375);
        keywordKind[241] = (100);
        keywordKind[242] = (101);
        keywordKind[243] = (376);
        keywordKind[244] = (377);
        keywordKind[245] = (468);
        keywordKind[246] = (469);
        keywordKind[247] = (378);
        keywordKind[248] = (244);
        keywordKind[249] = (24);
        keywordKind[250] = (102);
        keywordKind[251] = (103);
        keywordKind[252] = (104);
        keywordKind[253] = (105);
        keywordKind[254] = (106);
        keywordKind[255] = (59);
        keywordKind[256] = (107);
        keywordKind[257] = (108);
        keywordKind[258] = (60);
        keywordKind[259] = (109);
        keywordKind[260] = (61);
        keywordKind[261] = (110);
        keywordKind[262] = (13);
        keywordKind[263] = (212);
        keywordKind[264] = (111);
        keywordKind[265] = (112);
        keywordKind[266] = (113);
        keywordKind[267] = (114);
        keywordKind[268] = (115);
        keywordKind[269] = (116);
        keywordKind[270] = (117);
        keywordKind[271] = (118);
        keywordKind[272] = (62);
        keywordKind[273] = (14);
        keywordKind[274] = (119);
        keywordKind[275] = (25);
        keywordKind[276] = (120);
        keywordKind[277] = (121);
        keywordKind[278] = (122);
        keywordKind[279] = (63);
        keywordKind[280] = (123);
        keywordKind[281] = (124);
        keywordKind[282] = (125);
        keywordKind[283] = (126);
        keywordKind[284] = (127);
        keywordKind[285] = (64);
        keywordKind[286] = (128);
        keywordKind[287] = (129);
        keywordKind[288] = (15);
        keywordKind[289] = (6);
        keywordKind[290] = (130);
        keywordKind[291] = (16);
        keywordKind[292] = (65);
        keywordKind[293] = (131);
        keywordKind[294] = (132);
        keywordKind[295] = (66);
        keywordKind[296] = (133);
        keywordKind[297] = (17);
        keywordKind[298] = (134);
        keywordKind[299] = (135);
        keywordKind[300] = (136);
        keywordKind[301] = (67);
        keywordKind[302] = (137);
        // Kinds in this table do not run in a single range or in slot order; this value and the
        // one in slot 431 are larger than all the others. A kind therefore cannot be worked out
        // from a slot's position.
        keywordKind[303] = (508);
        keywordKind[304] = (26);
        keywordKind[305] = (138);
        keywordKind[306] = (139);
        keywordKind[307] = (140);
        keywordKind[308] = (68);
        keywordKind[309] = (141);
        keywordKind[310] = (142);
        keywordKind[311] = (69);
        keywordKind[312] = (143);
        keywordKind[313] = (144);
        keywordKind[314] = (70);
        keywordKind[315] = (8);
        keywordKind[316] = (18);
        keywordKind[317] = (145);
        keywordKind[318] = (146);
        keywordKind[319] = (147);
        keywordKind[320] = (213);
        keywordKind[321] = (214);
        keywordKind[322] = (71);
        keywordKind[323] = (5);
        keywordKind[324] = (148);
        keywordKind[325] = (72);
        keywordKind[326] = (149);
        keywordKind[327] = (150);
        keywordKind[328] = (73);
        keywordKind[329] = (27);
        keywordKind[330] = (74);
        keywordKind[331] = (215);
        keywordKind[332] = (216);
        keywordKind[333] = (151);
        keywordKind[334] = (152);
        keywordKind[335] = (75);
        keywordKind[336] = (153);
        keywordKind[337] = (154);
        keywordKind[338] = (155);
        keywordKind[339] = (156);
        keywordKind[340] = (76);
        keywordKind[341] = (77);
        keywordKind[342] = (157);
        keywordKind[343] = (78);
        keywordKind[344] = (9);
        keywordKind[345] = (158);
        keywordKind[346] = (79);
        keywordKind[347] = (80);
        keywordKind[348] = (159);
        keywordKind[349] = (81);
        keywordKind[350] = (7);
        keywordKind[351] = (160);
        keywordKind[352] = (82);
        keywordKind[353] = (217);
        keywordKind[354] = (161);
        keywordKind[355] = (162);
        keywordKind[356] = (163);
        keywordKind[357] = (164);
        keywordKind[358] = (165);
        keywordKind[359] = (166);
        keywordKind[360] = (218);
        keywordKind[361] = (28);
        keywordKind[362] = (29);
        keywordKind[363] = (30);
        keywordKind[364] = (167);
        keywordKind[365] = (83);
        keywordKind[366] = (168);
        keywordKind[367] = (19);
        keywordKind[368] = (31);
        keywordKind[369] = (32);
        keywordKind[370] = (169);
        keywordKind[371] = (33);
        keywordKind[372] = (34);
        keywordKind[373] = (35);
        keywordKind[374] = (84);
        keywordKind[375] = (36);
        keywordKind[376] = (170);
        keywordKind[377] = (37);
        keywordKind[378] = (85);
        keywordKind[379] = (171);
        keywordKind[380] = (172);
        keywordKind[381] = (219);
        keywordKind[382] = (20);
        keywordKind[383] = (173);
        keywordKind[384] = (174);
        keywordKind[385] = (175);
        keywordKind[386] = (176);
        keywordKind[387] = (177);
        keywordKind[388] = (178);
        keywordKind[389] = (86);
        keywordKind[390] = (179);
        keywordKind[391] = (180);
        keywordKind[392] = (181);
        keywordKind[393] = (38);
        keywordKind[394] = (182);
        keywordKind[395] = (10);
        keywordKind[396] = (87);
        keywordKind[397] = (183);
        keywordKind[398] = (184);
        keywordKind[399] = (185);
        keywordKind[400] = (186);
        keywordKind[401] = (21);
        keywordKind[402] = (187);
        keywordKind[403] = (188);
        keywordKind[404] = (88);
        keywordKind[405] = (89);
        keywordKind[406] = (90);
        keywordKind[407] = (91);
        keywordKind[408] = (92);
        keywordKind[409] = (189);
        keywordKind[410] = (39);
        keywordKind[411] = (40);
        keywordKind[412] = (41);
        keywordKind[413] = (42);
        keywordKind[414] = (43);
        keywordKind[415] = (44);
        keywordKind[416] = (45);
        keywordKind[417] = (46);
        keywordKind[418] = (47);
        keywordKind[419] = (48);
        keywordKind[420] = (49);
        keywordKind[421] = (50);
        keywordKind[422] = (51);
        keywordKind[423] = (52);
        keywordKind[424] = (190);
        keywordKind[425] = (191);
        keywordKind[426] = (22);
        keywordKind[427] = (93);
        keywordKind[428] = (94);
        keywordKind[429] = (192);
        keywordKind[430] = (193);
        keywordKind[431] = (509);
        keywordKind[432] = (194);
        keywordKind[433] = (195);
        keywordKind[434] = (196);
        keywordKind[435] = (197);
        keywordKind[436] = (198);
        keywordKind[437] = (199);
        keywordKind[438] = (200);
        keywordKind[439] = (201);
        keywordKind[440] = (202);
        keywordKind[441] = (203);
        keywordKind[442] = (204);
        keywordKind[443] = (205);
        keywordKind[444] = (95);
        keywordKind[445] = (206);
        keywordKind[446] = (23);
        keywordKind[447] = (207);
        keywordKind[448] = (53);
        keywordKind[449] = (208);
        keywordKind[450] = (96);
        keywordKind[451] = (97);
        keywordKind[452] = (98);
        keywordKind[453] = (54);
        keywordKind[454] = (55);
        keywordKind[455] = (56);
        // Slot 456 is the last rule, matching the rule count that lexer's action bounds use.
        // Adding rules means enlarging the array as well as adding entries.
        keywordKind[456] = (11);


        // A slot still holding 0 after the assignments is set to identifierKind, so a rule without
        // a listed kind returns the identifier kind instead of kind 0.
        for (int i = 0; i < keywordKind.length; i++) {
            if (keywordKind[i] == 0) {
                keywordKind[i] = identifierKind;
            }
        }
    }
}
