/*
 * Callback receiving two strings, an id and a result, through onRescueAccomplish.
 */
package co.cymebex.breakdownservices.model;

public interface OnRescueAccomplishListener {
    void onRescueAccomplish(String id, String result);
}
