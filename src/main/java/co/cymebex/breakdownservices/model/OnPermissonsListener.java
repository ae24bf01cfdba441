/*
 * Two callbacks, success and fild, each receiving the int request code.
 */
package co.cymebex.breakdownservices.model;

public interface OnPermissonsListener {
    void success(int requestCode);
    void fild(int requestCode);
}
