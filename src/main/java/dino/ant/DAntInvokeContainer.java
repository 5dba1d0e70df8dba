/*
 * Bundles a structure object, a DAntMethod and its argument array into one value with
 * package-private fields.
 */
package dino.ant;

class DAntInvokeContainer {
    DAntStructureObject structure_object_;
    DAntMethod method_;
    Object[] params_;

    DAntInvokeContainer(DAntStructureObject structure_object, DAntMethod method, Object[] params) {
        structure_object_ = structure_object;
        method_ = method;
        params_ = params;
    }

}
