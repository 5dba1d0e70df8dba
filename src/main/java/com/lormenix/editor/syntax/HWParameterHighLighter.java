/*
 * Splits one line of parameter-definition text into colored tokens for the editor. generateTokens
 * walks the line once and tracks a state: 0 for plain text, 11 inside a double-quoted string and
 * 12 inside a single-quoted one. It calls addToken with an id and a length for each span, and
 * takes keyword ids from the static table that getKeywords builds on first use. The returned state
 * is what SyntaxHighLighter.highlight stores for the line and later uses as a starting state, so
 * an unclosed quote carries over to the following line.
 */
package com.lormenix.editor.syntax;

import javax.swing.text.Segment;

public class HWParameterHighLighter extends SyntaxHighLighter {

	public HWParameterHighLighter(String mode_) {
		super();
		this.mode_ = mode_;
	}
	/**
	 * start marks the first character not yet emitted and last the first character of the current
	 * word, so the emitted tokens cover start to length in order without gaps. Traced on Name="x":
	 * at '=' the lookup emits (8,4), the opening quote emits (0,1) for the '=', the closing quote
	 * emits (11,3), no trailing token is left, and 0 is returned.
	 */
	protected byte generateTokens (byte inState, Segment line_, int line) {
		char [] text = line_.array;
		byte is_escaped = 0;
		int length = line_.offset+line_.count;
		int offset = line_.offset;
		byte state = inState;
		int last = offset;
		int start = offset;
		Keywords keywords = getKeywords();

	 	mainloop:
		while (offset < length) {
			char lc = text[offset];
			switch (lc) {

			case '"':
				if (is_escaped != 0) {
					is_escaped = 0;
					break;
				}
				// A quote of the other kind inside a string matches neither branch, so it stays
				// part of that string.
				if (state == 0) {
					state = 11;
					addToken((byte)0, offset - start);
					last = offset;
					start = last;
				}
				else if (state == 11) {
					state = 0;
					addToken((byte)11, offset+1 - start);
					last = offset+1;
					start = last;
				}
				break;

			case '\'':
				if (is_escaped != 0) {
					is_escaped = 0;
					break;
				}
				if (state == 0) {
					state = 12;
					addToken((byte)0, offset - start);
					last = offset;
					start = last;
				}
				else if (state == 12) {
					state = 0;
					addToken((byte)12, offset+1 - start);
					last = offset+1;
					start = last;
				}
				break;

			// Backslashes toggle, so in \" the quote is escaped but in \\" it is not. The flag
			// also applies outside strings, and a backslash neither ends a word nor triggers a
			// lookup.
			case '\\':
				is_escaped = is_escaped == 0 ? 1 : (byte)0;
				break;

			default:
				is_escaped = 0;

				if (state == 0) {
						// Only letters and underscores form words, and a word is looked up only when
						// another character ends it within the line. For "Name=x", the lookup at '=' gives 8, which
						// yields tokens (8,4) and then, at the end, (0,2).
						if (!Character.isLetter(lc) && lc != '_') {
					    	// any other character ends a word; check whether it is a keyword
					    	int len = offset - last;
					    	if(len > 0) {
					    		byte id = keywords.lookup(new String(text,last,len));
					    		if(id != 0) {
					    			if(last != start) addToken((byte)0,last-start);
					    			addToken(id,len);
					    			start = offset;
					    		}
					    	}
					    	// This skips the shared offset++ below. last moves past the delimiter,
					    	// which stays in the plain span from start and is emitted later.
					    	last = offset += 1;
				    	continue mainloop;
					}
				}
				break;
			}
			offset++;
		}

		/*
		 * Mark all the rest of the line
		 */
		if (start != length) {
			// A string still open at the line end is emitted here with its string id, and that
			// same state is returned.
			addToken (state, length-start);
		}

		return state;
	}
	
    /**
     * Built once into a static field shared by every instance. Lookup is case-sensitive, which is
     * why both boolean and Boolean are listed.
     */
    protected Keywords getKeywords() {
        if(hwp_keywords_ == null) {
	        hwp_keywords_ = new Keywords();
        	
	        // highlight keywords
	        hwp_keywords_.add("Type"  ,(byte)8);
	        hwp_keywords_.add("Name" ,(byte)8);
	        hwp_keywords_.add("Default" ,(byte)8);
	        hwp_keywords_.add("Necessity" ,(byte)8);
	        hwp_keywords_.add("Caption" ,(byte)8);
	        hwp_keywords_.add("Values" ,(byte)8);
	        hwp_keywords_.add("Range" ,(byte)8);
	        hwp_keywords_.add("Prompt" ,(byte)8);
	        hwp_keywords_.add("Access" ,(byte)9);
	        hwp_keywords_.add("Order" ,(byte)9);
	        hwp_keywords_.add("InOut" ,(byte)9);
	        // misc literals
	        hwp_keywords_.add("true" ,(byte)14);
	        hwp_keywords_.add("false" ,(byte)14);
	        hwp_keywords_.add("required" ,(byte)14);
	        hwp_keywords_.add("optional" ,(byte)14);
	        hwp_keywords_.add("in" ,(byte)14);
	        hwp_keywords_.add("out" ,(byte)14);
	        hwp_keywords_.add("inout" ,(byte)14);
	        hwp_keywords_.add("integer" ,(byte)14);
	        hwp_keywords_.add("float" ,(byte)14);
	        hwp_keywords_.add("string" ,(byte)14);
	        hwp_keywords_.add("boolean" ,(byte)14);
	        hwp_keywords_.add("Boolean" ,(byte)14);
	        hwp_keywords_.add("HW_API_Object" ,(byte)14);
	        hwp_keywords_.add("HW_API_ObjectArray" ,(byte)14);
	        hwp_keywords_.add("HW_API_Content" ,(byte)14);
	        hwp_keywords_.add("HW_API_StringArray" , (byte)14);
	        hwp_keywords_.add("HW_API_Error" , (byte)14);
	        hwp_keywords_.add("HW_API_Attribute" , (byte)14);
	        hwp_keywords_.add("HW_DC_API_Pointer" , (byte)14);
	        hwp_keywords_.add("HW_DC_API_ClassDefinition" , (byte)14);
	        hwp_keywords_.add("HW_DC_API_MemberSpecArray" , (byte)14);
	        hwp_keywords_.add("HW_DC_API_Method" , (byte)14);
	        hwp_keywords_.add("HW_DC_API_MethodArray" , (byte)14);
	        hwp_keywords_.add("HW_DC_API_ParamSpecs" , (byte)14);
        }
        return hwp_keywords_;
    }
    private static Keywords hwp_keywords_;
}
