/*
 * Callback pair: onAgainLogin takes no data, onOutLogin receives an untyped object.
 */
package co.cymebex.breakdownservices.model;

public interface OnAgainLoginListener {
    public void onAgainLogin();

    void onOutLogin(Object obj);
}
