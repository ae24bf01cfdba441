/*
 * Callback interface taking an int rating count through onClick.
 */
package co.cymebex.breakdownservices.model;

public interface CostomRatingClickListener {

    public void onClick(int ratingCount);

}
