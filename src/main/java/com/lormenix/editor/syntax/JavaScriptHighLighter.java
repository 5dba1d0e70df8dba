/*
 * Supplies the JavaScript keyword table for the C-style highlighter it extends: id 9 for function
 * and var, 8 for statement keywords, and 13 for true, false and this.
 */
package com.lormenix.editor.syntax;

public class JavaScriptHighLighter extends CHighLighter {

	public JavaScriptHighLighter (String mode) {
		super(mode);
	    }
	    
    /**
     * The table is created on the first call and cached in its own static field. It is a separate
     * object from the Java table, so entries added here never appear in the Java lookup.
     */
    protected Keywords getKeywords() {
        if(java_script_keywords_ == null) {
                java_script_keywords_ = new Keywords();

                // highlight keywords
                java_script_keywords_.add("function", (byte)9);
                java_script_keywords_.add("var", (byte)9);

	        // statement keywords
                java_script_keywords_.add("else", (byte)8);
	        java_script_keywords_.add("for", (byte)8);
	        java_script_keywords_.add("if", (byte)8);
                java_script_keywords_.add("in", (byte)8);
	        java_script_keywords_.add("new", (byte)8);
                java_script_keywords_.add("return", (byte)8);
	        java_script_keywords_.add("while", (byte)8);
                java_script_keywords_.add("with", (byte)8);
	        java_script_keywords_.add("break", (byte)8);
	        java_script_keywords_.add("case", (byte)8);
	        java_script_keywords_.add("continue", (byte)8);
      		java_script_keywords_.add("default", (byte)8);
		            
	        // misc literals
	        java_script_keywords_.add("false", (byte)13);
	        java_script_keywords_.add("this", (byte)13);
	        java_script_keywords_.add("true", (byte)13);
        }
        return java_script_keywords_;
    }
    
    private static Keywords java_script_keywords_;
}
