/*
 * Callback that receives a rotation in degrees about the pivot point (px, py).
 */
package co.cymebex.breakdownservices.photoview;

interface OnRotateListener {
	void onRotate(float degrees,float px,float py);
}
