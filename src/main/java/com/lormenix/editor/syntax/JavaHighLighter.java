/*
 * Supplies the Java keyword table for the C-style highlighter it extends; the constructor only
 * passes mode on. Each word maps to a token id: 9 for package and import, 10 for primitive types,
 * void, class and interface, 8 for modifiers and statement keywords, and 13 for this, null, super,
 * true and false.
 */
package com.lormenix.editor.syntax;

public class JavaHighLighter extends CHighLighter {

	public JavaHighLighter (String mode) {
		super(mode);
    }
    
    /**
     * The table is built on the first call and kept in a static field. Every instance therefore
     * shares one table, and later calls return it as it is.
     */
    protected Keywords getKeywords() {
        if(java_keywords_ == null) {
                java_keywords_ = new Keywords();

                // highlight keywords
                java_keywords_.add("package", (byte)9);
                java_keywords_.add("import", (byte)9);

	        // type keywords
                java_keywords_.add("byte", (byte)10);
	        java_keywords_.add("char", (byte)10);
	        java_keywords_.add("short", (byte)10);
	        java_keywords_.add("int", (byte)10);
	        java_keywords_.add("long", (byte)10);
	        java_keywords_.add("float", (byte)10);
	        java_keywords_.add("double", (byte)10);
	        java_keywords_.add("boolean", (byte)10);
	        java_keywords_.add("void", (byte)10);
	        java_keywords_.add("class", (byte)10);
	        java_keywords_.add("interface", (byte)10);
  

	        // modifier and statement keywords
	        java_keywords_.add("abstract"	, (byte)8);
	        java_keywords_.add("final"	, (byte)8);
	        java_keywords_.add("private"	, (byte)8);
	        java_keywords_.add("protected"	, (byte)8);
	        java_keywords_.add("public", (byte)8);
	        java_keywords_.add("static", (byte)8);
	        java_keywords_.add("synchronized", (byte)8);
	        java_keywords_.add("volatile", (byte)8);
	        java_keywords_.add("transient", (byte)8);

	        java_keywords_.add("break", (byte)8);
	        java_keywords_.add("case", (byte)8);
	        java_keywords_.add("continue", (byte)8);
      		java_keywords_.add("default", (byte)8);
                java_keywords_.add("do", (byte)8);
                java_keywords_.add("else", (byte)8);
	        java_keywords_.add("for", (byte)8);
	        java_keywords_.add("if", (byte)8);
	        java_keywords_.add("instanceof", (byte)8);
	        java_keywords_.add("new", (byte)8);
                java_keywords_.add("return", (byte)8);
                java_keywords_.add("switch", (byte)8);
	        java_keywords_.add("while", (byte)8);
                java_keywords_.add("throw", (byte)8);
                java_keywords_.add("try", (byte)8);
                java_keywords_.add("catch", (byte)8);

                java_keywords_.add("extends", (byte)8);
                java_keywords_.add("finally", (byte)8);
                java_keywords_.add("implements", (byte)8);
                java_keywords_.add("throws", (byte)8);

	        // misc literals
	        java_keywords_.add("this", (byte)13);
	        java_keywords_.add("null", (byte)13);
	        java_keywords_.add("super", (byte)13);
	        java_keywords_.add("true", (byte)13);
	        java_keywords_.add("false", (byte)13);
        }
        return java_keywords_;
    }
    
    private static Keywords java_keywords_;
}
