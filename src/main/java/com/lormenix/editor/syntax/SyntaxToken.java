/*
 * Defines byte ids that name each color slot, tables of default display names, suffixes and colors
 * indexed by those ids, and a token record pairing an id with a length. The views paint each token
 * by indexing a color array with id_ and then advancing by length_. A line's tokens must therefore
 * cover it in order, and the tables must stay in id order.
 */
package com.lormenix.editor.syntax;

import java.awt.Color;

// Token color identificators
public class SyntaxToken {
    // Global token identificators
    public static final byte NULL                   = 0;
    public static final byte BG_COLOR               = 1;
    public static final byte SEL_BG_COLOR           = 2;
    public static final byte SEL_FG_COLOR           = 3;
    public static final byte CARET_COLOR            = 4;
    public static final byte BRACKET_COLOR          = 5;
    public static final byte BRACKET_ERR_COLOR      = 6;
    /**
     * Ids 0 through 7 are editor-wide colors rather than text tokens; GLOBAL_TOKEN_MAX_IDX records
     * 7 as their last index.
     */
    public static final byte LINE_COLOR             = 7;

    // LEAVE THIS BLOCK UNTOUCHED !!!
    // token identificators
    public static final byte KEYWORD1         = 8;
    public static final byte KEYWORD2         = 9;
    public static final byte KEYWORD3         = 10;
    public static final byte LITERAL1         = 11;
    public static final byte LITERAL2         = 12;
    public static final byte LITERAL3         = 13;
    public static final byte COMMENT1         = 14;
    public static final byte COMMENT2         = 15;
    public static final byte COMMENT3         = 16;
    public static final byte OPERATOR         = 17;
    /**
     * Count of ids 0 to 17 and the length of each default table below; a new id needs an entry at
     * the same index in all three tables.
     */
    public static final byte NUM_TOKENS      = 18;

    /**
     * Index 0, the NULL id, is named Foreground, so untyped text is painted in the first color.
     */
    public static String[] DEFAULT_TOKEN_TYPES = {
            "Foreground", "Background", "Selection Background", "Selection Foreground",
            "Caret", "Bracket", "Bracket Error", "Line", "Keyword 1", "Keyword 2", "Keyword 3",
            "Literal 1", "Literal 2", "Literal 3", "Comment 1", "Comment 2", "Comment 3", "Operator"
    };
    /**
     * One short suffix per id, in the same order as the names.
     */
    public static String[] DEFAULT_TOKEN_ABBR = {
            ".fg", ".bg", ".sel_bg", ".sel_fg", ".car", ".br", ".br_err", ".line",
            ".k1", ".k2", ".k3", ".l1", ".l2", ".l3", ".c1", ".c2", ".c3", ".op"
    };
    public static int GLOBAL_TOKEN_MAX_IDX = 7;
    /**
     * Default color per id, indexed like the tables above.
     */
    public static Color[] DEFAULT_TOKEN_COLORS = {
            Color.black, Color.white, new Color(0xb0b0b0), Color.black,
            new Color(0xff0033), new Color(0x9999ff), Color.red, new Color(0xdcdcdc),
            new Color(0x006600), new Color(0x009900), new Color(0x00cc66),
            new Color(0x3399), new Color(0x33ff), new Color(0x6666ff),
            new Color(0x990033), new Color(0xff3366), new Color(0xff9966), Color.orange
    };

    // User tokens identificator
    public static final byte USER_TOKEN = 100;

    // Color id
    public byte id_ = NULL;
    // Length of colored token
    public int  length_ = 0;

    /**
     * length_ counts characters; the painters advance the segment by it after drawing each token.
     */
    public SyntaxToken(byte id, int length) { id_ = id; length_ = length; }
}
