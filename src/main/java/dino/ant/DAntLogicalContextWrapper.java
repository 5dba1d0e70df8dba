/*
 * Wrapper contract whose only operation binds it to a structure object.
 */
package dino.ant;

public interface DAntLogicalContextWrapper {
    public void setStructureObject(DAntStructureObject structure_object);
}
